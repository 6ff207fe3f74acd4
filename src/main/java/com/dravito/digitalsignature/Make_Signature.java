/*
 * An activity where the user draws a signature on a SignaturePad and saves it as a PNG. The user
 * can pick one of five pen widths, a color, and a pen or marker stroke style. onCreate builds the
 * width table from two parallel arrays, wires the toolbar rows, and gives the pad the third width
 * and the default blue. Saving disables the save button and runs SaveSignatureTask, which writes
 * the file off the main thread and re-enables the button in onPostExecute. When the activity was
 * opened with the extra fromact set to library, a successful save returns RESULT_OK and closes the
 * activity.
 */
package com.dravito.digitalsignature;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.gcacace.signaturepad.views.SignaturePad;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import pen.PenSize;
import pen.SizeFiveClickListener;
import pen.SizeFourClickListener;
import pen.SizeOneClickListener;
import pen.SizeThreeClickListener;
import pen.SizeTwoClickListener;

public class Make_Signature extends AppCompatActivity {
    public LinearLayout penLayout, sizeLayout, colorLayout, trashLayout;

    public com.google.android.material.bottomsheet.BottomSheetDialog sizeSheet;

    public com.dravito.digitalsignature.ColorPickerDialog colorDialog;

    public ArrayList<PenSize> penSizes;
    public int penColor;

    /**
     * These arrays are parallel: index i holds the minimum and maximum stroke width of size i+1,
     * so size 3 runs from 7 to 14.
     */
    public final float[] minWidths;
    public final float[] maxWidths;

    /**
     * One-based size number, from 1 to 5, that picks the highlighted row in the size sheet; it
     * starts at 3, which is index 2 in penSizes.
     */
    public int selectedSize;

    public ImageButton saveButton, cancelButton;
    public ImageView penColorButton, eraserButton, penSelectButton;

    public SignaturePad signaturePad;
    public File imageFile;
    public String fileName;

    public final int defaultColor;
    public ProgressDialog progressDialog;
    public Bitmap signatureBitmap;
    public boolean markerMode;

    public static final int NO_VALUE = 0;
    /**
     * Read from the fromact extra in onCreate; it is null when the extra is absent, and
     * onPostExecute checks for that.
     */
    public String sourceActivity;

    public Make_Signature() {
        this.defaultColor = Color.BLUE;
        this.penColor = this.defaultColor;
        this.markerMode = false;

        this.minWidths = new float[]{3.0f, 5.0f, 7.0f, 9.0f, 11.0f};
        this.maxWidths = new float[]{6.0f, 10.0f, 14.0f, 18.0f, 22.0f};
        this.selectedSize = 3;
        this.sourceActivity = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_signature);
        this.penSizes = new ArrayList<>();
        this.sourceActivity = getIntent().getStringExtra("fromact");

        // Builds five PenSize entries, one per array index, so penSizes.get(i) holds minWidths[i]
        // and maxWidths[i].
        for (int i = 0; i < 5; i++) {
            PenSize penSize = new PenSize();
            penSize.minWidth = this.minWidths[i];
            penSize.maxWidth = this.maxWidths[i];
            this.penSizes.add(penSize);
        }

        penLayout = findViewById(R.id.pen_layout);
        sizeLayout = findViewById(R.id.size_layout);
        colorLayout = findViewById(R.id.color_layout);
        trashLayout = findViewById(R.id.trash_layout);

        // The click handlers read penSelectButton, signaturePad and colorDialog only when clicked,
        // so those fields are already assigned further down by the time any click arrives.
        penLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animateButton(Make_Signature.this, penSelectButton);

                // Toggles the stroke style: marker mode sets the pad's velocity filter weight to 0
                // and pen mode restores 0.5, while the icon switches to match the new mode.
                if (markerMode) {
                    penSelectButton.setImageResource(R.drawable.pen_icon);
                    signaturePad.setVelocityFilterWeight(0.5f);
                    markerMode = false;
                } else {
                    penSelectButton.setImageResource(R.drawable.marker_icon);
                    signaturePad.setVelocityFilterWeight(0);
                    markerMode = true;
                }
            }
        });

        sizeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new sheet is built on each click, so only the row for the current selectedSize
                // gets the grey highlight and no old highlight carries over.
                sizeSheet = new com.google.android.material.bottomsheet.BottomSheetDialog(Make_Signature.this);
                sizeSheet.setContentView(R.layout.sizes_bottom_sheet);

                RelativeLayout size_one = sizeSheet.findViewById(R.id.one_x);
                RelativeLayout size_two = sizeSheet.findViewById(R.id.two_x);
                RelativeLayout size_three = sizeSheet.findViewById(R.id.three_x);
                RelativeLayout size_four = sizeSheet.findViewById(R.id.four_x);
                RelativeLayout size_five = sizeSheet.findViewById(R.id.five_x);

                size_one.setOnClickListener(new SizeOneClickListener(Make_Signature.this));
                size_two.setOnClickListener(new SizeTwoClickListener(Make_Signature.this));
                size_three.setOnClickListener(new SizeThreeClickListener(Make_Signature.this));
                size_four.setOnClickListener(new SizeFourClickListener(Make_Signature.this));
                size_five.setOnClickListener(new SizeFiveClickListener(Make_Signature.this));

                // A selectedSize outside 1 to 5 leaves every row unhighlighted.
                if (selectedSize == 1) {
                    size_one.setBackgroundColor(Color.parseColor("#b5b5b5"));
                } else if (selectedSize == 2) {
                    size_two.setBackgroundColor(Color.parseColor("#b5b5b5"));
                } else if (selectedSize == 3) {
                    size_three.setBackgroundColor(Color.parseColor("#b5b5b5"));
                } else if (selectedSize == 4) {
                    size_four.setBackgroundColor(Color.parseColor("#b5b5b5"));
                } else if (selectedSize == 5) {
                    size_five.setBackgroundColor(Color.parseColor("#b5b5b5"));
                }
                sizeSheet.show();
            }
        });

        colorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animateButton(Make_Signature.this, penColorButton);
                colorDialog.show();
            }
        });

        trashLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animateButton(Make_Signature.this, eraserButton);
                // Clearing empties the pad, so a later tap on save shows the toast instead of
                // writing a file.
                if (signaturePad != null) {
                    signaturePad.clear();
                }
            }
        });

        penSelectButton = findViewById(R.id.pen_sel_btn);
        penColorButton = findViewById(R.id.pen_clr_btn);
        eraserButton = findViewById(R.id.er_btn);
        saveButton = findViewById(R.id.pen_save_btn);
        cancelButton = findViewById(R.id.btn_cancel);
        signaturePad = findViewById(R.id.signature_pad);
        // The starting pen matches selectedSize 3: penSizes index 2, widths 7 to 14, in the
        // default blue.
        this.signaturePad.setPenColor(this.penColor);
        this.signaturePad.setMinWidth(this.penSizes.get(2).minWidth);
        this.signaturePad.setMaxWidth(this.penSizes.get(2).maxWidth);
        this.signaturePad.setOnSignedListener(new SignedListener());

        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Make_Signature.this.finish();
            }
        });

        // The dialog is built once here, with blue as its first color, and reused on every color
        // tap; a picked color is kept in penColor and also applied to the pad.
        this.colorDialog = new ColorPickerDialog(this, this.defaultColor, new ColorPickerDialog.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int selectedColor) {
                penColor = selectedColor;
                signaturePad.setPenColor(selectedColor);
            }
        });

        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateButton(Make_Signature.this, saveButton);
                // When the pad reports isEmpty(), no file is written and a toast asks for a signature
                // instead.
                if (Make_Signature.this.signaturePad.isEmpty()) {
                    Toast.makeText(Make_Signature.this, "Please Create Signature First", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                // The button stays disabled until onPostExecute, so a double tap cannot start two
                // saves at once.
                Make_Signature.this.saveButton.setEnabled(false);
                new SaveSignatureTask().execute();
            }
        });
    }

    /**
     * Reset and clearAnimation restart the click animation from its first frame, even while an
     * earlier run is still playing.
     */
    public static void animateButton(Make_Signature signature, ImageView imageView) {
        Animation loadAnimation = AnimationUtils.loadAnimation(signature, R.anim.btn_anim);
        loadAnimation.reset();
        imageView.clearAnimation();
        imageView.startAnimation(loadAnimation);
    }

    public final class SaveSignatureTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        public Boolean doInBackground(Void... params) {
            // Files go to a sigs folder inside app-private storage, which is created on the first
            // save.
            File filesDir = Make_Signature.this.getFilesDir();
            File newDir = new File(filesDir, "sigs");
            if (!newDir.exists()) {
                newDir.mkdir();
            }
            // The name is MI_, then two-digit day, two-digit month and four-digit year, an
            // underscore, then hours, minutes and seconds, and finally .png.
            fileName = "MI_" + new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date()) + ".png";
            imageFile = new File(newDir.getPath() + File.separator + fileName);
            try {
                FileOutputStream fos = new FileOutputStream(Make_Signature.this.imageFile);
                signatureBitmap = signaturePad.getSignatureBitmap();
                // Scaled to the bitmap's own width and height, so the PNG keeps the pad bitmap's
                // pixel size.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(signatureBitmap,
                        Make_Signature.this.signatureBitmap.getWidth(),
                        Make_Signature.this.signatureBitmap.getHeight(), false);
                // A false result from compress is turned into an IOException, so a failed write
                // takes the catch path and the method returns false.
                boolean written = scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
                if (!written) {
                    throw new IOException("PNG not written");
                }
            } catch (IOException e) {
                // A file that was not written whole is removed, so the signatures list never
                // shows it.
                Make_Signature.this.imageFile.delete();
                return false;
            }
            return true;
        }

        @Override
        public void onPreExecute() {
            // Shown on the main thread before doInBackground runs; touches outside do not dismiss
            // it, so it stays up until onPostExecute.
            Make_Signature.this.progressDialog = new ProgressDialog(Make_Signature.this);
            Make_Signature.this.progressDialog.setTitle("Loading....");
            Make_Signature.this.progressDialog.setCanceledOnTouchOutside(false);
            Make_Signature.this.progressDialog.show();
        }

        @Override
        public void onPostExecute(Boolean saved) {
            // Runs on the main thread after doInBackground, and re-enables the save button whether
            // or not the save worked.
            Make_Signature.this.progressDialog.dismiss();
            Make_Signature.this.saveButton.setEnabled(true);
            if (!saved) {
                Toast.makeText(Make_Signature.this, "Signature Not Saved", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(Make_Signature.this, "Successfully Saved To Gallery", Toast.LENGTH_SHORT).show();
            // Only when the activity was opened with fromact set to library does a successful save
            // close it with RESULT_OK and an empty intent; otherwise the user stays to draw
            // another.
            if (sourceActivity != null && sourceActivity.equals("library")) {
                Intent resultIntent = new Intent();
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        }
    }

    public static final class SignedListener implements SignaturePad.OnSignedListener {
        @Override
        public void onStartSigning() {
        }

        @Override
        public void onSigned() {
        }

        @Override
        public void onClear() {
        }
    }
}

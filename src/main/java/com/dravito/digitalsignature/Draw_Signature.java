/*
 * Lets the user draw a signature on an ink canvas with two pen styles, five sizes and a chosen
 * color, then saves it as a PNG in app-specific external storage. Listeners on the canvas keep
 * ink_drawn in step with whether strokes exist, and the save button does not start Save_Task until
 * it is true. Save_Task writes the file off the main thread and registers it with the media store.
 * On success it goes either through a prompt dialog or straight to a custom snackbar whose first
 * action opens another screen with the saved path. The preference flag "goto" decides which of
 * those two routes is taken.
 */
package com.dravito.digitalsignature;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.simplify.ink.InkView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Draw_Signature extends AppCompatActivity {
    ColorPickerDialog colorPickerDialog;
    /**
     * Opaque blue in ARGB; it is the picker's starting color and matches the color given to the
     * canvas in onCreate.
     */
    int initialColor = 0xFF0000FF;
    int mycolor = 0xFF0000FF;
    //UI elements
    LinearLayout parent_layout;
    ImageView pen_sel_btn, pen_size_btn, pen_clr_btn, er_btn, pen_save_btn;
    //Paint elements
    String[] sizes = {"1X", "2X", "3X", "4X", "5X"};
    /**
     * Base stroke widths for size 1X; every size option multiplies both of them.
     */
    float min_w = 1, max_w = 4;
    /**
     * Widths for the current size, kept so the pen toggle can restore them when switching back.
     */
    float var_min_w = 0, var_max_w = 0;
    /**
     * check_pen true means marker mode with one fixed width. ink_drawn records whether the canvas
     * currently holds strokes.
     */
    boolean check_pen = false, ink_drawn = false;
    InkView ink;

    /**
     * signatureBitmap is captured on the main thread before the task starts; final_bitmap is the
     * one written to disk.
     */
    Bitmap final_bitmap, signatureBitmap;
    private static final int STORAGE_PER = 121;
    Context context;
    MyPreference myPreference;
    File mediaStorageDir;
    /**
     * s holds the saved file path for the dialog and snackbar callbacks.
     */
    String mImageName, s;
    File pictureFile;
    ProgressDialog progressDialog;
    private AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.new_sig_layout);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        //Initialize context
        context = this;
        // Preference
        myPreference = MyPreference.getInstance(this);

        //UI elements

        parent_layout = findViewById(R.id.parent_layout);
        pen_sel_btn = findViewById(R.id.pen_sel_btn);
        pen_size_btn = findViewById(R.id.pen_size_btn);
        pen_clr_btn = findViewById(R.id.pen_clr_btn);
        er_btn = findViewById(R.id.er_btn);
        pen_save_btn = findViewById(R.id.pen_save_btn);

        //Paint elements
        ink = findViewById(R.id.ink);
        ink.setColor(0xFF0000FF);
        ink.setMinStrokeWidth(min_w);
        ink.setMaxStrokeWidth(max_w);
        // The starting size equals 1X, so the pen toggle has widths to use before any size is
        // picked.
        var_min_w = min_w;
        var_max_w = max_w;
        ink.addListener(new InkView.InkListener() {
            @Override
            public void onInkClear() {
                Log.d("ink", "ink Cleard");
                // After a clear, saving is blocked until something is drawn again.
                ink_drawn = false;
            }

            @Override
            public void onInkDraw() {
                Log.d("ink", "ink draw");
                ink_drawn = true;
            }
        });

        pen_sel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                process_anim(pen_sel_btn);
                // Calligraphy mode lets the width vary between var_min_w and var_max_w. Marker
                // mode sets both ends to var_max_w, so every stroke has a single width.
                if (check_pen) {
                    pen_sel_btn.setImageResource(R.drawable.cali_pen);
                    ink.setMinStrokeWidth(var_min_w);
                    ink.setMaxStrokeWidth(var_max_w);
                    check_pen = false;
                } else {
                    pen_sel_btn.setImageResource(R.drawable.marker_pen);
                    ink.setMinStrokeWidth(var_max_w);
                    ink.setMaxStrokeWidth(var_max_w);
                    check_pen = true;
                }
                int show_ad=All_Statics.sing_maker_pen_change % 8;
                All_Statics.sing_maker_pen_change++;

            }
        });

        er_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                process_anim(er_btn);
                ink.clear();
                int show_ad=All_Statics.sign_maker_save % 5;
                All_Statics.sign_maker_save++;
            }
        });

        pen_save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                process_anim(pen_save_btn);
                //save here
                if (!ink_drawn) {
                    //notify user
                    Toast.makeText(Draw_Signature.this, "Please Make Signature First", Toast.LENGTH_SHORT).show();
                } else {
                    // The bitmap is taken here on the UI thread, so the background task never
                    // reads the view itself.
                    signatureBitmap = ink.getBitmap();
                    new Save_Task().execute();
                    Log.d("ink", "ink not empty");
                }
            }
        });

        //Dialog Panel

        pen_clr_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                process_anim(pen_clr_btn);
                colorPickerDialog.show();
            }
        });

        pen_size_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                process_anim(pen_size_btn);
                final Dialog dialog = new Dialog(Draw_Signature.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.size_of_brush_dilg);
                dialog.show();

                ListView listView = dialog.findViewById(R.id.listview);
                List_Adapter list_adapter = new List_Adapter(Draw_Signature.this, sizes);
                listView.setAdapter(list_adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position runs from 0 to 4 for 1X to 5X. For example, 3X (position 2)
                        // gives var_min_w 3 and var_max_w 12, and marker mode then uses 12 for
                        // both.
                        var_min_w = min_w * (position + 1);
                        var_max_w = max_w * (position + 1);
                        if (check_pen) {
                            ink.setMinStrokeWidth(var_max_w);
                            ink.setMaxStrokeWidth(var_max_w);
                        } else {
                            ink.setMinStrokeWidth(var_min_w);
                            ink.setMaxStrokeWidth(var_max_w);
                        }
                        dialog.dismiss();
                    }
                });
            }
        });
        // Built once here; every tap on the color button reuses this dialog, and a picked color
        // stays in mycolor and on the canvas.
        colorPickerDialog = new ColorPickerDialog(this, initialColor, new ColorPickerDialog.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                mycolor = color;
                ink.setColor(mycolor);

            }
        });
    }

    /**
     * onPreExecute shows a progress dialog on the main thread that an outside tap cannot close.
     * doInBackground writes the file, and onPostExecute closes the dialog and reports the result.
     */
    public class Save_Task extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {
            pictureFile = getOutputMediaFile();
            try {
                FileOutputStream fos = new FileOutputStream(pictureFile);
                DisplayMetrics displayMetrics = new DisplayMetrics();

                // Width and height are passed unchanged, so no resizing takes place.
                final_bitmap = Bitmap.createScaledBitmap(signatureBitmap, signatureBitmap.getWidth(), signatureBitmap.getHeight(), false);
                // PNG is lossless, so the quality value 50 does not affect the output; compress
                // returns false when it could not encode the image.
                boolean written = final_bitmap.compress(Bitmap.CompressFormat.PNG, 50, fos);
                fos.close();
                if (!written) {
                    throw new IOException("PNG not written");
                }
            } catch (IOException e) {
                // A file that was not written whole is removed and never offered.
                pictureFile.delete();
                // false makes onPostExecute show the failure toast instead of the dialog or
                // snackbar.
                return false;
            }
            // Only reached after a complete write, so the media store is never given a partial
            // file.
            notifyMediaStoreScanner(Draw_Signature.this, pictureFile);
            return true;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Draw_Signature.this);
            progressDialog.setTitle("Saving....");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            progressDialog.dismiss();
            if (!saved) {
                Toast.makeText(Draw_Signature.this, "Signature Not Saved", Toast.LENGTH_SHORT).show();
                return;
            }
            // The "goto" flag stays false until the user taps the dont button in goto_bk. While it
            // is false, every successful save shows that dialog first.
            if (!myPreference.get_goto("goto")) {


                s = pictureFile.toString();
                goto_bk();
            } else {
                s = pictureFile.toString();
                myCustomSnackbar(s);
            }

        }
    }

    /**
     * Adds the image to the shared image collection, then asks the media scanner to index the
     * file's own path; a missing file is only logged.
     */
    public final void notifyMediaStoreScanner(Context context, File file) {
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    private File getOutputMediaFile() {

        // App-specific directory under external storage. mkdir creates only this one level, and
        // getExternalFilesDir already provides its parent.
        mediaStorageDir = new File(this.getExternalFilesDir(null), "Signatures_PNG");
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdir();
        }
        // Names have one-second resolution, so two saves within the same second get the same path
        // and the later one replaces the earlier file.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyyyy_HHmmss");
        mImageName = "MI_" + simpleDateFormat.format(new Date()) + ".png";
        return new File(mediaStorageDir.getPath() + File.separator + mImageName);
    }

    /**
     * Every way of closing this dialog, either button or a cancel, ends in the snackbar for path
     * s.
     */
    void goto_bk() {
        final Dialog goto_bkk = new Dialog(this);
        goto_bkk.requestWindowFeature(Window.FEATURE_NO_TITLE);
        goto_bkk.setContentView(R.layout.goto_bk_dialpg);

        TextView dont_btn = goto_bkk.findViewById(R.id.dont_btn);
        TextView ok_btn = goto_bkk.findViewById(R.id.ok_btn);

        dont_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goto_bkk.dismiss();
                // Storing true makes later saves skip this dialog and go straight to the snackbar.
                myPreference.set_goto("goto", true);
                myCustomSnackbar(s);
            }
        });

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goto_bkk.dismiss();
                myCustomSnackbar(s);
            }
        });

        // Runs when the dialog closes without a button, such as by back or an outside tap.
        goto_bkk.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                myCustomSnackbar(s);
            }
        });

        goto_bkk.show();
    }

    /**
     * Builds a snackbar whose own text is hidden and whose content is the inflated snakbar_layout.
     * The path its first action passes on is read from pictureFile at the moment of the tap.
     */
    public void myCustomSnackbar(String file) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        final Snackbar snackbar = Snackbar.make(parent_layout, "", Snackbar.LENGTH_LONG);

        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        // Zero padding lets the custom view fill the whole snackbar.
        snackbarLayout.setPadding(0, 0, 0, 0);

        TextView textView = snackbarLayout.findViewById(R.id.snackbar_text);
        textView.setVisibility(View.INVISIBLE);
        LayoutInflater mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater layoutInflater = this.getLayoutInflater();
        final View snackView = layoutInflater.inflate(R.layout.snakbar_layout, null);
        // Configure the view
        TextView NegTV = snackView.findViewById(R.id.txtOne);
        NegTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("One", "First one is clicked");
                // pictureFile is read when tapped, so this gives the most recently saved file.
                String path = pictureFile.toString();

                Intent il = new Intent(Draw_Signature.this, Signature_OnSomething.class);
                Bundle b = new Bundle();
                b.putString("single_sig", path);
                b.putString("act_iden", "maker");
                il.putExtras(b);
                startActivity(il);
            }
        });
        TextView PosTV = snackView.findViewById(R.id.txtTwo);
        PosTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("One", "Second one is clicked");
                // Only this action closes the snackbar early; otherwise it closes when LENGTH_LONG
                // runs out.
                snackbar.dismiss();
            }
        });

        // Put the custom view into the snackbar layout
        snackbarLayout.addView(snackView, params);

        snackbar.show();
    }
    private void process_anim(ImageView imageView) {
        Animation Process_Btn = AnimationUtils.loadAnimation(Draw_Signature.this, R.anim.btn_anim);
        Process_Btn.reset();
        imageView.clearAnimation();
        imageView.startAnimation(Process_Btn);
    }

}

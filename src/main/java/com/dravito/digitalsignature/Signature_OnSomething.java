/*
 * Lets the user place saved signature images as movable stickers over a chosen background (a
 * gallery picture cropped with UCrop, or a solid colour) and save the combined frame as a PNG.
 * Stickers come either from the "single_sig" path in the launching intent or from a popup list
 * backed by Signs_Adapter, whose card clicks arrive in OnCardClicked. Saving locks the
 * StickerView, snapshots mian_frame into the shared cache field, and hands it to Save_Task.
 * Save_Task writes the file off the main thread, registers it with the media store, and may show
 * an interstitial ad. Saving runs only once storage permission is held; a fresh grant is picked up
 * in onRequestPermissionsResult, which repeats the capture.
 */
package com.dravito.digitalsignature;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import static com.dravito.digitalsignature.All_Statics.form_sign_save;

/**
 * Implements Signs_Adapter.OnCardClickListner so that the signature list popup can pass the chosen
 * image path back to this activity.
 */
public class Signature_OnSomething extends AppCompatActivity implements Signs_Adapter.OnCardClickListner {

    private AdView mAdView;
    private static final String TAG = Draw_Signature.class.getSimpleName();

    private InterstitialAd mInterstitialAd;

    RecyclerView recyclerView;
    PopupWindow grid_pop_up;
    ImageView back_btn, bk_img, pen_bk_btn, pre_btn, sel_sig_btn, save_btn;
    View signs_grid_view;

    Signs_Adapter signsAdapter;
    ProgressDialog progressDialog;

    public static final int CAMERA_PERMISSION_REQ = 123;
    public static final int STORAGE_PERMISSION_REQ = 121;
    public static final int PERM_RQST_CODE = 110;

    String mImageName;
    File mediaStorageDir;
    Uri single_sig_uri;

    Handler handler;
    Runnable runnable;
    ColorPickerDialog colorPickerDialog;

    Context context;
    private StickerView stickerView;
    /**
     * Snapshot of mian_frame taken on the main thread just before Save_Task runs; doInBackground
     * reads it from here.
     */
    Bitmap cache = null;
    private TextSticker sticker;
    FrameLayout mian_frame;
    Uri res_uri = null;
    /**
     * Request code for the gallery chooser; onActivityResult compares against it to tell a picked
     * image from a UCrop result.
     */
    private int requestMode = 2;
    /**
     * Tick count for the closing runnable; it is reset to 0 when the activity is finished.
     */
    int counter = 0;
    int initialColor = Color.GREEN;
    int mycolor = Color.GREEN;

    boolean check_bundle = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView, so the layout is measured without a
        // status bar.
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_form_background);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.intertitialads));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // The interstitial is reloaded each time it closes, so a fresh ad is loaded for the next
        // save that qualifies.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

        });

        context = Signature_OnSomething.this;


        stickerView = findViewById(R.id.sticker_view);
        bk_img = findViewById(R.id.bk_img);
        sel_sig_btn = findViewById(R.id.sel_sig_btn);
        save_btn = findViewById(R.id.save_btn);

        mian_frame = findViewById(R.id.mian_frame);

        pre_btn = findViewById(R.id.pre_btn);
        pen_bk_btn = findViewById(R.id.pen_bk_btn);


        sel_sig_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                process_anim(sel_sig_btn);
                show_signs();
            }
        });
        // Any touch unlocks the stickers. Returning false leaves the event unconsumed, so
        // StickerView still receives it for dragging, zooming and its icons.
        stickerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                stickerView.setLocked(false);
                return false;
            }
        });

        // Tapping the background locks the stickers again, so they stop reacting to touches until
        // the sticker view is touched once more.
        bk_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerView.setLocked(true);

            }
        });
        // Storage permission is checked first. If it is missing, the request is sent and this
        // click saves nothing; onRequestPermissionsResult repeats the same capture steps after a
        // grant.
        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                process_anim(save_btn);
                boolean flag = check_Storage_Permission();
                if (flag) {
                    stickerView.setLocked(true);
                    // Turning the drawing cache off discards any earlier snapshot. Turning it back
                    // on and rebuilding it captures the current backdrop and stickers rather than
                    // a stale image.
                    mian_frame.setDrawingCacheEnabled(false);
                    mian_frame.setDrawingCacheEnabled(true);
                    mian_frame.buildDrawingCache();
                    cache = mian_frame.getDrawingCache();
                    new Save_Task().execute();
                }

            }
        });


        stickerView.configDefaultIcons();
        stickerView.setBackgroundColor(Color.TRANSPARENT);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {

                Log.d(TAG, "onStickerAdded");
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                // Only TextSticker instances are recoloured; replace and invalidate make the view
                // redraw the modified sticker.
                if (sticker instanceof TextSticker) {
                    ((TextSticker) sticker).setTextColor(Color.RED);
                    stickerView.replace(sticker);
                    stickerView.invalidate();
                }
                Log.d(TAG, "onStickerClicked");
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {

                Log.d(TAG, "onStickerDeleted");

            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {

                Log.d(TAG, "onStickerDragFinished");
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {

                Log.d(TAG, "onStickerZoomFinished");
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {

                Log.d(TAG, "onStickerFlipped");
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {

                Log.d(TAG, "onDoubleTapped: double tap will be with two click");
            }
        });


        // A non-null extras bundle is treated as a launch with one signature. The "single_sig"
        // string is used both as a URI and as a file path for decoding.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            check_bundle = true;

            String path = bundle.getString("single_sig");
            single_sig_uri = Uri.parse(path);

            Bitmap bitmap = BitmapFactory.decodeFile(path);

            Drawable d = new BitmapDrawable(getResources(), bitmap);

            // The signature is carried as the drawable of a TextSticker. Its single "." at size 1
            // in transparent colour keeps the text part invisible, so only the image shows.
            TextSticker sticker = new TextSticker(this);
            sticker.setDrawable(d);
            sticker.setText(".");
            sticker.setMaxTextSize(1f);
            sticker.setMinTextSize(1f);
            sticker.setTextColor(Color.TRANSPARENT);
            sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
            sticker.resizeText();
            stickerView.addSticker(sticker);


            // Right after the incoming signature is placed, the user is asked for a background.
            // The buttons match the dialog opened by pen_bk_btn.
            final Dialog bk_selector_dialog = new Dialog(Signature_OnSomething.this);
            bk_selector_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            bk_selector_dialog.setContentView(R.layout.dialog_bg_selection);
            LinearLayout gal_bg_btn = bk_selector_dialog.findViewById(R.id.gal_bg_btn);
            LinearLayout color_bg_btn = bk_selector_dialog.findViewById(R.id.color_bg_btn);
            ImageView can_dilg_btn = bk_selector_dialog.findViewById(R.id.can_dilg_btn);


            gal_bg_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pickFromGallery();
                    bk_selector_dialog.dismiss();
                }
            });


            color_bg_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // colorPickerDialog is assigned further down in onCreate. Because this runs
                    // only on click, after onCreate has finished, the field is already set.
                    colorPickerDialog.show();
                    bk_selector_dialog.dismiss();
                }
            });
            can_dilg_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bk_selector_dialog.dismiss();
                }
            });
            bk_selector_dialog.show();


        }


        // The chosen colour fills bk_img, and its image is cleared, so a colour replaces any
        // gallery picture shown before.
        colorPickerDialog = new ColorPickerDialog(Signature_OnSomething.this, initialColor,
                new ColorPickerDialog.OnColorSelectedListener() {

                    @Override
                    public void onColorSelected(int color) {


                        mycolor = color;
                        bk_img.setBackgroundColor(mycolor);
                        bk_img.setImageDrawable(null);


                    }
                });



        pre_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                process_anim(pre_btn);
                // Starts the closing runnable with no delay. With a 10 ms period and a stop at 12
                // ticks, the activity finishes roughly 110 ms after the first run.
                handler.postDelayed(runnable, 0);
            }
        });


        pen_bk_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                process_anim(pen_bk_btn);
                final Dialog bk_selector_dialog = new Dialog(Signature_OnSomething.this);
                bk_selector_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                bk_selector_dialog.setContentView(R.layout.dialog_bg_selection);
                LinearLayout gal_bg_btn = bk_selector_dialog.findViewById(R.id.gal_bg_btn);
                LinearLayout color_bg_btn = bk_selector_dialog.findViewById(R.id.color_bg_btn);
                ImageView can_dilg_btn = bk_selector_dialog.findViewById(R.id.can_dilg_btn);


                gal_bg_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pickFromGallery();
                        bk_selector_dialog.dismiss();
                    }
                });


                color_bg_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        colorPickerDialog.show();
                        bk_selector_dialog.dismiss();
                    }
                });
                can_dilg_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bk_selector_dialog.dismiss();
                    }
                });
                bk_selector_dialog.show();
            }
        });



        handler = new Handler();

        // ticks every 10 ms and closes the activity after 12 ticks
        runnable = new Runnable() {
            public void run() {
                handler.postDelayed(this, 10);
                counter++;
                if (counter == 12) {
                    handler.removeCallbacks(runnable);
                    counter = 0;

                    Signature_OnSomething.this.finish();
                }


            }
        };
    }

    /**
     * Replays the button animation. Clearing the old one first makes rapid repeated taps restart
     * it from the beginning.
     */
    private void process_anim(ImageView img) {
        Animation anim = AnimationUtils.loadAnimation(Signature_OnSomething.this, R.anim.btn_anim);
        anim.reset();
        img.clearAnimation();
        img.startAnimation(anim);
    }


    /**
     * A fresh Signs_Adapter is built only to read how many signatures are stored. With none, a
     * snackbar offers CREATE, which closes this screen and opens Draw_Signature. Otherwise the
     * list opens in a full-screen popup.
     */
    void show_signs() {

        Signs_Adapter new_db = new Signs_Adapter(Signature_OnSomething.this);
        int signs_list_size = new_db.get_size();
        if (signs_list_size == 0) {

            Snackbar.make(mian_frame, "No Signature Found", Snackbar.LENGTH_LONG).setAction("CREATE", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Signature_OnSomething.this.finish();
                    Intent intent1 = new Intent(Signature_OnSomething.this, Draw_Signature.class);
                    startActivity(intent1);
                }
            })
                    .show();
        } else {

            int[] t1 = get_dis_dims();

            LayoutInflater layoutInflater
                    = (LayoutInflater) getBaseContext()
                    .getSystemService(LAYOUT_INFLATER_SERVICE);
            signs_grid_view = layoutInflater.inflate(R.layout.grid_pop_layout, null);
            // The popup is sized to the whole display using the pixel width and height from
            // get_dis_dims.
            grid_pop_up = new PopupWindow(
                    signs_grid_view,
                    t1[0],
                    t1[1]);
            grid_pop_up.setOutsideTouchable(false);
            grid_pop_up.setFocusable(true);
            // A background drawable is set on the focusable popup; the PopupWindow framework uses
            // it for back-key and dismissal handling on older platform versions.
            grid_pop_up.setBackgroundDrawable(new ColorDrawable());

            Animation anim = AnimationUtils.loadAnimation(Signature_OnSomething.this, R.anim.slide_up);
            anim.reset();
            signs_grid_view.clearAnimation();
            signs_grid_view.startAnimation(anim);
            grid_pop_up.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

            recyclerView = signs_grid_view.findViewById(R.id.recycler_view);
            recyclerView.setHasFixedSize(false);
            // vertical list of saved signatures
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            // The popup's adapter is a separate instance from the one used for counting. This
            // activity is registered as its click listener, so picking a card ends up in
            // OnCardClicked.
            signsAdapter = new Signs_Adapter(this);
            recyclerView.setAdapter(signsAdapter);
            signsAdapter.setOnCardClickListner(this);
        }

    }


    /**
     * Returns the display size in pixels as {width, height}; for example, a 1080 by 2340 screen
     * gives {1080, 2340}.
     */
    int[] get_dis_dims() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        return new int[]{displayMetrics.widthPixels, displayMetrics.heightPixels};
    }


    /**
     * Back first closes an open signature popup, and only when no popup is showing does it leave
     * the activity.
     */
    @Override
    public void onBackPressed() {
        if (grid_pop_up != null && grid_pop_up.isShowing()) {
            grid_pop_up.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void OnCardClicked(View v, String imgPath) {

        Bitmap bitmap = BitmapFactory.decodeFile(imgPath);

        Drawable d = new BitmapDrawable(getResources(), bitmap);

        TextSticker sticker = new TextSticker(this);
        sticker.setDrawable(d);
        sticker.setText(".");
        sticker.setMaxTextSize(1f);
        sticker.setMinTextSize(1f);
        sticker.setTextColor(Color.TRANSPARENT);
        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        sticker.resizeText();
        stickerView.addSticker(sticker);



        if (grid_pop_up != null && grid_pop_up.isShowing()) {

            Animation anim = AnimationUtils.loadAnimation(Signature_OnSomething.this, R.anim.btn_anim);
            anim.reset();
            signs_grid_view.clearAnimation();
            signs_grid_view.startAnimation(anim);
            grid_pop_up.dismiss();

        }



    }
    /**
     * Inserts the saved file into the MediaStore images collection and then broadcasts a scan
     * request for it, so gallery apps can list it. A FileNotFoundException from the insert is only
     * printed, and the broadcast is then skipped.
     */
    public final void notifyMediaStoreScanner(Context context, File file) {
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(),  file.getAbsolutePath(), file.getName(), null);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds the target path in a "Photo_Signatures" folder inside the app's external files
     * directory, creating the folder when absent. The name has the form MI_ddMMyyyy_HHmmss.png, so
     * two saves within the same second get the same name and the second overwrites the first file.
     */
    private File getOutputMediaFile() {
        mediaStorageDir = new File(getExternalFilesDir(null), "Photo_Signatures");
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdir();
        }
        String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
        mImageName = "MI_" + timeStamp + ".png";
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator + mImageName);
        return mediaFile;
    }

    // class declaration to save image on background thread
    public class Save_Task extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... voids) {
            File pictureFile = getOutputMediaFile();
            if (pictureFile == null) {


                Log.d(TAG,
                        "Error creating media file, check storage permissions: ");

            }
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(pictureFile);
                DisplayMetrics displaymetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                int height = (displaymetrics.heightPixels);
                int width = (displaymetrics.widthPixels);
                // The snapshot is scaled to bk_img's measured size, so the saved image matches the
                // on-screen background area rather than the full frame size.
                Bitmap cachebm = Bitmap.createScaledBitmap(cache, bk_img.getMeasuredWidth(), bk_img.getMeasuredHeight(), false);
                boolean written = cachebm.compress(Bitmap.CompressFormat.PNG, 50, fileOutputStream);
                fileOutputStream.close();
                // Compress returning false is turned into an IOException, so the partly written
                // file is deleted through the same path as other write errors.
                if (!written) {
                    throw new IOException("PNG not written");
                }
            } catch (FileNotFoundException e) {
                Log.d(TAG, "File not found: " + e.getMessage());
                return false;
            } catch (IOException e) {
                Log.d(TAG, "Error accessing file: " + e.getMessage());
                pictureFile.delete();
                return false;
            }
            // The file is registered with the gallery only after a successful write; every failure
            // path returns before this.
            notifyMediaStoreScanner(Signature_OnSomething.this,pictureFile);
            return true;

        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Signature_OnSomething.this);
            progressDialog.setTitle("Saving....");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            // The sticker view is unlocked again whether or not the save succeeded, so editing can
            // continue.
            progressDialog.dismiss();
            stickerView.setLocked(false);
            // An interstitial is shown when the shared save counter is a multiple of 4 (0, 4, 8,
            // ...) and an ad has finished loading. The counter is incremented after every save
            // regardless.
            if(form_sign_save%4==0) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
            form_sign_save++;
            Toast.makeText(Signature_OnSomething.this, saved ? "Successfully Saved To Gallery" : "Image Not Saved", Toast.LENGTH_SHORT).show();


        }

    }


    /**
     * Returns true when the API level is below 23 or the permission is already granted. Otherwise
     * it returns false and asks for the permission, showing an explanation dialog first when the
     * system says a rationale is due.
     */
    public boolean check_Storage_Permission() {
        boolean flag = true;
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                flag = false;
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setCancelable(true);
                    builder.setTitle("Permission necessary");
                    builder.setMessage("Camera permission is needed in order to use this feature");
                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions((Activity) context,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    STORAGE_PERMISSION_REQ);
                        }
                    });
                    AlertDialog alertdialog = builder.create();
                    alertdialog.show();
                } else {
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            STORAGE_PERMISSION_REQ);
                }
            }
            return flag;
        }
        return flag;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Only an actual grant for the storage request code triggers the save; a denial or an
        // empty result array does nothing.
        if (requestCode == STORAGE_PERMISSION_REQ) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                stickerView.setLocked(true);
                mian_frame.setDrawingCacheEnabled(false);
                mian_frame.setDrawingCacheEnabled(true);
                mian_frame.buildDrawingCache();
                cache = mian_frame.getDrawingCache();
                new Save_Task().execute();
            }
        }
    }



    /**
     * Opens a chooser for openable images. From KitKat on, the extra MIME types narrow the choice
     * to JPEG and PNG.
     */
    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
        String[] mimeTypes = {"image/jpeg", "image/png"};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        startActivityForResult(Intent.createChooser(intent, "Select PIC"), requestMode);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled gallery pick or crop, finishes the
        // whole activity.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestMode) {
                // A picked image goes to UCrop first. The crop result then returns here under
                // UCrop.REQUEST_CROP and is passed to handleCropResult.
                Uri uri = data.getData();
                if (uri != null) {
                    startCrop(uri);
                } else {
                    Toast.makeText(this, "Cannot retrieve image", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                handleCropResult(data);
            }
        } else Signature_OnSomething.this.finish();
    }


    private void startCrop(Uri uri) {
        // The cropped output goes to the app cache directory under a timestamped PNG name, so the
        // user's original file is left untouched.
        String destinationFileName = "MI_" + new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date()) + ".png";
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName))
        );
        uCrop.start(Signature_OnSomething.this);

    }


    private void handleCropResult(Intent result) {
        Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {

            // The crop is shown right away through setImageURI, and the Picasso loads below then
            // replace it with a resized copy.
            bk_img.setImageURI(resultUri);

            try {
                Bitmap bmpres = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
                int width = bmpres.getWidth();
                int height = bmpres.getHeight();


                // The EXIF orientation is read from the cropped file's path and defaults to normal
                // when the tag is missing. A 90 or 270 degree value means the stored width and
                // height are swapped relative to the upright picture.
                ExifInterface ei = new ExifInterface(String.valueOf(new File(resultUri.getPath())));
                int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                Log.d("orientations", String.valueOf(orientation));

                // c and d are 30% of the width and height. For a 1500 by 2500 crop, c is 450 and d
                // is 750, so the reduced size is 1050 by 1750.
                double i33 = height;
                double ii = (i33 * 0.3);
                int c = (int) (width * 0.3);
                int d = ((int) ii);
                Log.d("ooooo", "height per : " + String.valueOf(ii) + "\ntotal height " + String.valueOf(height));


                        bk_img.setBackgroundColor(Color.TRANSPARENT);
                        Log.d("kkklllkki", "Before : " + String.valueOf(width) + " : " + String.valueOf(height));
                        // Images taller than 2200 pixels are loaded at 70% of each side. For
                        // rotated images the target is swapped to height minus d by width minus c,
                        // which gives 1750 by 1050 in the example above. Shorter images keep their
                        // size.
                        if (height > 2200) {
                            Log.d("mmnnmmcc", "Resized");
                            if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                                Picasso.get()
                                        .load(resultUri)
                                        .resize(height - d, width - c)
                                        .into(bk_img);
                            } else {
                                Picasso.get()
                                        .load(resultUri)
                                        .resize(width - c, height - d)
                                        .into(bk_img);
                                Log.d("kkklllkki", "After : " + String.valueOf(width - c) + " : " + String.valueOf(height - d));
                            }

                        } else {
                            Picasso.get()
                                    .load(resultUri)
                                    .resize(width, height)
                                    .into(bk_img);
                            Log.d("mmnnmmcc", "Original");
                        }


            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // A null crop output leaves the current background unchanged and only shows a short
            // toast.
            Toast.makeText(this, "Ero corp", Toast.LENGTH_SHORT).show();
        }

    }
}

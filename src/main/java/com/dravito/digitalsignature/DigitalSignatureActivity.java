/*
 * Shows a PDF in a pager and lets the user place signature, stamp, text, image or file elements on
 * the page currently in view, then save the result. onCreate reads the "ActivityAction" extra. It
 * either launches a document picker, whose result comes back under code 42, or opens each passed
 * URI through openPdf, which sets pdfDocument and the pager adapter. onActivityResult dispatches
 * on request codes and turns each result into a bitmap or file element for placeBitmapOnPage or
 * its inline twin; both centre the element on the visible page area and call setSaveEnabled.
 * documentModified, set there, decides whether confirmExit asks to save, and showSaveDialog hands
 * the chosen name to SavePdfTask.
 */
package com.dravito.digitalsignature;

import viewer.ElementOverlay;
import viewer.PageView;
import viewer.SavePdfTask;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dravito.digitalsignature.Document.PDSViewPager;
import com.dravito.digitalsignature.kotlin.HomeActivityKotlin;

import adapter.PdfPagerAdapter;
import elements.PdfElement;
import globals.AppGlobals;
import pdf.PdfDocument;
import reader.PdfReader;
import settings.AppPrefs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.security.KeyStore;
import java.util.ArrayList;

import listeners.DontShowAgainListener;
import listeners.ImageClickListener;
import listeners.OkClickListener;
import listeners.PasswordSubmitListener;
import listeners.SignatureClickListener;
import listeners.StampClickListener;
import listeners.TextClickListener;
import listeners.DateClickListener;
import listeners.TickClickListener;

public class DigitalSignatureActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Zero-based index of the first page; showPageNumber receives initialPage + 1, so the overlay
     * starts at "1/n".
     */
    public static final int initialPage = 0;
    public AlertDialog passwordDialog;
    public PDSViewPager pdfPager;
    public PdfPagerAdapter pagerAdapter;
    public boolean isReady = true;
    public int pageIndex = 0;
    public PdfDocument pdfDocument = null;
    public Uri pdfUri = null;
    public String fileName = null;
    public Toolbar toolbar;
    /**
     * Stays null until onCreateOptionsMenu runs, and setSaveEnabled dereferences it, so enabling
     * save requires the menu to exist first.
     */
    public Menu optionsMenu = null;
    /**
     * The only message it is sent is what == 1, which hides the page-number overlay;
     * showPageNumber schedules it.
     */
    public final ActivityHandler handler = new ActivityHandler(this);
    public KeyStore keyStore = null;
    public ProgressBar savingProgress;
    public BottomSheetDialog bottomSheet;
    public String pendingText = null;
    /**
     * Written only by setSaveEnabled and read by confirmExit to decide whether leaving needs a
     * save prompt.
     */
    public boolean documentModified = false;
    public AppPrefs prefs;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_digital_signature);
        pdfPager = findViewById(R.id.viewpager);
        savingProgress = findViewById(R.id.savingProgress);
        toolbar = findViewById(R.id.c_toolbar);
        setSupportActionBar(toolbar);
        // The cast requires the toolbar's first child to be a TextView; it is taken as the title
        // and set to 16sp.
        TextView tv = (TextView) toolbar.getChildAt(0);
        tv.setTextSize(16);
        toolbar.setNavigationIcon(R.drawable.back_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmExit();
            }
        });
        // When the Kotlin home screen's sActive flag is set, the action bar is hidden and the
        // instructions dialog is skipped, leaving prefs null.
        if(HomeActivityKotlin.sActive) {
            getSupportActionBar().hide();
        }
        else {
            // Creates the shared AppPrefs instance on first use so later screens reuse it.
            if (AppPrefs.instance == null) {
                AppPrefs.instance = new AppPrefs(this);
            }
            prefs = AppPrefs.instance;
            // The instructions dialog appears while the "inst" preference is 0 or missing; the
            // activity is handed to DontShowAgainListener.
            int instructionsShown = prefs.SharedPrefs.getInt("inst", 0);
            if (instructionsShown == 0) {
                AlertDialog.Builder instRes = new AlertDialog.Builder(this);
                instRes.setMessage("After choosing your signature and other elements, please adjust their placement on the PDF file. This is necessary to ensure that they are correctly printed on the document.");
                instRes.setPositiveButton("OK", new OkClickListener());
                instRes.setNegativeButton("Don't Show Again", new DontShowAgainListener(this));
                instRes.create().show();
            }
        }

        Intent intentData = getIntent();
        // The launching intent must carry "ActivityAction", because a missing extra gives null and
        // the equals call below would throw.
        String activityAction = intentData.getStringExtra("ActivityAction");
        if(activityAction.equals("FileSearch")) {
            Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            i.setType("image/jpeg");
            String[] mimeTypes = {"application/pdf"};
            // EXTRA_MIME_TYPES limits the picker to PDFs; the chosen file returns to
            // onActivityResult under request code 42.
            i.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            startActivityForResult(i, 42);
        }

        else if(activityAction.equals("PDFOpen") ) {
            // Every URI goes through openPdf in turn, and each call replaces pdfDocument and the
            // adapter, so the last one opened is what the pager shows.
            ArrayList<Uri> pdfUri = intentData.getParcelableArrayListExtra("PDFOpen");
            if(pdfUri != null)
            {
                for(int i=0; i<pdfUri.size(); i++)
                    openPdf(pdfUri.get(i));
            }
        }
    }

    /**
     * Opens the document before publishing it, so a failure leaves the fields unchanged and ends
     * the activity with a toast. pdfDocument must be set before showPageNumber, which reads its
     * pageCount. The adapter is built with the global context rather than this activity.
     */
    public final void openPdf(Uri pdf)
    {
        try {
            PdfDocument document = new PdfDocument(this, pdf);
            document.open();
            pdfDocument = document;
            this.pagerAdapter = new PdfPagerAdapter(AppGlobals.context, document);
            showPageNumber(initialPage + 1);
            pdfPager.setAdapter(pagerAdapter);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            Toast.makeText(this, "Cannot open PDF, either PDF is corrupted or password protected", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 21) {

            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {

                    // Code 21: "stampsbitmap" names an asset file. It is decoded and placed as a
                    // square of sign_field_default_height on each side; an IOException shows a
                    // toast and is then rethrown as a RuntimeException.
                    String res = data.getStringExtra("stampsbitmap");
                    Bitmap stampMap;
                    try (InputStream stampStream = getAssets().open(res)) {
                        stampMap = BitmapFactory.decodeStream(stampStream);
                        if(stampMap != null) {
                            float h = getResources().getDimension(R.dimen.sign_field_default_height);
                            float w = getResources().getDimension(R.dimen.sign_field_default_height);
                            placeBitmapOnPage(stampMap, w, h);
                        }
                    } catch (IOException e) {
                        Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
                        throw new RuntimeException(e);
                    }
                }
            }

        }
        if (requestCode == 24) {

            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {

                    // Code 24: "signpath" is a file path; if decodeFile returns null, nothing is
                    // placed and the save state is unchanged.
                    String res = data.getStringExtra("signpath");
                    Bitmap signMap;
                    signMap = BitmapFactory.decodeFile(res);
                    if(signMap != null) {
                        float h = getResources().getDimension(R.dimen.sign_field_default_height);
                        float w = getResources().getDimension(R.dimen.sign_field_default_height);
                        placeBitmapOnPage(signMap, w, h);
                    }
                }
            }

        }
        if (requestCode == 22) {

            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {

                    String res = data.getStringExtra("signText");
                    // Missing size extras default to 0, and Bitmap.createBitmap rejects a zero
                    // width or height with an IllegalArgumentException.
                    int width = data.getIntExtra("textWidth",0);
                    int height = data.getIntExtra("textHeight",0);
                    Bitmap signMap = null;
                    // The text is laid out at 22sp, converted to pixels for this display, and
                    // wrapped to textWidth.
                    signMap = renderTextBitmap(width, height, res, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, getResources().getDisplayMetrics()));
                    if(signMap != null) {
                        float h = height;
                        // The placed box is square, with textHeight on each side, so its width
                        // does not follow textWidth.
                        float w = height;
                        placeBitmapOnPage(signMap, w, h);
                    }
                }
            }

        }

        if (requestCode == 23) {

            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {

                    // Code 23 is handled exactly like 22: same extras, same 22sp rendering, same
                    // square placement.
                    String res = data.getStringExtra("signText");
                    int width = data.getIntExtra("textWidth",0);
                    int height = data.getIntExtra("textHeight",0);
                    Bitmap signMap = null;
                    signMap = renderTextBitmap(width, height, res, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, getResources().getDisplayMetrics()));
                    if(signMap != null) {
                        float h = height;
                        float w = height;
                        placeBitmapOnPage(signMap, w, h);
                    }
                }
            }

        }

        if(requestCode == 42)
        {
            // Code 42: if the picker is cancelled there is nothing to show, so the activity
            // finishes; an OK result without data does nothing.
            if (resultCode == Activity.RESULT_OK) {
                if(data != null)
                {
                    Uri uri = data.getData();
                    openPdf(uri);
                }
            }
            else
                finish();
        }

        // Code 43: the returned "FileName" path becomes a file element instead of a bitmap, and
        // its box width is derived from that file's first page size.
        if(requestCode == 43 && resultCode == Activity.RESULT_OK)
        {
            String fileName = data.getStringExtra("FileName");
            File toBeSigned = new File(fileName);
            int h = (int)(getResources().getDimension(R.dimen.sign_field_default_height));
            int w = h;
            // d is the box height less 30 pixels. When the page is at least as tall as w, w
            // becomes d scaled by the page's width/height ratio plus 60, so the box follows the
            // page's aspect ratio.
            int d = h - 30;
            try {
                PdfReader.PageSize pageSize = PdfReader.getPageSize(toBeSigned);
                if (pageSize != null && !(w > pageSize.bounds.height())) {
                    float pageWidth = pageSize.bounds.width();
                    w = (int) (d / pageSize.bounds.height() * pageWidth) + 30 + 30;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            float h1 = getResources().getDimension(R.dimen.sign_field_default_height);
            float w1 = w;
            // Same centring and page-matrix mapping as placeBitmapOnPage, but the element is built
            // from the File.
            View fv = pdfPager.getFocusedChild();
            if(fv != null) {
                PageView ppv = (PageView) ((ViewGroup)fv).getChildAt(0);
                if(ppv != null) {
                    RectF visibleRect = ppv.getVisibleRect();
                    float left = visibleRect.left + (visibleRect.width() / 2) - (w1 / 2);
                    float top = visibleRect.top + (visibleRect.height() / 2) - (h1 / 2);
                    ppv.getLastFocusedElementViewer();
                    PdfElement element = new PdfElement(toBeSigned);
                    RectF rect = new RectF(left, top, left + w1, top + h1);
                    ppv.pageMatrix.mapRect(rect);
                    element.rect = rect;
                    ElementOverlay v = new ElementOverlay(ppv.context, ppv, element);
                    v.elementView.requestFocus();
                }
                // Save is enabled whenever a pager child has focus, even if no page view was found
                // inside it.
                setSaveEnabled(true);
            }
        }

        if(requestCode == 44) {
            if (resultCode == Activity.RESULT_OK) {
                if(data != null)
                {
                    // Code 44: the returned URI is kept in pdfUri, overwriting any earlier value.
                    // A password dialog is then shown; it is stored in passwordDialog so it is
                    // reachable outside this method, and PasswordSubmitListener reads the typed
                    // text from the EditText.
                    pdfUri = data.getData();
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    final View pwdDialogLayout = getLayoutInflater().inflate(R.layout.passworddialog, null);
                    builder.setView(pwdDialogLayout);
                    EditText password = pwdDialogLayout.findViewById(R.id.passwordText);
                    Button passwordSubmit = pwdDialogLayout.findViewById(R.id.passwordSubmit);
                    passwordSubmit.setOnClickListener(new PasswordSubmitListener(this, password));
                    passwordDialog = builder.create();
                    passwordDialog.show();
                }
            } else {
                // A cancelled certificate pick only shows this toast; the signing flow goes no
                // further.
                Toast.makeText(this, "Digital certificate is not added with Signature", Toast.LENGTH_LONG).show();
            }
        }

        if(requestCode == 45 && resultCode == Activity.RESULT_OK)
        {
            if(data != null)
            {
                // Code 45: the image is read through the content resolver and the stream closed
                // right after decoding; an IOException is only logged and nothing is placed.
                Uri selectedImage = data.getData();
                try {
                    InputStream imageStream = getContentResolver().openInputStream(selectedImage);
                    Bitmap customImage = BitmapFactory.decodeStream(imageStream);
                    imageStream.close();
                    if(customImage != null) {
                        float h = getResources().getDimension(R.dimen.sign_field_default_height);
                        float w = getResources().getDimension(R.dimen.sign_field_default_height);
                        placeBitmapOnPage(customImage, w, h);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Wraps msg to bitmapwidth with a left-aligned StaticLayout and draws it from the top-left
     * onto a transparent ARGB_8888 bitmap of the given size. Lines that run past bitmapheight fall
     * outside the bitmap and are cut off. textSize is in pixels, as the caller converts 22sp
     * before passing it.
     */
    public static Bitmap renderTextBitmap(int bitmapwidth, int bitmapheight, String msg, int textSize) {

        Log.d("dsadadasd","Inside Fun "+String.valueOf(bitmapwidth));
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setTextSize(textSize);
        StaticLayout mTextLayout = new StaticLayout(msg, paint,  bitmapwidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        Bitmap img = Bitmap.createBitmap(bitmapwidth, bitmapheight, Bitmap.Config.ARGB_8888);
        Canvas myCanvas = new Canvas(img);
        Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint1.setStyle(Paint.Style.FILL);
        paint1.setColor(Color.TRANSPARENT);
        // Filling with transparent paint leaves the whole background see-through, so only the
        // black glyphs show once placed on the page.
        myCanvas.drawPaint(paint1);
        myCanvas.save();
        myCanvas.translate(0, 0);
        mTextLayout.draw(myCanvas);
        myCanvas.restore();

        return img;
    }
    /**
     * Centres a width x height box on the focused page's visible rect. For example, visible rect
     * left 0, top 100, 1000 wide and 800 high, with a 150 x 150 box: left = 0 + 500 - 75 = 425 and
     * top = 100 + 400 - 75 = 425. The rect is mapped through pageMatrix and stored on a new
     * PdfElement, and the ElementOverlay shows it and takes focus.
     */
    public final void placeBitmapOnPage(Bitmap bitmap, float width, float height)
    {
        View fv = pdfPager.getFocusedChild();
        // With no focused pager child nothing is placed and the save state is not touched.
        if(fv != null) {
            // The page view is the first child of the focused pager page.
            PageView ppv = (PageView) ((ViewGroup) fv).getChildAt(0);
            if (ppv != null) {
                RectF visibleRect = ppv.getVisibleRect();
                float left = visibleRect.left + (visibleRect.width() / 2) - (width / 2);
                float top = visibleRect.top + (visibleRect.height() / 2) - (height / 2);

                ppv.getLastFocusedElementViewer();

                PdfElement element = new PdfElement(bitmap);

                RectF rect = new RectF(left, top, left + width, top + height);
                ppv.pageMatrix.mapRect(rect);
                element.rect = rect;
                ElementOverlay v = new ElementOverlay(ppv.context, ppv, element);
                v.elementView.requestFocus();
            }
            setSaveEnabled(true);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // The menu is kept so setSaveEnabled can change it later. Save starts dimmed to alpha 130
        // but is not disabled here, and sign is at full alpha 255.
        optionsMenu = menu;
        MenuItem item = menu.findItem(R.id.action_save);
        item.getIcon().setAlpha(130);
        optionsMenu.findItem(R.id.action_sign).getIcon().setAlpha(255);
        return true;
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation goes through onBackPressed, so it also reaches confirmExit.
        onBackPressed();
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_sign) {
                // A fresh bottom sheet is built on every tap and kept in the field; each option's
                // listener receives this activity.
                bottomSheet = new BottomSheetDialog(this);
            bottomSheet.setContentView(R.layout.bottom_sheet_layout);

// Set click listeners for each view in the bottom sheet layout
             LinearLayout signature = bottomSheet.findViewById(R.id.sig_lin);
            LinearLayout signatureImage = bottomSheet.findViewById(R.id.tick_lin);
            LinearLayout text = bottomSheet.findViewById(R.id.text_lin);
            LinearLayout date = bottomSheet.findViewById(R.id.date_lin);
            LinearLayout image = bottomSheet.findViewById(R.id.img_lin);
             LinearLayout stampImage = bottomSheet.findViewById(R.id.stamp_lin);

            signature.setOnClickListener(new SignatureClickListener(this));

            signatureImage.setOnClickListener(new TickClickListener(this));

            text.setOnClickListener(new TextClickListener(this));

            date.setOnClickListener(new DateClickListener(this));

            image.setOnClickListener(new ImageClickListener(this));

            stampImage.setOnClickListener(new StampClickListener(this));

            bottomSheet.show();

            return true;
        }
        else if (id == R.id.action_save) {
            // Saving from the menu skips the unsaved-changes question and goes straight to the
            // file-name dialog.
            showSaveDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        // Back, the toolbar icon and Up all end here, so unsaved changes always get the prompt.
        confirmExit();
    }

    /**
     * With no modification the activity closes at once. Otherwise, "Save" only opens the save
     * dialog and leaves the activity open, while "Exit" finishes without saving.
     */
    public final void confirmExit() {
        if(documentModified)
        {
            new AlertDialog.Builder(this)
                    .setTitle("Save Document")
                    .setMessage("Want to save your changes to PDF document?")
                    .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showSaveDialog();
                        }
                    })
                    .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .show();
        }
        else {
            finish();
        }
    }

    /**
     * The flag doubles as the modified marker, so setSaveEnabled(false) also marks the document as
     * clean. The icon alpha (255 when enabled, 130 when not) is the visual cue.
     */
    public final void setSaveEnabled(boolean enable) {
        MenuItem item = optionsMenu.findItem(R.id.action_save);
        item.setEnabled(enable);
        MenuItem sign = optionsMenu.findItem(R.id.action_sign);
        documentModified = enable;
        if(enable)
            item.getIcon().setAlpha(255);
        else
            item.getIcon().setAlpha(130);
    }
    /**
     * Holds the activity weakly so a delayed message does not keep a finished activity alive; if
     * it has been collected, the message is ignored.
     */
    public static final class ActivityHandler extends Handler {
        public final WeakReference<DigitalSignatureActivity> activityRef;

        public ActivityHandler(DigitalSignatureActivity activity) {
            activityRef = new WeakReference<DigitalSignatureActivity>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            DigitalSignatureActivity activity = activityRef.get();
            if(activity != null && msg.what == 1) {
                final Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
                View v = activity.findViewById(R.id.pageNumberOverlay);
                // The fade runs only while the overlay is visible, so a repeated message does not
                // animate an already hidden view.
                if(v.getVisibility() == View.VISIBLE) {
                    v.startAnimation(animation);
                    v.setVisibility(View.INVISIBLE);
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Shows "current/total" and restarts the one-second hide timer by dropping any pending message
     * first. For example, calls at 0 s and 0.5 s hide the overlay at 1.5 s, not 1 s. pdfDocument
     * must already be set.
     */
    public final void showPageNumber(int number) {
        TextView tv = findViewById(R.id.pageNumberTxt);
        View v = findViewById(R.id.pageNumberOverlay);
        v.setVisibility(View.VISIBLE);
        tv.setText(number+"/"+pdfDocument.pageCount);
        handler.removeMessages(1);
        Message msg = new Message();
        msg.what = 1;
        handler.sendMessageDelayed(msg, 1000);
    }

    public final void showSaveDialog()
    {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View includeLayout = this.getLayoutInflater().inflate(R.layout.file_alert_dialog, null);
        final EditText editText2 = includeLayout.findViewById(R.id.editText2);
        dialog.setContentView(includeLayout);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The window attributes are applied after show so the MATCH_PARENT width takes effect on
        // the created window.
        dialog.show();
        dialog.getWindow().setAttributes(lp);


        dialog.findViewById(R.id.bt_close).setOnClickListener(new DismissDialogListener(dialog));

        dialog.findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String fname = editText2.getText().toString();
                // An empty name is refused with a toast and the dialog stays open.
                if(fname.length() == 0) {
                    Toast.makeText(DigitalSignatureActivity.this, "File name should not be empty", Toast.LENGTH_LONG).show();
                    return;
                }
                // ".pdf" is always appended, so "contract" is saved as "contract.pdf"; the dialog
                // closes as soon as the task is started, without waiting for it.
                SavePdfTask saveTask = new SavePdfTask(DigitalSignatureActivity.this, fname+".pdf");
                saveTask.execute();
                dialog.dismiss();
            }
        });
    }
}

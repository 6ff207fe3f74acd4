/*
 * Exercises Signature_OnSomething: placing a saved signature as a sticker, setting the background
 * from a cropped gallery photo or a colour, saving the composite, and offering to create a
 * signature when none exists. Setup makes AsyncTasks run inline and registers Picasso's provider,
 * so background work and image loading can run under Robolectric. Helpers write small PNGs into
 * the signatures folder that the screen lists. Each test then clicks through the dialogs and feeds
 * activity results back with receiveResult.
 */
package com.dravito.digitalsignature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.squareup.picasso.PicassoProvider;
import com.xiaopo.flying.sticker.StickerView;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SignatureOnSomethingTest {

    @Before
    public void setUp() {
        // Runnable::run makes every AsyncTask run on the calling thread, so the work a click
        // starts has finished by the time the next line runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Registers Picasso's content provider, which supplies the context Picasso is built from,
        // so the screen's Picasso calls work in the test.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * Writes a blank 40x20 ARGB PNG at full quality and creates the folder first; the pixels do
     * not matter, only that the file is non-empty and can be decoded.
     */
    private static File png(File dir, String name) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private static File signatures() {
        // Signatures_PNG under the app's external files dir is the folder the screen reads saved
        // signatures from; tests seed it before they build the activity.
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Signatures_PNG");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signatureGetsACroppedGalleryBackgroundAndIsSaved() throws Exception {
        File sig = png(signatures(), "MI_1.png");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Signature_OnSomething.class)
                .putExtra("single_sig", sig.getPath()).putExtra("act_iden", "maker");
        // single_sig passes one signature path straight to the screen, which adds it as a sticker
        // as soon as it is created.
        Signature_OnSomething act = Robolectric.buildActivity(Signature_OnSomething.class, open).setup().get();
        ShadowActivity screen = shadowOf(act);
        assertEquals(1, ((StickerView) act.findViewById(R.id.sticker_view)).getStickerCount());

        // When a signature is given, the screen opens the background-choice dialog by itself; its
        // gallery button starts a picker for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.gal_bg_btn).performClick();
        Intent pick = screen.getNextStartedActivityForResult().intent;
        File photo = png(act.getCacheDir(), "photo.png");
        screen.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // After an image is picked, the screen starts uCrop with REQUEST_CROP instead of using the
        // photo directly.
        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        // This is uCrop's content root. Its second child is clicked as the confirm control, which
        // writes the cropped file and sets RESULT_OK.
        ViewGroup root = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(1).performClick();
        Intent cropped = shadowOf(cropper).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        assertTrue(new File(UCrop.getOutput(cropped).getPath()).length() > 0);
        screen.receiveResult(crop.intent, Activity.RESULT_OK, cropped);
        android.widget.ImageView bk = act.findViewById(R.id.bk_img);
        // Up to 100 rounds of 20 ms real sleep plus 100 ms of looper time, about 2 s of wall
        // clock, let the worker thread decode and post the bitmap; the loop stops as soon as a
        // drawable appears.
        for (int i = 0; i < 100 && bk.getDrawable() == null; i++) { // Picasso loads off the main thread
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertNotNull(bk.getDrawable());

        // The permission is granted before the click, so the save goes ahead without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        act.findViewById(R.id.save_btn).performClick();
        idle();
        // The test expects exactly one PNG in Photo_Signatures, so that folder must be empty when
        // the test starts.
        File[] saved = new File(act.getExternalFilesDir(null), "Photo_Signatures").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png") && saved[0].length() > 0);
        assertEquals("Successfully Saved To Gallery", ShadowToast.getTextOfLatestToast());

        // A cancelled pick closes the screen.
        screen.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertTrue(act.isFinishing());
    }

    @Test
    public void colourFillsTheBackgroundAndListedSignatureBecomesASticker() throws Exception {
        // The seeded signature gives the selection popup one item, at position 0.
        png(signatures(), "MI_2.png");
        // The activity is built with no extras, so no signature is preloaded and the background
        // dialog is reached through the pen button.
        Signature_OnSomething act = Robolectric.buildActivity(Signature_OnSomething.class).setup().get();
        act.findViewById(R.id.pen_bk_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.color_bg_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        android.widget.ImageView bk = act.findViewById(R.id.bk_img);
        assertEquals(Color.GREEN, ((ColorDrawable) bk.getBackground()).getColor());
        // A colour fill is set as the view's background, and its image stays empty.
        assertNull(bk.getDrawable());

        act.findViewById(R.id.sel_sig_btn).performClick();
        idle();
        // The popup window belongs to the screen's window; without its token a device refuses it.
        View popup = act.grid_pop_up.getContentView().getRootView();
        assertEquals(act.getWindow().getDecorView().getWindowToken(), ((WindowManager.LayoutParams) popup.getLayoutParams()).token);
        // No real frame lays out the popup's RecyclerView here, so it is measured and laid out by
        // hand at 480x800 before its view holders can be found.
        act.recyclerView.measure(0, 0);
        act.recyclerView.layout(0, 0, 480, 800);
        // Tapping the first cell adds that signature as a sticker and dismisses the popup.
        act.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_v).performClick();
        assertEquals(1, ((StickerView) act.findViewById(R.id.sticker_view)).getStickerCount());
        assertFalse(act.grid_pop_up.isShowing());
    }

    @Test
    public void noSavedSignatureOffersToCreateOne() {
        // No signature files exist, so the select button shows a snackbar instead of the popup;
        // the snackbar's action opens Draw_Signature and closes this screen.
        Signature_OnSomething act = Robolectric.buildActivity(Signature_OnSomething.class).setup().get();
        act.findViewById(R.id.sel_sig_btn).performClick();
        idle();
        act.findViewById(R.id.snackbar_action).performClick();
        assertEquals(Draw_Signature.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertTrue(act.isFinishing());
    }
}

/*
 * Robolectric tests of Draw_Signature, where a signature drawn on an InkView is saved as a PNG in
 * the external files folder Signatures_PNG. After the first save a dialog offers to use the image.
 * Dismissing it with the don't button is remembered, and the snackbar's action starts
 * Signature_OnSomething with the file path. The tests also check a blocked save path, an empty or
 * erased canvas, and how the size list and pen button set the stroke widths.
 */
package com.dravito.digitalsignature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.simplify.ink.InkView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DrawSignatureTest {
    private Draw_Signature act;

    @Before
    public void start() {
        // Runs background save tasks inline so the file exists when the click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        act = Robolectric.buildActivity(Draw_Signature.class).setup().get();
    }

    private void drawAndSave() {
        InkView ink = act.findViewById(R.id.ink);
        // A down, move and up sequence leaves a stroke on the ink view, so save has content to
        // write.
        ink.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ink.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 80, 60, 0));
        ink.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 120, 90, 0));
        act.findViewById(R.id.pen_save_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savedSignatureIsOfferedForABackground() {
        drawAndSave();
        File png = act.pictureFile;
        assertEquals(new File(act.getExternalFilesDir(null), "Signatures_PNG"), png.getParentFile());
        assertTrue(png.length() > 0);

        Dialog ask = ShadowDialog.getLatestDialog();
        // The don't button closes the offer dialog. txtOne then starts the screen that puts the
        // saved file on a background, with act_iden "maker".
        ask.findViewById(R.id.dont_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        act.findViewById(R.id.txtOne).performClick();
        Intent use = shadowOf(act).getNextStartedActivity();
        assertEquals(Signature_OnSomething.class.getName(), use.getComponent().getClassName());
        assertEquals(png.toString(), use.getStringExtra("single_sig"));
        assertEquals("maker", use.getStringExtra("act_iden"));

        // "Don't" is remembered: the next save goes straight to the snackbar.
        drawAndSave();
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.dont_btn));
    }

    @Test
    public void unwritableFileIsReportedAndNotOffered() throws Exception {
        // Creating a plain file named Signatures_PNG blocks the folder, so the save fails with a
        // toast and no offer dialog appears.
        new File(act.getExternalFilesDir(null), "Signatures_PNG").createNewFile();
        drawAndSave();
        assertEquals("Signature Not Saved", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.dont_btn));
    }

    @Test
    public void emptyOrClearedInkIsNotSaved() {
        act.findViewById(R.id.pen_save_btn).performClick();
        assertEquals("Please Make Signature First", ShadowToast.getTextOfLatestToast());
        InkView ink = act.findViewById(R.id.ink);
        ink.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A touch followed by erase leaves nothing to save. The folder is never created, because
        // the save is refused first.
        act.findViewById(R.id.er_btn).performClick();
        ShadowToast.reset();
        act.findViewById(R.id.pen_save_btn).performClick();
        assertEquals("Please Make Signature First", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(act.getExternalFilesDir(null), "Signatures_PNG").exists());
    }

    @Test
    public void sizeListScalesWidthsAndPenButtonSwitchesToMarker() {
        InkView ink = act.findViewById(R.id.ink);
        float dp = act.getResources().getDisplayMetrics().density;
        act.findViewById(R.id.pen_size_btn).performClick();
        ListView sizes = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // List position 2 sets the pen to a minimum of 3 dp and a maximum of 12 dp.
        sizes.performItemClick(null, 2, 2);
        assertEquals(3 * dp, (float) ReflectionHelpers.getField(ink, "minStrokeWidth"), 0.01);
        assertEquals(12 * dp, (float) ReflectionHelpers.getField(ink, "maxStrokeWidth"), 0.01);

        // The pen button toggles a marker that lifts the minimum width to the 12 dp maximum. A
        // second press toggles back to 3 dp.
        act.findViewById(R.id.pen_sel_btn).performClick();
        assertEquals(12 * dp, (float) ReflectionHelpers.getField(ink, "minStrokeWidth"), 0.01);
        act.findViewById(R.id.pen_sel_btn).performClick();
        assertEquals(3 * dp, (float) ReflectionHelpers.getField(ink, "minStrokeWidth"), 0.01);
    }
}

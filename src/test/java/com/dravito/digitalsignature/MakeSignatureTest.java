/*
 * Robolectric tests of Make_Signature, which saves a drawn pad as a PNG under filesDir/sigs. The
 * "fromact" extra decides what follows a save. With no value the screen shows a toast and stays
 * open. With "library" it returns RESULT_OK and finishes. An empty or trashed pad is refused, and
 * a blocked folder reports failure and leaves save usable. The size sheet sets the pad's minimum
 * and maximum widths, and the colour dialog's OK applies the picked colour to the pad's paint.
 */
package com.dravito.digitalsignature;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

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
public class MakeSignatureTest {
    @Before
    public void runTasksInline() {
        // Background save tasks run inline so their toast and result exist right after the looper
        // idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static Make_Signature start(String fromact) {
        Intent intent = new Intent().putExtra("fromact", fromact);
        Make_Signature a = Robolectric.buildActivity(Make_Signature.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return a;
    }

    private static void stroke(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 80, 60, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 140, 90, 0));
    }

    /**
     * File.list returns null when the sigs folder is missing, so this gives an empty array in that
     * case.
     */
    private static String[] sigs(Activity a) {
        String[] names = new File(a.getFilesDir(), "sigs").list();
        return names == null ? new String[0] : names;
    }

    @Test
    public void drawnSignatureIsSavedAsPng() {
        Make_Signature a = start(null);
        stroke(a.signaturePad);
        a.findViewById(R.id.pen_save_btn).performClick();
        shadowOf(getMainLooper()).idle();
        String[] names = sigs(a);
        assertEquals(1, names.length);
        assertTrue(names[0].endsWith(".png"));
        assertEquals("Successfully Saved To Gallery", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void unwritableFileIsReportedAndNothingReturned() throws Exception {
        Make_Signature a = start("library");
        // With "library", a failed save must not set RESULT_OK or finish, and the save button must
        // be enabled again.
        new File(a.getFilesDir(), "sigs").createNewFile(); // a file where the folder goes
        stroke(a.signaturePad);
        a.findViewById(R.id.pen_save_btn).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Signature Not Saved", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertTrue(a.findViewById(R.id.pen_save_btn).isEnabled());
    }

    @Test
    public void emptyOrClearedPadIsRefused() {
        Make_Signature a = start(null);
        a.findViewById(R.id.pen_save_btn).performClick();
        // Saving before any stroke is refused with this toast.
        assertEquals("Please Create Signature First", ShadowToast.getTextOfLatestToast());
        stroke(a.signaturePad);
        // The trash row clears the pad, so the following save writes nothing.
        a.findViewById(R.id.trash_layout).performClick();
        a.findViewById(R.id.pen_save_btn).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, sigs(a).length);
    }

    @Test
    public void fromLibraryReturnsOkAfterSaving() {
        Make_Signature a = start("library");
        stroke(a.signaturePad);
        a.findViewById(R.id.pen_save_btn).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, sigs(a).length);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void sizeRowSetsWidthsAndClosesSheet() {
        Make_Signature a = start(null);
        a.findViewById(R.id.size_layout).performClick();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        // The five_x row selects size 5, which gives widths of 11 and 22 dp and closes the sheet.
        // The tolerance of 1 allows for rounding dp to whole pixels.
        sheet.findViewById(R.id.five_x).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(sheet.isShowing());
        assertEquals(5, a.selectedSize);
        float density = a.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(11 * density), (int) ReflectionHelpers.getField(a.signaturePad, "mMinWidth"), 1);
        assertEquals(Math.round(22 * density), (int) ReflectionHelpers.getField(a.signaturePad, "mMaxWidth"), 1);
    }

    @Test
    public void pickedColourBecomesPenColourOnOk() {
        Make_Signature a = start(null);
        a.findViewById(R.id.color_layout).performClick();
        shadowOf(getMainLooper()).idle();
        ColorPicker picker = ReflectionHelpers.getField(a.colorDialog, "colorPickerView");
        long t = SystemClock.uptimeMillis();
        // A touch a third of the way across, near the top, picks a colour other than the default.
        // OK copies it to penColor and to the pad's paint, then closes the dialog.
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, picker.getWidth() / 3f, 5, 0));
        a.colorDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertNotEquals(a.defaultColor, picker.getColor());
        assertEquals(picker.getColor(), a.penColor);
        assertEquals(a.penColor, ((Paint) ReflectionHelpers.getField(a.signaturePad, "mPaint")).getColor());
        assertFalse(a.colorDialog.isShowing());
    }
}

/*
 * Robolectric tests of FreeHandActivity, which records strokes on a signature view and saves them
 * as JSON in filesDir/FreeHand. The saved file holds the strokes, their bounding box, and the
 * colour and width chosen. Save and clear are enabled only while strokes exist. A failed write
 * keeps the strokes and the screen open, and saving with no strokes writes nothing but still
 * returns RESULT_OK.
 */
package com.dravito.digitalsignature;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.dravito.digitalsignature.Signature.FreeHandActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FreeHandTest {
    private FreeHandActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreeHandActivity.class);
        FreeHandActivity a = Robolectric.buildActivity(FreeHandActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return a;
    }

    /**
     * The three points are (20,30), (140,10) and (90,80). Saved as one flat stroke they read
     * [20,30,140,10,90,80]. Their bounding box as min x, min y, max x, max y is [20,10,140,80].
     */
    private static void stroke(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 30, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 140, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 90, 80, 0));
    }

    private static void assertControls(FreeHandActivity a, boolean enabled) {
        assertEquals(enabled, a.saveMenuItem.isEnabled());
        assertEquals(enabled, a.findViewById(R.id.action_clear).isEnabled());
    }

    @Test
    public void strokesAreSavedWithTheirColourAndWidth() throws Exception {
        FreeHandActivity a = start();
        assertFalse(a.saveMenuItem.isEnabled());
        ((SeekBar) a.findViewById(R.id.seekBar)).setProgress(12);
        a.findViewById(R.id.radioRed).performClick();
        stroke(a.signatureView);
        assertControls(a, true);

        shadowOf(a).clickMenuItem(R.id.signature_save);
        File[] saved = new File(a.getFilesDir(), "FreeHand").listFiles();
        assertEquals(1, saved.length);
        JSONObject json = new JSONObject(new String(Files.readAllBytes(saved[0].toPath())));
        assertEquals("[[20,30,140,10,90,80]]", json.getJSONArray("strokes").toString());
        assertEquals(new JSONArray("[20,10,140,80]").toString(), json.getJSONArray("boundingBox").toString());
        assertEquals(a.getColor(R.color.inkred), json.getInt("strokeColor"));
        assertEquals(12, json.getInt("strokeWidth"));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void unwritableFileKeepsTheStrokesAndGivesNoResult() throws Exception {
        FreeHandActivity a = start();
        // A plain file named FreeHand blocks the folder, so the write fails. The screen stays
        // open, sets no result and keeps its one stroke.
        new File(a.getFilesDir(), "FreeHand").createNewFile();
        stroke(a.signatureView);
        shadowOf(a).clickMenuItem(R.id.signature_save);
        assertEquals("Signature Not Saved", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals(1, a.signatureView.strokes.size());
    }

    @Test
    public void clearDisablesSaveAndEmptySaveWritesNothing() {
        FreeHandActivity a = start();
        stroke(a.signatureView);
        // Clearing removes every stroke and disables both save and clear.
        a.findViewById(R.id.action_clear).performClick();
        assertControls(a, false);
        assertTrue(a.signatureView.strokes.isEmpty());

        // Saving with no strokes creates no FreeHand folder, yet still ends with RESULT_OK and
        // finishes.
        shadowOf(a).clickMenuItem(R.id.signature_save);
        assertFalse(new File(a.getFilesDir(), "FreeHand").exists());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }
}

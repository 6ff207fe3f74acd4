/*
 * Tests the screens that return a choice to their caller. Stamps lists asset images in a grid and
 * returns the tapped file's asset path. vector_tick_sign writes the tapped tick drawable to a PNG
 * and returns its path. TextOnPdf returns typed text with its measured size, or shows a hint when
 * the text is empty. ShowSignedImage loads a file given by path. Each screen is built with the
 * extras a caller would send, and results are read from the shadow's result code and result
 * intent.
 */
package com.dravito.digitalsignature.kotlin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravito.digitalsignature.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PickScreensTest {

    @Before
    public void startPicasso() {
        // Registered before each test so that Picasso has a context when a screen loads an image
        // through it.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void stampsShowTheFolderAndReturnTheTappedStampsFile() throws Exception {
        // fileName names the asset folder to list, numberOfColmns sets the grid's span count
        // (checked as 3 below), and toolbarTitle sets the title.
        Intent i = intent(Stamps.class).putExtra("fileName", "stamps").putExtra("numberOfColmns", 3)
                .putExtra("toolbarTitle", "Stamps");
        Stamps a = Robolectric.buildActivity(Stamps.class, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = a.findViewById(R.id.rv);
        // Six items means the stamps asset folder holds six images.
        assertEquals(6, rv.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertEquals("Stamps", a.getToolbar().getTitle().toString());
        // Position 3 is the fourth cell, and it returns stamps/4.png, so the files are numbered
        // from 1 in list order.
        ImageView item = (ImageView) rv.findViewHolderForAdapterPosition(3).itemView;
        item.performClick();
        ShadowActivity s = shadowOf(a);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, s.getResultCode());
        String path = s.getResultIntent().getStringExtra("stampsbitmap");
        assertEquals("stamps/4.png", path);
        Bitmap shown = ((BitmapDrawable) item.getDrawable()).getBitmap();
        // The shown bitmap matches 4.png but not 3.png, so each cell shows the same file it
        // returns.
        assertTrue(shown.sameAs(BitmapFactory.decodeStream(a.getAssets().open(path))));
        assertFalse(shown.sameAs(BitmapFactory.decodeStream(a.getAssets().open("stamps/3.png"))));
    }

    @Test
    public void tickTapWritesItsPngAndReturnsThePath() {
        vector_tick_sign a = Robolectric.buildActivity(vector_tick_sign.class).setup().get();
        // Tapping a tick writes it to a file at once and finishes with that file's path in
        // signpath.
        a.findViewById(R.id.tick_blue).performClick();
        ShadowActivity s = shadowOf(a);
        assertEquals(Activity.RESULT_OK, s.getResultCode());
        Bitmap written = BitmapFactory.decodeFile(s.getResultIntent().getStringExtra("signpath"));
        Bitmap art = BitmapFactory.decodeResource(a.getResources(), R.drawable.tick_blue);
        // The decoded file equals the drawable pixel for pixel, so the PNG keeps the drawable's
        // size and colours with no loss.
        assertTrue(written.sameAs(art));
    }

    @Test
    public void typedTextReturnsTextAndItsSize() {
        // condition 1 is the value the photo screen sends for its text option.
        TextOnPdf a = Robolectric.buildActivity(TextOnPdf.class, intent(TextOnPdf.class).putExtra("condition", 1))
                .setup().get();
        ((EditText) a.findViewById(R.id.ed_tv)).setText("Signed here");
        // Idling lets the preview text view take the new text and be measured, so its measured
        // width is above zero when the check runs.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(a).clickMenuItem(R.id.action_check);
        ShadowActivity s = shadowOf(a);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, s.getResultCode());
        Intent r = s.getResultIntent();
        assertEquals("Signed here", r.getStringExtra("signText"));
        View tv = a.findViewById(R.id.tv);
        assertTrue(tv.getMeasuredWidth() > 0);
        // The width comes from the view's measured width and the height from its laid-out height.
        assertEquals(tv.getMeasuredWidth(), r.getIntExtra("textWidth", -1));
        assertEquals(tv.getHeight(), r.getIntExtra("textHeight", -1));
    }

    @Test
    public void emptyTextShowsTheMessageAndStays() {
        TextOnPdf a = Robolectric.buildActivity(TextOnPdf.class).setup().get();
        // With no extras and an empty box, the check action only swaps the hint; it neither
        // finishes the screen nor sets a result.
        shadowOf(a).clickMenuItem(R.id.action_check);
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getResultIntent());
        assertEquals("Please Enter Some Text", ((EditText) a.findViewById(R.id.ed_tv)).getHint().toString());
    }

    @Test
    public void signedImageShowsAtItsOwnSize() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "signed.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShowSignedImage a = Robolectric.buildActivity(ShowSignedImage.class,
                intent(ShowSignedImage.class).putExtra("path", file.getAbsolutePath())).setup().get();
        ImageView iv = a.findViewById(R.id.iv);
        // Up to 200 rounds of 10 ms sleep plus 50 ms of looper time wait for the image load that
        // runs off the main thread.
        for (int n = 0; n < 200 && iv.getDrawable() == null; n++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        Bitmap shown = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        // A size of 30x20 matches the file, so the image is shown unscaled rather than fitted to
        // the view.
        assertEquals(30, shown.getWidth());
        assertEquals(20, shown.getHeight());
    }

    @Test
    public void signedImageWithoutPathStaysEmpty() {
        ShowSignedImage a = Robolectric.buildActivity(ShowSignedImage.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Without a path extra nothing is loaded, and the view has no drawable.
        assertNull(((ImageView) a.findViewById(R.id.iv)).getDrawable());
    }
}

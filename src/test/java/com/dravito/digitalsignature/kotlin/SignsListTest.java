/*
 * Robolectric tests that drive SignsList against real PNG files written under the app's files
 * directory, in the folders "sigs" and "imagesigns". Each test writes its images with set
 * modification times, then starts the activity and lets the main looper run so the list fills. It
 * then clicks views inside the RecyclerView's rows or on the screen and checks the outcome: the
 * returned path, the dialog before deleting, the share intent, the flow for adding a signature,
 * and the viewer for signed images. Images are written before start(), except in the add test.
 */
package com.dravito.digitalsignature.kotlin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dravito.digitalsignature.Make_Signature;
import com.dravito.digitalsignature.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class SignsListTest {

    @Before
    public void startPicasso() {
        // Robolectric creates no content providers by itself, so this creates PicassoProvider
        // before each test; Picasso.get() takes its context from that provider.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * Creates the folder under getFilesDir() when it is missing. It writes a blank 8 x 8 ARGB
     * bitmap as a PNG and sets the file's modification time to the given milliseconds.
     */
    private static File png(String folder, String name, long modified) throws IOException {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The list is expected to sort on this time. For example, old.png at 1,000,000 and new.png
        // at 2,000,000 put new.png at position 0.
        file.setLastModified(modified);
        return file;
    }

    private static SignsList start(Intent intent) {
        // setup() runs the activity through create, start and resume and makes it visible. Idling
        // the main looper then runs any work posted during startup before the test asserts on the
        // list.
        SignsList a = Robolectric.buildActivity(SignsList.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static RecyclerView list(SignsList a) {
        return a.findViewById(R.id.rv);
    }

    private static View item(SignsList a, int position, int id) {
        // Idles first so the RecyclerView has laid out and bound its rows.
        // findViewHolderForAdapterPosition gives null for a position with no bound holder, and the
        // next call would then throw.
        shadowOf(Looper.getMainLooper()).idle();
        return list(a).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void listsNewestFirstAndReturnsThePickedPath() throws IOException {
        png("sigs", "old.png", 1_000_000L);
        File newest = png("sigs", "new.png", 2_000_000L);
        SignsList a = start(new Intent());
        assertEquals(2, list(a).getAdapter().getItemCount());
        // sign_check_layout is the "not found" view: it is hidden when there are items and visible
        // when there are none, as the next test checks.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.sign_check_layout).getVisibility());
        // In the default mode, a click on a row's image finishes with RESULT_OK and puts the
        // absolute path of that file in "signpath".
        item(a, 0, R.id.sign_img).performClick();
        ShadowActivity s = shadowOf(a);
        assertEquals(Activity.RESULT_OK, s.getResultCode());
        assertEquals(newest.getAbsolutePath(), s.getResultIntent().getStringExtra("signpath"));
    }

    @Test
    public void noSignaturesShowsNotFound() {
        SignsList a = start(new Intent());
        assertEquals(View.VISIBLE, a.findViewById(R.id.sign_check_layout).getVisibility());
    }

    @Test
    public void deleteAsksCancelKeepsOkDeletes() throws IOException {
        File file = png("sigs", "one.png", 1_000_000L);
        png("sigs", "two.png", 500_000L);
        SignsList a = start(new Intent());
        // one.png (1,000,000) is newer than two.png (500,000), so position 0 is one.png for both
        // clicks. Cancel must keep it, and OK must delete it and drop the count from 2 to 1.
        item(a, 0, R.id.delete_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the dialog's dismissal and any list refresh finish before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(file.exists());
        assertEquals(2, list(a).getAdapter().getItemCount());
        item(a, 0, R.id.delete_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        assertEquals(1, list(a).getAdapter().getItemCount());
    }

    @Test
    public void shareSendsAMediaStoreCopy() throws IOException {
        png("sigs", "one.png", 1_000_000L);
        SignsList a = start(new Intent());
        item(a, 0, R.id.share_btn).performClick();
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/png", sent.getType());
        // Only checks that a stream Uri is attached, not which Uri it is.
        assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void addMakesASignatureAndReloadsWhenItReturns() throws IOException {
        SignsList a = start(new Intent());
        a.findViewById(R.id.floating_action_btn).performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Make_Signature.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("library", started.intent.getStringExtra("fromact"));
        // The activity is expected to start Make_Signature with extra "fromact" set to "library"
        // and request code 121.
        assertEquals(121, started.requestCode);
        // The file is written after the click but before the result comes back. A count of 1
        // therefore shows that the list is reloaded when the result arrives.
        png("sigs", "made.png", 1_000_000L);
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        assertEquals(1, list(a).getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.sign_check_layout).getVisibility());
    }

    @Test
    public void libraryImagesListOpensTheViewer() throws IOException {
        File image = png("imagesigns", "photo.png", 1_000_000L);
        png("sigs", "sign.png", 1_000_000L);
        // With "activity" set to "library" and "listtype" set to "images", only the "imagesigns"
        // folder is listed, so sign.png in "sigs" is left out. The add button is hidden, and a
        // click opens ShowSignedImage with "path" instead of finishing.
        SignsList a = start(new Intent().putExtra("activity", "library").putExtra("listtype", "images"));
        assertEquals("Signed Images", a.getToolbar().getTitle().toString());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.floating_action_btn).getVisibility());
        assertEquals(1, list(a).getAdapter().getItemCount());
        item(a, 0, R.id.sign_img).performClick();
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(ShowSignedImage.class.getName(), opened.getComponent().getClassName());
        assertEquals(image.getAbsolutePath(), opened.getStringExtra("path"));
        assertFalse(a.isFinishing());
    }
}

/*
 * Robolectric tests of the creations screens. They create empty PNG files in named folders under
 * the app's external files directory, open the directory screen, tap its buttons, and feed each
 * started intent into the next activity. The first test follows the signatures folder to the image
 * grid and then to the viewer at the tapped position. The second checks that the forms button
 * lists only Photo_Signatures and that each back button finishes its screen.
 */
package com.dravito.digitalsignature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CreationsTest {
    @Before
    public void startPicasso() {
        // Creates Picasso's content provider before any screen starts, so the image loading the
        // screens do has Picasso initialised.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    private static File folder(String name, int files) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        dir.mkdirs();
        // The files stay empty because only names and count matter; for example, 3 creates
        // MI_0.png to MI_2.png.
        for (int i = 0; i < files; i++) new File(dir, "MI_" + i + ".png").createNewFile();
        return dir;
    }

    private static Intent clickAndWait(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs work the click posted to the main looper within 200 ms before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void signaturesGridOpensTheViewerAtTheTappedImage() throws Exception {
        folder("Signatures_PNG", 3);
        Creations_Directories dirs = Robolectric.buildActivity(Creations_Directories.class).setup().get();
        Intent grid = clickAndWait(dirs, R.id.simple_sigs_btn);
        assertEquals(Creation_All_Images.class.getName(), grid.getComponent().getClassName());

        Creation_All_Images all = Robolectric.buildActivity(Creation_All_Images.class, grid).setup().get();
        RecyclerView rv = all.findViewById(R.id.recycler_view);
        // Measuring and laying out creates the view holders; without this,
        // findViewHolderForAdapterPosition returns null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 1000);
        assertEquals(3, rv.getAdapter().getItemCount());
        // Taps the third item, so the viewer should open at index 2 with all three paths.
        rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.image_v).performClick();
        Intent show = shadowOf(all).getNextStartedActivity();
        ArrayList<String> paths = show.getStringArrayListExtra("array");
        assertEquals(3, paths.size());

        Show_image viewer = Robolectric.buildActivity(Show_image.class, show).setup().get();
        ViewPager pager = viewer.findViewById(R.id.pager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void formsButtonListsPhotoSignaturesAndBackButtonsClose() throws Exception {
        folder("Signatures_PNG", 1);
        folder("Photo_Signatures", 2);
        Creations_Directories dirs = Robolectric.buildActivity(Creations_Directories.class).setup().get();
        Intent grid = clickAndWait(dirs, R.id.signed_frms_btn);
        // The forms button must send check_act 2; the default 0 makes a missing extra fail the
        // assertion.
        assertEquals(2, grid.getIntExtra("check_act", 0));
        Creation_All_Images all = Robolectric.buildActivity(Creation_All_Images.class, grid).setup().get();
        RecyclerView rv = all.findViewById(R.id.recycler_view);
        // Expects 2, not 3, so the one file in Signatures_PNG must not be listed here.
        assertEquals(2, rv.getAdapter().getItemCount());

        // The returned intent is ignored; only finishing is checked.
        clickAndWait(all, R.id.back_btn);
        assertTrue(all.isFinishing());
        clickAndWait(dirs, R.id.back_btn);
        assertTrue(dirs.isFinishing());
    }
}

/*
 * Robolectric tests that start the About Us and privacy policy screens fully set up. They check
 * the toolbar title, or the WebView's loaded asset page and JavaScript setting, then tap the
 * toolbar's navigation button and expect the activity to be finishing.
 */
package com.dravito.digitalsignature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.dravito.digitalsignature.kotlin.AboutUs;
import com.dravito.digitalsignature.kotlin.PrivacyPolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutAndPolicyTest {
    private static <T extends Activity> T start(Class<T> c) {
        // setup drives the activity through its lifecycle to visible, so the toolbar and WebView
        // have been configured before assertions run.
        return Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c)).setup().get();
    }

    private static void clickNavigation(Toolbar toolbar) {
        // Clicks every ImageButton child of the toolbar, which includes the navigation icon's
        // button once an icon is set.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof android.widget.ImageButton) child.performClick();
        }
    }

    @Test
    public void aboutUsShowsItsToolbarAndBackCloses() {
        AboutUs a = start(AboutUs.class);
        assertEquals("About Us", a.toolbar.getTitle().toString());
        clickNavigation(a.toolbar);
        assertTrue(a.isFinishing());
    }

    @Test
    public void privacyPolicyLoadsTheAssetPageAndBackCloses() {
        PrivacyPolicy a = start(PrivacyPolicy.class);
        WebView web = a.findViewById(R.id.webView);
        // The shadow records the last URL passed to loadUrl, so the asset page can be checked
        // without rendering it.
        assertEquals("file:///android_asset/privacylink.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        clickNavigation(a.toolbar);
        assertTrue(a.isFinishing());
    }
}

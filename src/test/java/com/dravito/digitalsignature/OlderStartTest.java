/*
 * Robolectric test that follows the splash screen's timed hand-off to HomeActivity, then the
 * reader card's launch of DigitalSignatureActivity for a result. The main looper is advanced in
 * two steps that bracket the moment the splash starts the home screen. The intent captured from
 * the splash is then used to build the home activity.
 */
package com.dravito.digitalsignature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OlderStartTest {
    @Test
    public void splashOpensHomeWhoseReaderCardOpensThePdfScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertFalse(splash.getSupportActionBar().isShowing());
        // Advancing 3900 ms and then 200 ms more pins the start between those two times: nothing
        // has started at 3.9 s, and the home intent is there by 4.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The home activity is built from the splash's own intent, so any extras the splash put on
        // it reach the home screen.
        HomeActivity act = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        act.findViewById(R.id.cardReader).performClick();
        ShadowActivity.IntentForResult reader = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(DigitalSignatureActivity.class.getName(), reader.intent.getComponent().getClassName());
        assertEquals("FileSearch", reader.intent.getStringExtra("ActivityAction"));
        // The request code is checked as a literal, so a change to the code the reader card uses
        // must be made here as well.
        assertEquals(43, reader.requestCode);
    }
}

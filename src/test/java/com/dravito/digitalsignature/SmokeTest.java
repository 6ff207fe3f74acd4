package com.dravito.digitalsignature;

import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void splashShows() {
        SpalshKotlin a = Robolectric.buildActivity(SpalshKotlin.class).setup().get();
        assertNotNull(a.findViewById(android.R.id.content));
    }
}

package com.dravito.digitalsignature;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's flags kept across runs, such as whether the "go to background" dialog was declined.
 */
public class MyPreference {
    private final SharedPreferences prefs;

    private MyPreference(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("my_preference", Context.MODE_PRIVATE);
    }

    public static MyPreference getInstance(Context context) {
        // The system keeps one SharedPreferences per name, so a new wrapper each time is cheap.
        return new MyPreference(context);
    }

    public boolean get_goto(String key) {
        return prefs.getBoolean(key, false);
    }

    public void set_goto(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}

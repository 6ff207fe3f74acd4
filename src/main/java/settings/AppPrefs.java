/*
 * Wraps the private SharedPreferences file AppPrefs, opened through the application context so any
 * Context passed in yields the same file.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's stored settings, one shared instance. */
public class AppPrefs {
    public static AppPrefs instance;
    public final SharedPreferences SharedPrefs;

    public AppPrefs(Context context) {
        SharedPrefs = context.getApplicationContext().getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
    }
}

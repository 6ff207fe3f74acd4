package globals;

import android.app.Application;
import android.content.Context;

/** The application: keeps its context where the screens that have none at hand can reach it. */
public class AppGlobals extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}

/* Stand-in for the native-ad loader of Google Mobile Ads, which is not served here: no native ad comes, the frame stays empty. */
package ads;

import android.app.Activity;
import android.widget.FrameLayout;

public class NativeAdHelper {
    private NativeAdHelper() {
    }

    public static void loadNativeAd(Activity activity, FrameLayout frame) {
    }
}

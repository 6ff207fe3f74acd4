/*
 * Holds the AdView found in the about screen's layout.
 */
package databinding;

import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

/** View binding of activity_about_us (AboutUs). */
public final class ActivityAboutUsBinding {
    public final AdView adView;

    public ActivityAboutUsBinding(LinearLayout root, AdView adView) {
        this.adView = adView;
    }
}

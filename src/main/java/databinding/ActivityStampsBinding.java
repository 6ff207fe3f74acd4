/*
 * Holds the stamps screen's root layout, its AdView and the RecyclerView of the stamps grid, each
 * fixed at construction.
 */
package databinding;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

/** View binding of activity_stamps (Stamps). */
public final class ActivityStampsBinding {
    public final LinearLayout root;
    public final AdView adView;
    public final RecyclerView rv;

    public ActivityStampsBinding(LinearLayout root, AdView adView, RecyclerView rv) {
        this.root = root;
        this.adView = adView;
        this.rv = rv;
    }
}

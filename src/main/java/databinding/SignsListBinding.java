/*
 * Holds the signature list screen's views as final fields, filled in one constructor call. The
 * root LinearLayout is private and reached through getRoot, as the ViewBinding interface provides.
 */
package databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/** View binding of activity_signs_list (SignsList). */
public final class SignsListBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AdView adView;
    public final FloatingActionButton floatingActionBtn;
    public final TextView ntFoundTxt;
    public final RecyclerView rv;
    public final LinearLayout signCheckLayout;

    /**
     * Arguments fill the fields in the order given. rootView and signCheckLayout are both
     * LinearLayout, so swapping those two would still compile but bind the wrong views.
     */
    public SignsListBinding(LinearLayout rootView, AdView adView, FloatingActionButton floatingActionBtn,
                            TextView ntFoundTxt, RecyclerView rv, LinearLayout signCheckLayout) {
        this.rootView = rootView;
        this.adView = adView;
        this.floatingActionBtn = floatingActionBtn;
        this.ntFoundTxt = ntFoundTxt;
        this.rv = rv;
        this.signCheckLayout = signCheckLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}

/*
 * Holds the text screen's root layout with its AdView, EditText and TextView, all set once in the
 * constructor. The root stays private and is reached only through getRoot, the single method of
 * the ViewBinding interface.
 */
package databinding;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.AdView;

/** View binding of activity_text_on_pdf (TextOnPdf). */
public final class ActivityTextOnPdfBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AdView adView;
    public final EditText edTv;
    public final TextView tv;

    public ActivityTextOnPdfBinding(LinearLayout rootView, AdView adView, EditText edTv, TextView tv) {
        this.rootView = rootView;
        this.adView = adView;
        this.edTv = edTv;
        this.tv = tv;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}

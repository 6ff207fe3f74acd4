package viewbinding;

import android.view.View;
import android.widget.LinearLayout;

/** View binding of activity_privacy_policy. */
public final class ActivityPrivacyPolicyBinding {
    public final View webView;

    public ActivityPrivacyPolicyBinding(LinearLayout root, View webView) {
        this.webView = webView;
    }
}

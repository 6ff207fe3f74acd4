/*
 * Exposes the privacy policy layout's WebView as a field set once at construction.
 */
package viewbinding;

import android.webkit.WebView;
import android.widget.LinearLayout;

/** View binding of activity_privacy_policy. */
public final class ActivityPrivacyPolicyBinding {
    public final WebView webView;

    public ActivityPrivacyPolicyBinding(LinearLayout root, WebView webView) {
        this.webView = webView;
    }
}

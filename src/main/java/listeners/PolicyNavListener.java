/*
 * Keeps the activity passed at construction and finishes it on each click; there is no other
 * state.
 */
package listeners;

import android.app.Activity;
import android.view.View;

/** PrivacyPolicy's toolbar navigation icon: closes the screen. */
public class PolicyNavListener implements View.OnClickListener {
    private final Activity activity;

    public PolicyNavListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}

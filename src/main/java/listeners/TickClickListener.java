/*
 * Starts the tick mark screen for a result under request code 24, then dismisses the bottom sheet;
 * the saved-signature picker uses the same code 24.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.dravito.digitalsignature.DigitalSignatureActivity;
import com.dravito.digitalsignature.kotlin.vector_tick_sign;

/** Sign sheet: pick a tick mark (request 24). */
public final class TickClickListener implements View.OnClickListener {
    public final DigitalSignatureActivity activity;

    public TickClickListener(DigitalSignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivityForResult(new Intent(activity, vector_tick_sign.class), 24);
        activity.bottomSheet.dismiss();
    }
}

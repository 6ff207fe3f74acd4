/*
 * Starts the saved-signature list for a result under request code 24, then dismisses the bottom
 * sheet. The tick picker launches with the same code 24, so results from both arrive under one
 * code.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.dravito.digitalsignature.DigitalSignatureActivity;
import com.dravito.digitalsignature.kotlin.SignsList;

/** Sign sheet: pick a saved signature (request 24). */
public final class SignatureClickListener implements View.OnClickListener {
    public final DigitalSignatureActivity activity;

    public SignatureClickListener(DigitalSignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivityForResult(new Intent(activity, SignsList.class), 24);
        activity.bottomSheet.dismiss();
    }
}

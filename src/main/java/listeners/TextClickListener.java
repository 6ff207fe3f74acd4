/*
 * Starts TextOnPdf for a result under request code 22 with the extra condition set to 1, then
 * dismisses the activity's bottom sheet; the typed text returns through the activity's
 * onActivityResult.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.dravito.digitalsignature.DigitalSignatureActivity;
import com.dravito.digitalsignature.kotlin.TextOnPdf;

/** Sign sheet: type a text (request 22). */
public final class TextClickListener implements View.OnClickListener {
    public final DigitalSignatureActivity activity;

    public TextClickListener(DigitalSignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivityForResult(new Intent(activity, TextOnPdf.class).putExtra("condition", 1), 22);
        activity.bottomSheet.dismiss();
    }
}

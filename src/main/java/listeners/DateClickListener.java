/*
 * Handles a tap on the sign sheet's date option. It starts TextOnPdf with "condition" set to 2 for
 * a result under request code 23. It then dismisses the activity's bottom sheet.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.dravito.digitalsignature.DigitalSignatureActivity;
import com.dravito.digitalsignature.kotlin.TextOnPdf;

/** Sign sheet: type a date (request 23). */
public final class DateClickListener implements View.OnClickListener {
    public final DigitalSignatureActivity activity;

    public DateClickListener(DigitalSignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivityForResult(new Intent(activity, TextOnPdf.class).putExtra("condition", 2), 23);
        activity.bottomSheet.dismiss();
    }
}

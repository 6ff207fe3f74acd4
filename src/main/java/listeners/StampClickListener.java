/*
 * Starts the Stamps screen for a result under request code 21, passing a folder name, a column
 * count and a toolbar title as extras, then dismisses the activity's bottom sheet.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.dravito.digitalsignature.DigitalSignatureActivity;
import com.dravito.digitalsignature.kotlin.Stamps;

/** Sign sheet: pick a stamp from the stamps asset folder (request 21). */
public final class StampClickListener implements View.OnClickListener {
    public final DigitalSignatureActivity activity;

    public StampClickListener(DigitalSignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, Stamps.class);
        // The extra keys are matched as strings, so they must stay spelled as the receiving screen
        // reads them, numberOfColmns included.
        intent.putExtra("fileName", "stamps");
        intent.putExtra("numberOfColmns", 3);
        intent.putExtra("toolbarTitle", "Stamps");
        activity.startActivityForResult(intent, 21);
        activity.bottomSheet.dismiss();
    }
}

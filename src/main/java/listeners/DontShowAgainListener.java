package listeners;

import android.content.DialogInterface;

import com.dravito.digitalsignature.DigitalSignatureActivity;

/** Closes the placement hint and stores that it is not shown again. */
public final class DontShowAgainListener implements DialogInterface.OnClickListener {
    public final DigitalSignatureActivity activity;

    public DontShowAgainListener(DigitalSignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.prefs.SharedPrefs.edit().putInt("inst", 1).apply();
        dialog.dismiss();
    }
}

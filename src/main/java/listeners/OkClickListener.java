/*
 * Dismisses the dialog the button belongs to, ignoring which button was pressed.
 */
package listeners;

import android.content.DialogInterface;

/** Closes the placement hint. */
public final class OkClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

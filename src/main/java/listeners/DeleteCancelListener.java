package listeners;

import android.content.DialogInterface;

/** Cancel of the delete dialog: keeps the file. */
public final class DeleteCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

package listeners;

import android.content.DialogInterface;

import com.dravito.digitalsignature.kotlin.SignsList;

import java.io.File;

/** OK of the delete dialog: deletes the file and shows the list again. */
public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final File file;
    public final SignsList activity;

    public DeleteConfirmListener(File file, SignsList activity) {
        this.file = file;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        file.delete();
        activity.loadSigns();
    }
}

package listeners;

import java.io.File;

/** The actions of a signature file in the list: delete, share, pick. */
public interface SignActionListener {
    void showDeleteDialog(File file);

    void shareSignImage(File path);

    void onSignSelected(String signFile);
}

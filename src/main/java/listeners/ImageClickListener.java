/*
 * Starts the system document picker for openable files, limited to JPEG and PNG, then closes the
 * activity's bottom sheet; the chosen document comes back to the activity's onActivityResult under
 * request code 45.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.dravito.digitalsignature.DigitalSignatureActivity;

/** Sign sheet: pick a JPEG or PNG image (request 45). */
public final class ImageClickListener implements View.OnClickListener {
    public final DigitalSignatureActivity activity;

    public ImageClickListener(DigitalSignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png"});
        activity.startActivityForResult(intent, 45);
        activity.bottomSheet.dismiss();
    }
}

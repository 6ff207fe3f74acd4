/*
 * Tries the typed password against a PKCS#12 keystore read from the activity's pdfUri. On success
 * it puts the keystore on the activity, keeps the password in a static field for the later signing
 * step, and closes the password dialog; any failure only shows a toast and leaves the dialog open
 * for another try.
 */
package listeners;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dravito.digitalsignature.DigitalSignatureActivity;

import java.io.InputStream;
import java.security.KeyStore;

/** Loads the PKCS#12 certificate at activity.pdfUri with the typed password. */
public class PasswordSubmitListener implements View.OnClickListener {
    /** The password of the loaded certificate, which also unlocks its key when signing. */
    public static char[] password;
    public final DigitalSignatureActivity activity;
    public final EditText field;

    public PasswordSubmitListener(DigitalSignatureActivity activity, EditText field) {
        this.activity = activity;
        this.field = field;
    }

    @Override
    public void onClick(View view) {
        char[] typed = field.getText().toString().toCharArray();
        try (InputStream in = activity.getContentResolver().openInputStream(activity.pdfUri)) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, typed);
            // Assigned only after load succeeds, so a wrong password never replaces one that
            // worked.
            password = typed;
            activity.keyStore = keyStore;
            activity.passwordDialog.dismiss();
        } catch (Exception e) {
            Toast.makeText(activity, "Wrong password or certificate", Toast.LENGTH_LONG).show();
        }
    }
}

package listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dravito.digitalsignature.Make_Signature;

/** The list's "+": makes a new signature; the list reloads when it returns (request 121). */
public final class AddSignClickListener implements View.OnClickListener {
    public final Activity activity;

    public AddSignClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, Make_Signature.class);
        intent.putExtra("fromact", "library");
        activity.startActivityForResult(intent, 121);
    }
}

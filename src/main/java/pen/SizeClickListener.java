package pen;

import android.view.View;

import com.dravito.digitalsignature.Make_Signature;

/** A row of the size sheet: selects size n (1 to 5), gives the pad its widths, closes the sheet. */
abstract class SizeClickListener implements View.OnClickListener {
    private final Make_Signature activity;
    private final int size;

    SizeClickListener(Make_Signature activity, int size) {
        this.activity = activity;
        this.size = size;
    }

    @Override
    public void onClick(View view) {
        activity.selectedSize = size;
        PenSize penSize = activity.penSizes.get(size - 1);
        activity.signaturePad.setMinWidth(penSize.minWidth);
        activity.signaturePad.setMaxWidth(penSize.maxWidth);
        activity.sizeSheet.dismiss();
    }
}

/*
 * Shows a ColorPicker view, preset to a starting color, inside an alert dialog with OK and Cancel
 * buttons. OK reads the picker's current color and passes it to the listener given to the
 * constructor, while Cancel only dismisses the dialog and never calls the listener.
 */
package com.dravito.digitalsignature;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.RelativeLayout;

public class ColorPickerDialog extends AlertDialog {
    private final OnColorSelectedListener onColorSelectedListener;
    private ColorPicker colorPickerView;

    public ColorPickerDialog(Context context, int initialColor,
                             OnColorSelectedListener colorSelectedListener) {
        super(context);
        this.onColorSelectedListener = colorSelectedListener;

        RelativeLayout rl = new RelativeLayout(context);
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
        lp.addRule(13);
        this.colorPickerView = new ColorPicker(context);
        colorPickerView.setColor(initialColor);
        rl.addView(this.colorPickerView, lp);


        // The onClickListener field is already set at this point, because Java runs field
        // initializers before the rest of the constructor body.
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), onClickListener);
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), onClickListener);

        setView(rl);
    }

    private DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // The color is read at click time, so it reflects the user's last choice
                    // rather than initialColor.
                    int selectedColor = colorPickerView.getColor();
                    ColorPickerDialog.this.onColorSelectedListener.onColorSelected(selectedColor);
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };

    public interface OnColorSelectedListener {
        void onColorSelected(int selectedColor);
    }
}

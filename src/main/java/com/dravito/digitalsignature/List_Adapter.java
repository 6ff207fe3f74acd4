package com.dravito.digitalsignature;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * One row per brush size label ("1X".."5X") in the size dialog's list.
 */
public class List_Adapter extends ArrayAdapter<String> {
    public List_Adapter(Context context, String[] sizes) {
        super(context, android.R.layout.simple_list_item_1, sizes);
    }
}

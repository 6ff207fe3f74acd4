/*
 * Click listener for the home screen's signatures card; its onClick does nothing.
 */
package com.dravito.digitalsignature;

import android.view.View;

public final class SignaturesCardClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {

    }
}

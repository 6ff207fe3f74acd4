package com.google.android.gms.internal.ads;

import android.view.View;
import android.widget.LinearLayout;

/** View binding of activity_about_us (AboutUs): x is the ad view. */
public final class h0 {
    public final View x;

    public h0(LinearLayout root, int kind, View x) {
        this.x = x;
    }
}

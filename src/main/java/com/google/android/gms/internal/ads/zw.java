package com.google.android.gms.internal.ads;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

/** View binding of activity_stamps (Stamps). */
public final class zw {
    public final LinearLayout n;
    public final AdView p;
    public final RecyclerView x;

    public zw(LinearLayout root, AdView adView, RecyclerView rv) {
        this.n = root;
        this.p = adView;
        this.x = rv;
    }
}

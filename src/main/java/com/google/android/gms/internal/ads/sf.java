package com.google.android.gms.internal.ads;

import android.widget.ImageView;
import android.widget.LinearLayout;

/** View binding of activity_show_signed_image (ShowSignedImage). */
public final class sf {
    public final LinearLayout p;
    public final ImageView x;

    public sf(LinearLayout root, int n, ImageView imageView) {
        this.p = root;
        this.x = imageView;
    }
}

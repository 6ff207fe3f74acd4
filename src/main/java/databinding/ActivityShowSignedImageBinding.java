/*
 * Holds the root LinearLayout and the ImageView of the signed-image screen's layout, both set once
 * in the constructor.
 */
package databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;

/** View binding of activity_show_signed_image (ShowSignedImage). */
public final class ActivityShowSignedImageBinding {
    public final LinearLayout root;
    public final ImageView iv;

    public ActivityShowSignedImageBinding(LinearLayout root, ImageView iv) {
        this.root = root;
        this.iv = iv;
    }
}

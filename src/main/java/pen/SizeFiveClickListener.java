/*
 * Binds size 5 to the shared handler, which reads penSizes index 4.
 */
package pen;

import com.dravito.digitalsignature.Make_Signature;

public class SizeFiveClickListener extends SizeClickListener {
    public SizeFiveClickListener(Make_Signature activity) {
        super(activity, 5);
    }
}

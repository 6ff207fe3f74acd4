/*
 * Binds size 2 to the shared handler, which reads penSizes index 1.
 */
package pen;

import com.dravito.digitalsignature.Make_Signature;

public class SizeTwoClickListener extends SizeClickListener {
    public SizeTwoClickListener(Make_Signature activity) {
        super(activity, 2);
    }
}

/*
 * Binds size 4 to the shared handler, which reads penSizes index 3.
 */
package pen;

import com.dravito.digitalsignature.Make_Signature;

public class SizeFourClickListener extends SizeClickListener {
    public SizeFourClickListener(Make_Signature activity) {
        super(activity, 4);
    }
}

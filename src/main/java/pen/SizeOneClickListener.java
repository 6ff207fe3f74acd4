/*
 * Binds size 1 to the shared handler, which reads penSizes index 0.
 */
package pen;

import com.dravito.digitalsignature.Make_Signature;

public class SizeOneClickListener extends SizeClickListener {
    public SizeOneClickListener(Make_Signature activity) {
        super(activity, 1);
    }
}

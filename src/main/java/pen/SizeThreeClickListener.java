/*
 * Binds size 3 to the shared handler, which reads penSizes index 2.
 */
package pen;

import com.dravito.digitalsignature.Make_Signature;

public class SizeThreeClickListener extends SizeClickListener {
    public SizeThreeClickListener(Make_Signature activity) {
        super(activity, 3);
    }
}

package databinding

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.xiaopo.flying.sticker.StickerView

/** View binding of activity_sign_on_photo_kotlin. */
class ActivitySignOnPhotoKotlinBinding(
    val root: LinearLayout,
    val bkImg: ImageView,
    val insTxt: TextView,
    val mianFrame: FrameLayout,
    val stickerView: StickerView
)

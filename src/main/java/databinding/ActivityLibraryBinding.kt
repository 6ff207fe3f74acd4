package databinding

import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.cardview.widget.CardView

/** View binding of activity_library. */
class ActivityLibraryBinding(
    val root: LinearLayout,
    val imgCrdView: CardView,
    val nativeAdView: FrameLayout,
    val pdfCrdV: CardView,
    val transSignedCrdView: CardView
)

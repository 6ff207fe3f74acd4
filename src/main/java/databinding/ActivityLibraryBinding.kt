package databinding

import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.cardview.widget.CardView

/** View binding of activity_library: ivPdf is the images card, tvPdf the PDF card, libPdfRel the signatures card. */
class ActivityLibraryBinding(
    val root: LinearLayout,
    val ivPdf: CardView,
    val nativeAdView: FrameLayout,
    val tvPdf: CardView,
    val libPdfRel: CardView
)

package databinding

import android.widget.Button
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.google.android.gms.ads.AdView

/** View binding of activity_date_pick_kotlin. */
class DatePickBinding(
    val root: LinearLayout,
    val adView: AdView,
    val btnSlctClr: Button,
    val simpleDatePicker: DatePicker,
    val todayDateCv: CardView,
    val todayDateTv: TextView
)

/*
 * Lets the user choose a date on a date picker and shows it as dd/MM/yyyy text, starting with
 * today's date, beside a banner ad. onCreate builds the view binding by hand, sets up the toolbar
 * and loads the ad. It then attaches three listeners: a button copies the picker's date into the
 * text and selectedDate, a card moves the picker back to today, and a layout listener keeps
 * selectedDate equal to the text on screen.
 */
package com.dravito.digitalsignature.kotlin

import android.os.Bundle
import android.widget.Button
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import com.google.android.gms.ads.AdView
import androidx.viewbinding.ViewBindings
import com.google.android.gms.ads.AdRequest
import com.dravito.digitalsignature.R
import databinding.DatePickBinding
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DatePickKotlin : AppCompatActivity() {


    /**
     * selectedDate mirrors the date text; pickedYear and pickedMonth hold the picker's year and
     * zero-based month from the last button click.
     */
    private var selectedDate: String = ""
    private var pickedYear: Int = 0
    private var pickedMonth: Int = 0

    lateinit var toolbar: Toolbar
    lateinit var binding: DatePickBinding

    companion object {
        private const val DEFAULT_ZERO = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(R.layout.activity_date_pick_kotlin, null, false)
        // Returns Nothing, so each elvis below gives a non-null view type or throws with the
        // missing view's resource name.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Every view of the layout is looked up in order; the first missing one is reported
        val adView = ViewBindings.findChildViewById(view, R.id.adView) as AdView? ?: missingView(R.id.adView)
        val btnSlctClr = ViewBindings.findChildViewById(view, R.id.btnSlctClr) as Button? ?: missingView(R.id.btnSlctClr)
        // These two views are only checked for presence; the binding does not keep them.
        if ((ViewBindings.findChildViewById(view, R.id.custom_date_tv) as TextView?) == null) missingView(R.id.custom_date_tv)
        if ((ViewBindings.findChildViewById(view, R.id.pdf_item_crdV) as CardView?) == null) missingView(R.id.pdf_item_crdV)
        val simpleDatePicker = ViewBindings.findChildViewById(view, R.id.simpleDatePicker) as DatePicker? ?: missingView(R.id.simpleDatePicker)
        val todayDateCv = ViewBindings.findChildViewById(view, R.id.today_date_cv) as CardView? ?: missingView(R.id.today_date_cv)
        val todayDateTv = ViewBindings.findChildViewById(view, R.id.today_date_tv) as TextView? ?: missingView(R.id.today_date_tv)
        binding = DatePickBinding(view as LinearLayout, adView, btnSlctClr, simpleDatePicker, todayDateCv, todayDateTv)
        setContentView(binding.root)

        toolbar = findViewById(R.id.c_toolbar)
        setSupportActionBar(toolbar)
        toolbar.title = "Date Picker"
        toolbar.subtitle = ""
        (toolbar.getChildAt(DEFAULT_ZERO) as TextView).textSize = 16f
        toolbar.setNavigationIcon(R.drawable.back_icon)
        toolbar.setNavigationOnClickListener { finish() }




        val adRequest = AdRequest.Builder().build()
        binding.adView.loadAd(adRequest)


        val simpleDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        binding.todayDateTv.text = simpleDateFormat.format(Date())



        binding.btnSlctClr.setOnClickListener {
            pickedYear = binding.simpleDatePicker.year
            pickedMonth = binding.simpleDatePicker.month
            // The picker's month is zero-based, hence the plus one; day 7, month 0 and year 987
            // give 07/01/0987.
            selectedDate = String.format(
                Locale.getDefault(),
                "%02d/%02d/%04d",
                binding.simpleDatePicker.dayOfMonth,
                pickedMonth + 1,
                pickedYear
            )
            binding.todayDateTv.text = selectedDate
        }


        // Runs on every layout pass, so selectedDate also picks up today's date set above before
        // any button click.
        binding.todayDateTv.viewTreeObserver.addOnGlobalLayoutListener {
            selectedDate = binding.todayDateTv.text.toString()
        }



        // Only the picker moves back to today; the text keeps its old value until the button is
        // clicked again.
        binding.todayDateCv.setOnClickListener {
            val today = Calendar.getInstance()
            binding.simpleDatePicker.updateDate(
                today.get(Calendar.YEAR),
                today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH)
            )
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the ad view together with the activity.
        if (binding.adView != null) {
            binding.adView.destroy()
        }
    }
}

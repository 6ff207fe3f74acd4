/*
 * Collects a line of text from the user, previews it in a TextView and returns the text with that
 * preview's measured size to the calling activity. onCreate looks up each required child view by
 * hand, builds the binding, then sets up the toolbar, the banner ad and two listeners. The
 * listeners write the shared fields signText, textWidth and textHeight. onOptionsItemSelected
 * reads those fields when the check action is tapped: empty text shows a top snackbar, and
 * anything else is sent back through setResult before the activity finishes.
 */
package com.dravito.digitalsignature.kotlin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import androidx.viewbinding.ViewBindings
import com.google.android.material.snackbar.Snackbar

import com.dravito.digitalsignature.R

import databinding.ActivityTextOnPdfBinding

class TextOnPdf : AppCompatActivity() {
    lateinit var binding: ActivityTextOnPdfBinding
    lateinit var toolbar: Toolbar
    /**
     * Preview size in pixels. It stays 0 until the first layout pass, and both the layout listener
     * and the text watcher overwrite it.
     */
    var textWidth = 0
    var textHeight = 0
    /**
     * Last text typed into the edit box. While it is empty, the check action refuses to return a
     * result.
     */
    var signText = ""

    companion object {
        const val ZERO: Int = 0
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflate the layout and bind its required child views
        val rootView = layoutInflater.inflate(R.layout.activity_text_on_pdf, null, false)
        // Holds the ID of the view currently being looked up, and moves on to the next ID after
        // each successful lookup. If adView is found but ed_tv is null, missingId is R.id.ed_tv,
        // so the exception at the end names ed_tv.
        var missingId = R.id.adView
        val adView = ViewBindings.findChildViewById<AdView>(rootView, R.id.adView)
        if (adView != null) {
            missingId = R.id.ed_tv
            val edTv = ViewBindings.findChildViewById<EditText>(rootView, R.id.ed_tv)
            if (edTv != null) {
                // Assumes the layout root is a LinearLayout. Any other root fails here with a
                // ClassCastException instead of the named exception below.
                val rootLayout = rootView as LinearLayout
                if (ViewBindings.findChildViewById<RelativeLayout>(rootView, R.id.relLayout) != null) {
                    val tv = ViewBindings.findChildViewById<TextView>(rootView, R.id.tv)
                    if (tv != null) {
                        binding = ActivityTextOnPdfBinding(rootLayout, adView, edTv, tv)
                        setContentView(binding.root)
                        toolbar = findViewById(R.id.c_toolbar)
                        setSupportActionBar(toolbar)
                        toolbar.title = "Text"
                        toolbar.subtitle = ""
                        (toolbar.getChildAt(0) as TextView).textSize = 16f
                        toolbar.setNavigationIcon(R.drawable.back_icon)
                        toolbar.setNavigationOnClickListener {
                            finish()
                        }
                        val adRequest = AdRequest.Builder().build()
                        binding.adView.loadAd(adRequest)

                        // Runs after every layout pass. It therefore records the size the preview
                        // has once new text has actually been laid out.
                        binding.tv.viewTreeObserver.addOnGlobalLayoutListener {
                            textWidth = binding.tv.measuredWidth
                            textHeight = binding.tv.height
                        }

                        binding.edTv.addTextChangedListener(object : TextWatcher {
                            override fun afterTextChanged(p: Editable?) {}
                            override fun beforeTextChanged(p: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                            override fun onTextChanged(p: CharSequence?, p1: Int, p2: Int, p3: Int) {
                                if (p != null) {
                                    // Keep the preview text inside horizontal margins and record its size
                                    val params = RelativeLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                    )
                                    // Left and right margins are 100 pixels each, so wrap_content
                                    // text cannot reach the screen edges.
                                    params.setMargins(100, 0, 100, 0)
                                    binding.tv.layoutParams = params
                                    // These values come from the layout before the new text is
                                    // assigned on the next lines. The global layout listener
                                    // replaces them once the relayout happens.
                                    textWidth = binding.tv.measuredWidth
                                    textHeight = binding.tv.height
                                    signText = p.toString()
                                    binding.tv.text = signText
                                }
                            }

                        })
                        // Date (condition 2) starts with today's date, as DatePickKotlin shows it.
                        if (intent.getIntExtra("condition", 1) == 2) {
                            // setText fires the watcher registered above, so signText holds the
                            // date right away. The watcher must be added before this call for that
                            // to happen.
                            binding.edTv.setText(SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date()))
                        }
                        // Returning here on success skips the throw at the end of the method.
                        return
                    }
                    missingId = R.id.tv
                } else {
                    missingId = R.id.relLayout
                }
            }
        }
        // getResourceName gives the package:type/entry form of the missing ID for the exception
        // message.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_check -> {
                if (signText != null) {
                    // With empty text the activity stays open, and the hint repeats the snackbar
                    // message.
                    if (signText.length <= 0) {
                        Log.d("dadadasd", "Enter Text")
                        val snackBar = Snackbar.make(
                            toolbar,
                            "Please Enter Some Text", Snackbar.LENGTH_SHORT
                        )

                        val snackView = snackBar.view
                        snackView.setBackgroundColor(resources.getColor(R.color.toolbar_color))
                        // Casts the snackbar view's layout params to FrameLayout.LayoutParams.
                        // Gravity TOP moves the snackbar from the bottom edge to the top.
                        val params = snackView.layoutParams as FrameLayout.LayoutParams
                        params.gravity = Gravity.TOP
                        snackView.layoutParams = params

                        snackBar.show()

                        binding.edTv.hint = "Please Enter Some Text"

                    } else {
                        val returnIntent = Intent()
                        // The caller reads these three extras. The sizes are whatever the preview
                        // measured most recently.
                        returnIntent.putExtra("signText", signText)
                        returnIntent.putExtra("textWidth", textWidth)
                        returnIntent.putExtra("textHeight", textHeight)
                        setResult(Activity.RESULT_OK, returnIntent)
                        finish()
                    }
                }
            }
        }
        // Every item, the check action included, still goes to the superclass, whose return value
        // is reported.
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.text_toolbar_menu, menu)
        // Returning true makes the inflated menu visible.
        return true
    }

    public override fun onDestroy() {
        super.onDestroy()
        if (binding.adView != null) {
            // Releases the ad view together with the activity.
            binding.adView.destroy()
        }
    }
}

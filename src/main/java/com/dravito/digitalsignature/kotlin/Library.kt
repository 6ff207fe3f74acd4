/*
 * Shows a screen with three clickable cards and a frame for a native ad under a toolbar with a
 * back button. onCreate checks that every required view exists, throwing with the missing view's
 * resource name. It then builds the binding from the views it keeps, sets up the toolbar, starts
 * the native ad load and attaches a listener to each card.
 */
package com.dravito.digitalsignature.kotlin

import ads.NativeAdHelper
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings
import com.dravito.digitalsignature.R
import databinding.ActivityLibraryBinding
import listeners.ImagesCardListener
import listeners.LibraryNavListener
import listeners.PdfCardListener
import listeners.SignsCardListener

class Library : AppCompatActivity() {
    lateinit var toolbar : Toolbar
    lateinit var binding: ActivityLibraryBinding
    lateinit var nativeAdLayout: FrameLayout
    companion object {
        /**
         * Compile-time alias for RESULT_CANCELED.
         */
        const val defaultState = android.app.Activity.RESULT_CANCELED
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_library,null, false)

        // Reports a required view that the layout lacks
        fun missingView(id: Int): Nothing {
            // getResourceName gives the full name, so a missing guideline2 would read as "Missing
            // required view with ID: com.dravito.digitalsignature:id/guideline2".
            val resourceName = root.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }

        // These views are only checked for presence; their references are not kept.
        if ((ViewBindings.findChildViewById(root, R.id.guideline2) as Guideline?) == null) missingView(R.id.guideline2)
        if ((ViewBindings.findChildViewById(root, R.id.guideline3) as Guideline?) == null) missingView(R.id.guideline3)
        if ((ViewBindings.findChildViewById(root, R.id.guideline6) as Guideline?) == null) missingView(R.id.guideline6)
        if ((ViewBindings.findChildViewById(root, R.id.imageView) as ImageView?) == null) missingView(R.id.imageView)
        if ((ViewBindings.findChildViewById(root, R.id.imageView1) as ImageView?) == null) missingView(R.id.imageView1)
        if ((ViewBindings.findChildViewById(root, R.id.imageView4) as ImageView?) == null) missingView(R.id.imageView4)
        // The Nothing return type of missingView lets it sit after ?:, so these values are
        // non-null from here on.
        val imgCard = (ViewBindings.findChildViewById(root, R.id.img_crdView) as CardView?) ?: missingView(R.id.img_crdView)
        val nativeAdView = (ViewBindings.findChildViewById(root, R.id.nativeAdfLayout) as FrameLayout?) ?: missingView(R.id.nativeAdfLayout)
        val pdfCard = (ViewBindings.findChildViewById(root, R.id.pdf_crdV) as CardView?) ?: missingView(R.id.pdf_crdV)
        if ((ViewBindings.findChildViewById(root, R.id.pdf_data_added) as TextView?) == null) missingView(R.id.pdf_data_added)
        if ((ViewBindings.findChildViewById(root, R.id.pdf_file_name) as TextView?) == null) missingView(R.id.pdf_file_name)
        if ((ViewBindings.findChildViewById(root, R.id.pdf_file_name1) as TextView?) == null) missingView(R.id.pdf_file_name1)
        if ((ViewBindings.findChildViewById(root, R.id.pdf_file_name4) as TextView?) == null) missingView(R.id.pdf_file_name4)
        val transSignedCard = (ViewBindings.findChildViewById(root, R.id.trans_signed_crdView) as CardView?) ?: missingView(R.id.trans_signed_crdView)

        // The root has to be a LinearLayout for this cast to succeed.
        binding = ActivityLibraryBinding(root as LinearLayout, imgCard, nativeAdView, pdfCard, transSignedCard)
        setContentView(root)
        toolbar = findViewById(R.id.c_toolbar)
        setSupportActionBar(toolbar)

        // The title is set after setSupportActionBar so the toolbar's text is set here, not taken
        // from the activity label; the first-child cast throws if that child is not a TextView.
        with(toolbar) {
            title = "Library"
            subtitle = ""
            (getChildAt(0) as TextView) .textSize = 16f

            setNavigationIcon(R.drawable.back_icon)
            setNavigationOnClickListener(LibraryNavListener(this@Library))
        }
        // Looked up again after setContentView; this frame is the one loadNativeAd fills.
        nativeAdLayout = findViewById(R.id.nativeAdfLayout)
        NativeAdHelper.loadNativeAd(this, nativeAdLayout)

        // Listeners are set on the bound cards, the same instances checked above.
        binding.pdfCrdV.setOnClickListener(PdfCardListener(this@Library))
        binding.transSignedCrdView.setOnClickListener(SignsCardListener(this@Library))
        binding.imgCrdView.setOnClickListener(ImagesCardListener(this@Library))
    }


}

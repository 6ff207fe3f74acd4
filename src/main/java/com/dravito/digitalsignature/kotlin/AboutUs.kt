/*
 * Shows the about page with a toolbar whose back arrow closes the screen, and a banner ad that is
 * loaded in onCreate and destroyed in onDestroy. The view binding is built by hand from the
 * inflated layout, so the layout and its ad view must exist before any toolbar or ad call runs.
 */
package com.dravito.digitalsignature.kotlin

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.gms.ads.AdView
import androidx.viewbinding.ViewBindings
import com.google.android.gms.ads.AdRequest
import com.dravito.digitalsignature.R
import databinding.ActivityAboutUsBinding

class AboutUs : AppCompatActivity() {
    private lateinit var binding: ActivityAboutUsBinding
    lateinit var toolbar: Toolbar

    companion object {
        private const val DEFAULT_ZERO = 0

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_about_us, null, false)
        // Fails at once, naming the missing resource, if the layout has no ad view, instead of
        // failing later at loadAd.
        val adView = ViewBindings.findChildViewById(view, R.id.adView) as AdView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.adView)
            )
        // The layout's root must be a LinearLayout, the type the binding takes; any other root
        // type fails this cast.
        val root = view as LinearLayout
        binding = ActivityAboutUsBinding(root, adView)
        setContentView(root)

        toolbar = root.findViewById(R.id.c_toolbar)
        setSupportActionBar(toolbar)


        toolbar.title = "About Us"
        toolbar.subtitle = ""
        (toolbar.getChildAt(DEFAULT_ZERO) as TextView).textSize = 16f
        toolbar.setNavigationIcon(R.drawable.back_icon)
        // The navigation arrow only finishes this activity, which returns to whatever screen
        // started it.
        toolbar.setNavigationOnClickListener { finish() }


        val adRequest = AdRequest.Builder().build()
        binding.adView.loadAd(adRequest)
    }

    override fun onDestroy() {
        super.onDestroy()
        val adView = binding.adView
        if (adView != null) {
            adView.destroy()
        }
    }
}

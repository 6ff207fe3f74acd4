/*
 * Shows a policy page from the app's assets in a WebView under a toolbar with a back button.
 * onCreate checks that the layout has the WebView, builds the binding, sets up the toolbar and
 * then loads the page.
 */
package com.dravito.digitalsignature.kotlin

import android.os.Bundle
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBindings
import com.dravito.digitalsignature.R
import listeners.PolicyNavListener
import viewbinding.ActivityPrivacyPolicyBinding

class PrivacyPolicy : AppCompatActivity() {
    lateinit var toolbar : Toolbar
    lateinit var binding: ActivityPrivacyPolicyBinding
    val policyPage = "privacylink.html"
    companion object {
        const val defaultState = android.app.Activity.RESULT_CANCELED
    }


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_privacy_policy,null, false)
        // A missing WebView throws with its full resource name before anything is shown.
        val webView = ViewBindings.findChildViewById(root, R.id.webView) as WebView?
        if (webView == null) {
            val resourceName = root.resources.getResourceName(R.id.webView)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        // The root has to be a LinearLayout for this cast to succeed.
        binding = ActivityPrivacyPolicyBinding(root as LinearLayout, webView)
        setContentView(root)
        toolbar = root.findViewById(R.id.c_toolbar)
        setSupportActionBar(toolbar)
        with(toolbar) {
            title = "Privacy Policy"
            subtitle = ""
            (getChildAt(0) as TextView) .textSize = 16f
            setNavigationIcon(R.drawable.back_icon)
            setNavigationOnClickListener(PolicyNavListener(this@PrivacyPolicy))
        }

        // Set before loadUrl so the page's scripts can run on its first load.
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.loadUrl("file:///android_asset/" + policyPage)
    }


}

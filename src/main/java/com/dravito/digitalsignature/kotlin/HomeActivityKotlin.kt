/*
 * Builds a screen on a DrawerLayout with a toolbar, clickable rows in the drawer and cards in the
 * main content, and hands each view's clicks to a listener object that receives this activity.
 * onCreate inflates and binds the layout by hand and looks up every view. It starts Firebase
 * Analytics and Mobile Ads, then swaps the drawer toggle's indicator for a custom icon whose
 * clicks go to its own listener. The two permission methods and loadInterstitialAd are public
 * entry points, and the loaded interstitial is kept in mInterstitialAd.
 */
package com.dravito.digitalsignature.kotlin

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.permissionx.guolindev.PermissionX
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.dravito.digitalsignature.R
import databinding.ActivityHomeKotlinBinding
import listeners.AboutClickListener
import listeners.AboutUsCardListener
import listeners.AdsInitListener
import listeners.DrawerNavListener
import listeners.ImagePermissionCallback
import listeners.ImageRationale
import listeners.ImageSettingsForward
import listeners.LibCardListener
import listeners.LibraryClickListener
import listeners.MakeSignCardListener
import listeners.MakeSignClickListener
import listeners.PolicyClickListener
import listeners.PrivacyPolicyCardListener
import listeners.ShareClickListener
import listeners.SignClickListener
import listeners.SignImageClickListener
import listeners.SignPdfClickListener
import listeners.SignPermissionCallback
import listeners.SignPhotoClickListener
import listeners.SignRationale
import listeners.SignSettingsForward
import listeners.ViewPdfCardListener
import listeners.ViewPdfClickListener

class HomeActivityKotlin : AppCompatActivity(){

    /**
     * Built by hand in onCreate around the inflated root instead of through a generated inflate
     * call.
     */
    lateinit var binding: ActivityHomeKotlinBinding
    lateinit var toolbar: Toolbar
    /**
     * Drawer rows; each gets its own click listener class in onCreate.
     */
    lateinit var sig_lin: LinearLayout
    lateinit var sig_photo_lin: LinearLayout
    lateinit var view_pdf_lin: LinearLayout
    lateinit var lib_lin: LinearLayout
    lateinit var make_sign_lin: LinearLayout
    lateinit var policy_lin: LinearLayout
    lateinit var about_lin: LinearLayout
    lateinit var share_lin: LinearLayout

    /**
     * Cleared to null when a load fails and set when one succeeds, so a non-null value is the most
     * recently loaded interstitial.
     */
    var mInterstitialAd : InterstitialAd ?= null

    companion object {
        @JvmField var sActive: Boolean = false


    }

    /**
     * Asks for storage read and write through PermissionX. The rationale and settings handlers
     * have to be registered before request() starts the flow, and the outcome goes to a
     * SignPermissionCallback that holds this activity and navToHome.
     */
    fun requestSignPermission(navToHome: Intent) {
        val mixPermissionCheck = PermissionX.init(this@HomeActivityKotlin)
            .permissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        mixPermissionCheck.onExplainRequestReason(SignRationale())
        mixPermissionCheck.onForwardToSettings(SignSettingsForward())
        mixPermissionCheck.request(SignPermissionCallback(this@HomeActivityKotlin,navToHome))
    }

    /**
     * Same request as requestSignPermission; only the rationale, settings and result classes
     * differ, and here they are the Image variants.
     */
    fun requestImagePermission(navToHome: Intent) {
        val mixPermissionCheck = PermissionX.init(this@HomeActivityKotlin)
            .permissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        mixPermissionCheck.onExplainRequestReason(ImageRationale())
        mixPermissionCheck.onForwardToSettings(ImageSettingsForward())
        mixPermissionCheck.request(ImagePermissionCallback(this@HomeActivityKotlin, navToHome))
    }


    /**
     * Loads one interstitial for the ad unit id in the inter_ad_id string resource; the result
     * arrives later through the callback, not as a return value.
     */
    fun loadInterstitialAd() {

        val adRequest = AdRequest.Builder().build()

        InterstitialAd.load(this@HomeActivityKotlin,resources.getString(R.string.inter_ad_id), adRequest,
            object : InterstitialAdLoadCallback() {
                // A failed load leaves no ad, so any earlier reference is dropped too.
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    mInterstitialAd = null
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd
                    // The full-screen callback is attached only to an ad that loaded, and it
                    // receives this activity.
                    var contentCallback: InterstitialCallback = InterstitialCallback(this@HomeActivityKotlin)
                    interstitialAd.setFullScreenContentCallback(contentCallback)
                }
            })
    }

    /**
     * Cards in the main content area, wired to listener classes separate from the drawer rows.
     */
    lateinit var sign_pdf_cv: CardView
    lateinit var sign_image_cv: CardView
    lateinit var make_sign_cv: CardView
    lateinit var lib_cv: CardView
    lateinit var view_pdf_cv: CardView
    lateinit var privacy_policy_cv: CardView
    lateinit var about_us_cv: CardView
    lateinit var nativeAdfLayout : FrameLayout

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // Inflated with no parent; the null check fails fast with a message naming rootView before
        // the cast below.
        val root = layoutInflater.inflate(R.layout.activity_home_kotlin,null, false)
        if (root == null) {
            throw NullPointerException("rootView")
        }
        // The layout's root must itself be a DrawerLayout or the cast throws ClassCastException;
        // the same view is passed as both constructor arguments.
        binding = ActivityHomeKotlinBinding(root as DrawerLayout, root)
        val view = binding.root

        setContentView(view)

         toolbar = view.findViewById(R.id.c_toolbar)
        val tv_pdf = root.findViewById<TextView>(R.id.tv_pdf)
        val tv_img = root.findViewById<TextView>(R.id.tv_img)
        val tv_pdf_view = root.findViewById<TextView>(R.id.tv_pdf_view)
        val tv_lib = root.findViewById<TextView>(R.id.tv_lib)
        val tv_make_sign = root.findViewById<TextView>(R.id.tv_make_sign)
        val tv_about_us = root.findViewById<TextView>(R.id.tv_about_us)
        sign_pdf_cv = root.findViewById(R.id.sign_pdf_cv)
        sign_image_cv = root.findViewById(R.id.sign_image_cv)
        make_sign_cv = root.findViewById(R.id.make_sign_cv)
        lib_cv = root.findViewById(R.id.lib_cv)
        view_pdf_cv = root.findViewById(R.id.view_pdf_cv)
        privacy_policy_cv = root.findViewById(R.id.privacy_policy_cv)
        about_us_cv = root.findViewById(R.id.about_us_cv)
        nativeAdfLayout = root.findViewById(R.id.nativeAdfLayout)
        // Initialise Firebase Analytics
        Firebase.analytics
        // Initialization runs asynchronously and reports completion to AdsInitListener built with
        // this activity.
        MobileAds.initialize(this, AdsInitListener(this@HomeActivityKotlin))


        sig_lin = root.findViewById(R.id.sig_lin)
        sig_photo_lin = root.findViewById(R.id.sig_photo_lin)
        view_pdf_lin = root.findViewById(R.id.view_pdf_lin)
        lib_lin = root.findViewById(R.id.lib_lin)
        make_sign_lin = root.findViewById(R.id.make_sign_lin)
        policy_lin = root.findViewById(R.id.policy_lin)
        about_lin = root.findViewById(R.id.about_lin)
        share_lin = root.findViewById(R.id.share_lin)

        sig_lin.setOnClickListener(SignClickListener(this@HomeActivityKotlin))

        sig_photo_lin.setOnClickListener(SignPhotoClickListener(this@HomeActivityKotlin))

        view_pdf_lin.setOnClickListener(ViewPdfClickListener(this@HomeActivityKotlin))

        lib_lin.setOnClickListener(LibraryClickListener(this@HomeActivityKotlin))

        make_sign_lin.setOnClickListener(MakeSignClickListener(this@HomeActivityKotlin))

        policy_lin.setOnClickListener(PolicyClickListener(this@HomeActivityKotlin))

        about_lin.setOnClickListener(AboutClickListener(this@HomeActivityKotlin))

        share_lin.setOnClickListener(ShareClickListener(this@HomeActivityKotlin))


        // The title resize that follows assumes the toolbar's first child is a TextView; any other
        // first child, or none at all, makes the cast throw.
        setSupportActionBar(toolbar)
        (toolbar.getChildAt(0) as TextView).textSize = 16f


        // Make a toggle button for open and close of drawer

        // Content descriptions are not used while the drawer indicator is disabled
        val toggle = ActionBarDrawerToggle(
            this,
            binding.drawerLayout,
            toolbar,
            0,
            0
        )

        val upArrowResid = R.drawable.vector_menu_icon
        val upArrow = getResources().getDrawable(upArrowResid)

        // Display Custom Toggle Button On the toolbar
        toggle.isDrawerIndicatorEnabled = false
        // With the drawer indicator disabled, the toggle shows this drawable as the navigation
        // icon and routes its clicks to toolbarNavigationClickListener instead of opening the
        // drawer itself, which is why DrawerNavListener is set below.
        toggle.setHomeAsUpIndicator(upArrow)
        // Registering the toggle lets it track drawer open and close events, and syncState then
        // aligns the icon with the drawer's current state.
        binding.drawerLayout.addDrawerListener(toggle)
        toggle.syncState()
        toggle.toolbarNavigationClickListener = DrawerNavListener(this@HomeActivityKotlin)

        // Each card gets its own listener class holding this activity.
        sign_pdf_cv.setOnClickListener(SignPdfClickListener(this@HomeActivityKotlin))
        sign_image_cv.setOnClickListener(SignImageClickListener(this@HomeActivityKotlin))
        make_sign_cv.setOnClickListener(MakeSignCardListener(this@HomeActivityKotlin))
        lib_cv.setOnClickListener(LibCardListener(this@HomeActivityKotlin))
        view_pdf_cv.setOnClickListener(ViewPdfCardListener(this@HomeActivityKotlin))
        privacy_policy_cv.setOnClickListener(PrivacyPolicyCardListener(this@HomeActivityKotlin))
        about_us_cv.setOnClickListener(AboutUsCardListener(this@HomeActivityKotlin))


    }

}

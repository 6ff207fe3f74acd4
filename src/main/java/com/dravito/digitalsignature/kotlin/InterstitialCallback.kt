package com.dravito.digitalsignature.kotlin

import android.app.Activity
import com.google.android.gms.ads.FullScreenContentCallback

/** Full-screen events of an interstitial shown over the given activity. */
class InterstitialCallback(private val activity: Activity) : FullScreenContentCallback() {
    /** A dismissed ad is used up, so the home screen loads the next one. */
    override fun onAdDismissedFullScreenContent() {
        if (activity is HomeActivityKotlin) activity.loadInterstitialAd()
    }
}

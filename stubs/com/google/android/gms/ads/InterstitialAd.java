/* Stand-in for Google Mobile Ads, which is not served here: no ad is ever served. */
package com.google.android.gms.ads;

import android.content.Context;

/** The older interstitial: every load fails, so it is never loaded and never shows. */
public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) {
            listener.onAdFailedToLoad(new LoadAdError(LoadAdError.NO_FILL, "No ad to show."));
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}

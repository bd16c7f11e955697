package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the ad network's interstitial ad, which is not rebuilt here: it never has an ad
 * loaded, so show() is never reached by the app.
 */
public class InterstitialAd {
    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}

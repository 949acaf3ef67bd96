package com.xx.moviemaker.util;

import android.app.Activity;

import com.facebook.ads.InterstitialAd;

/** The home screen's interstitial ad: shown before a job only once it has loaded. */
public class InterstitialManager {
    private final InterstitialAd interstitialAd;

    public InterstitialManager(Activity activity) {
        interstitialAd = new InterstitialAd(activity, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.loadAd();
    }

    public boolean shouldShow() {
        return interstitialAd.isAdLoaded();
    }

    public void show() {
        interstitialAd.show();
    }
}

package com.xx.moviemaker.util;

import android.app.Activity;

import com.facebook.ads.l;

/** The home screen's interstitial ad: shown before a job only once it has loaded. */
public class InterstitialManager {
    private final l interstitialAd;

    public InterstitialManager(Activity activity) {
        interstitialAd = new l(activity, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.a();
    }

    public boolean shouldShow() {
        return interstitialAd.b();
    }

    public void show() {
        interstitialAd.c();
    }
}

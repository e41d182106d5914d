package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads (no ad network here): the callbacks of a banner load.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}

package com.kakao.adfit.ads;

/**
 * Stand-in for Kakao AdFit (no ad network here): the callbacks of a banner load.
 */
public interface AdListener {
    void onAdLoaded();
    void onAdFailed(int errorCode);
    void onAdClicked();
}

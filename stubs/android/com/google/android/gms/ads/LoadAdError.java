package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads (no ad network here): why a banner did not load.
 */
public class LoadAdError {
    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}

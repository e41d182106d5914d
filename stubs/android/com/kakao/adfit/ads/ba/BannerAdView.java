package com.kakao.adfit.ads.ba;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kakao.adfit.ads.AdListener;

/**
 * Stand-in for Kakao AdFit's banner (no ad network here). A load shows a plain placeholder banner
 * when a client id is set and fails without one; the answer comes later on the main thread, and
 * not at all while paused or after destroy.
 */
public class BannerAdView extends FrameLayout {
    public static final int ERROR_NO_CLIENT_ID = 1;

    private AdListener adListener;
    private String clientId;
    private boolean paused = false;

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setRequestInterval(int seconds) {
    }

    public void setAdUnitSize(String size) {
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener == null || paused) {
                    return;
                }
                if (clientId == null || clientId.isEmpty()) {
                    adListener.onAdFailed(ERROR_NO_CLIENT_ID);
                    return;
                }
                removeAllViews();
                TextView banner = new TextView(getContext());
                banner.setText("AdFit");
                banner.setGravity(Gravity.CENTER);
                banner.setBackgroundColor(Color.parseColor("#FFE812"));
                addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                adListener.onAdLoaded();
            }
        });
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        adListener = null;
    }
}

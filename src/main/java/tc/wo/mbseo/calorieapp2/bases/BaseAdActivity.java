/*
 * Shows one bottom banner per screen, chosen by the app's language string: Korean builds try the
 * AdFit banner first and fall back to the Google banner if it fails, while other builds load
 * Google directly. initBannerAd runs on every start and hides both views, and each ad listener
 * reveals its view only after a successful load.
 */
package tc.wo.mbseo.calorieapp2.bases;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.kakao.adfit.ads.ba.BannerAdView;

import tc.wo.mbseo.calorieapp2.R;
import tc.wo.mbseo.calorieapp2.permissions.BasePermissionActivity;

public class BaseAdActivity extends BasePermissionActivity {
    /**
     * Compile-time switch that both onStart and initBannerAd check, so setting it to false skips
     * all ad setup.
     */
    public static final boolean AD_VISIBLE = true;

    private AdView mAdView;
    private BannerAdView dAd;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs at each start, before onResume, so dAd has already been looked up when resume
        // forwards to it.
        if(AD_VISIBLE){
            initBannerAd();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // dAd stays null before the first onStart or when the layout has no AdFit view, hence the
        // null checks in these lifecycle hooks.
        if(dAd!=null) {
            dAd.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(dAd!=null) {
            dAd.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(dAd!=null){
            dAd.destroy();
        }
    }

    protected void initBannerAd() {

        this.mAdView = findViewById(R.id.adView);
        this.dAd = findViewById(R.id.daumAdview);
        // A screen missing either view gets no ad at all, and the listeners below rely on both
        // views being non-null.
        if(dAd!=null && mAdView!=null) {
            int ad = (int) (Math.random() * 10) % 2;
            String language = getString(R.string.language);
            // Both start hidden, so nothing shows until a load succeeds.
            dAd.setVisibility(View.GONE);
            mAdView.setVisibility(View.GONE);
            if(BaseAdActivity.AD_VISIBLE) {
                if ("ko".equals(language)) {
                    initBottomDaumAd();
                } else {
                    initBottomGoogleAd();
                }
            }
        }

    }


    protected void initBottomGoogleAd(){
        if(mAdView!=null){
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener(){
                @Override
                public void onAdLoaded() {
                    // Hides AdFit too, because Google is also the fallback after a failed AdFit
                    // load.
                    mAdView.setVisibility(View.VISIBLE);
                    dAd.setVisibility(View.GONE);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    mAdView.setVisibility(View.GONE);
                }
            });
        }
    }



    protected void initBottomDaumAd(){
        this.dAd.setAdListener(new com.kakao.adfit.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                dAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailed(int errorCode) {
                dAd.setVisibility(View.GONE);
                initBottomGoogleAd();
            }

            @Override
            public void onAdClicked() {

            }
        });
        this.dAd.setClientId("YOUR_ADFIT_CLIENT_ID");
        this.dAd.setRequestInterval(30);
        this.dAd.setAdUnitSize("320x50");
        this.dAd.loadAd();

    }


}

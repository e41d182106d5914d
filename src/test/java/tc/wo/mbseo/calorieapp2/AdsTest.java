/*
 * Robolectric tests that start MainActivity through AppTestBase, seed ads on the local
 * CalorieServer with addAd, and then read view visibility to decide which banner, house ad or
 * dialog ad the app shows. TriggerAdImageView.CLICKED_AD is static and outlives a test, so the
 * tests that use the house ad clear it around their own clicks.
 */
package tc.wo.mbseo.calorieapp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.dordalio.triggerad.TriggerAdFragment;
import com.dordalio.triggerad.TriggerAdImageView;
import com.kakao.adfit.ads.ba.BannerAdView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Banner ads by language with the AdMob fallback, the detail ad and the house ad. */
public class AdsTest extends AppTestBase {

    /**
     * The house ad is found by type among the view pager's siblings rather than by id. The test
     * fails if no such sibling exists.
     */
    private static TriggerAdImageView houseAd(MainActivity main) {
        android.view.ViewGroup parent = (android.view.ViewGroup) main.findViewById(R.id.viewpager).getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof TriggerAdImageView) {
                return (TriggerAdImageView) parent.getChildAt(i);
            }
        }
        throw new AssertionError("no house ad");
    }

    @Test
    public void englishShowsAdMobAndTheDetailScreenItsOwnAd() {
        MainActivity main = startMain();
        idle();
        // Robolectric's default locale is English, so only the AdMob banner should be visible
        // while the AdFit view is gone.
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.daumAdview).getVisibility());

        Intent intent = new Intent(context(), BoardDetailActivity.class).putExtra(BoardDetailActivity.KEY_BOARD_IDX, 1);
        BoardDetailActivity detail = Robolectric.buildActivity(BoardDetailActivity.class, intent).setup().get();
        idle();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.detailAdView).getVisibility());
    }

    @Test
    @Config(qualifiers = "ko")
    public void koreanShowsAdFitAndFallsBackToAdMobWhenItFails() {
        MainActivity main = startMain();
        idle();
        BannerAdView adFit = main.findViewById(R.id.daumAdview);
        assertEquals(View.VISIBLE, adFit.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());

        // An empty client id is used to make the AdFit load fail. After the looper runs, AdFit
        // must be gone and the AdMob banner visible in its slot.
        adFit.setClientId("");
        adFit.loadAd();
        idle();
        assertEquals(View.GONE, adFit.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void houseAdShowsAnAppThatIsNotInstalledAndHidesOnTap() throws Exception {
        // Seeds one house ad whose link is a store URL for a package that is not installed yet,
        // with its image served from the server's uploads path.
        server.addAd("market://details?id=com.example.diet", "http://" + calorieserver.CalorieServer.HOST + "/calorieapp/uploads/0.jpg", 1);
        // Cleared before the first start and again after the click, so an earlier click can't hide
        // the ad or leak into the next start.
        TriggerAdImageView.CLICKED_AD = false;
        MainActivity main = startMain();
        TriggerAdImageView ad = houseAd(main);
        waitFor(() -> ad.getVisibility() == View.VISIBLE);
        ad.performClick();
        assertEquals(View.GONE, ad.getVisibility());
        assertEquals("market://details?id=com.example.diet", shadowOf(main).getNextStartedActivity().getDataString());
        TriggerAdImageView.CLICKED_AD = false;

        // Installing the advertised package in the shadow package manager should make a freshly
        // started main screen keep the house ad hidden. settle is used because no event marks the
        // end of that check.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.diet";
        installed.applicationInfo = new android.content.pm.ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        shadowOf(context().getPackageManager()).installPackage(installed);
        MainActivity again = startMain();
        settle();
        assertEquals(View.GONE, houseAd(again).getVisibility());
    }

    @Test
    public void triggerAdDialogShowsTheHouseAdAndClosesWithItsButton() throws Exception {
        // This ad has an empty link, and its image is a local 30 by 30 PNG file.
        server.addAd("", pngFile(Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)).getAbsolutePath(), 1);
        TriggerAdImageView.CLICKED_AD = false;
        MainActivity main = startMain();
        TriggerAdFragment dialog = new TriggerAdFragment();
        Bundle args = new Bundle();
        args.putString(TriggerAdFragment.KEY_AD_UNIT_ID, main.getString(R.string.trigger_ad_unit_id));
        dialog.setArguments(args);
        dialog.show(main.getSupportFragmentManager(), "ad");
        idle();
        android.view.ViewGroup container = ShadowDialog.getLatestDialog().findViewById(com.dordalio.triggerad.R.id.adContainer);
        // The ad image is taken as the second child of the dialog's ad container.
        TriggerAdImageView ad = (TriggerAdImageView) container.getChildAt(1);
        waitFor(() -> ad.getVisibility() == View.VISIBLE && ad.getDrawable() != null);
        ShadowDialog.getLatestDialog().findViewById(com.dordalio.triggerad.R.id.btnClose).performClick();
        idle();
        assertFalse(dialog.isAdded());
    }
}

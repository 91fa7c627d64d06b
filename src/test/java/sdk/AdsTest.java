/*
 * Robolectric tests of the ad calls that SdkActivity passes to AdManager. They check what each
 * showing sends to the game as CrossAndroidObject messages, which events it logs to AppsFlyer and
 * Firebase, and when ads become ready again. UnityGame.start brings the activity up with every ad
 * loaded. UnityGame.messages returns the messages sent since its last call, so a bare call
 * discards earlier ones.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Pair;
import android.view.View;

import com.applovin.sdk.AppLovinSdk;
import com.appsflyer.AppsFlyerLib;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Test
    public void interstitialIsShownToTheGameLoggedAndLoadedAgain() {
        SdkActivity activity = UnityGame.start();
        // Drops the three load-state messages sent during start.
        UnityGame.messages();
        assertTrue(activity.isInterstitialAdReady());

        activity.showInterstitialAd();

        assertEquals(List.of("CrossAndroidObject.OnInterstitialAdDisplay()",
                "CrossAndroidObject.OnInterstitialAdHidden()"), UnityGame.messages());
        assertEquals(Pair.create("interstitial_ad_show", Map.of("ad_unit_id", "INTERSTITIAL_UNIT_ID")),
                AnalyticsTest.lastAppsFlyerEvent());
        assertEquals("INTERSTITIAL_UNIT_ID", AnalyticsTest.lastFirebaseEvent().second.getString("ad_unit_id"));
        // The reload started on hide completes only once the main looper runs, which is why no
        // load state was sent before this point.
        UnityGame.idle();
        assertEquals(List.of("CrossAndroidObject.OnInterstitialAdLoadState(true)"), UnityGame.messages());
        assertTrue(activity.isInterstitialAdReady());
    }

    @Test
    public void rewardedAdCompletesRewardsAndIsLogged() {
        SdkActivity activity = UnityGame.start();
        UnityGame.messages();

        activity.showRewardedAd();

        // isRewarded is cleared on display and then set by the reward callback, so the hide
        // reports true.
        assertEquals(List.of("CrossAndroidObject.OnRewardedAdDisplay()",
                "CrossAndroidObject.OnRewardedAdComplete()",
                "CrossAndroidObject.OnUserRewarded()",
                "CrossAndroidObject.OnRewardedAdHidden(true)"), UnityGame.messages());
        assertEquals(Pair.create("rewarded_ad_show", Map.of("ad_unit_id", "REWARDED_UNIT_ID")),
                AnalyticsTest.lastAppsFlyerEvent());
        assertEquals("rewarded_ad_show", AnalyticsTest.lastFirebaseEvent().first);
    }

    @Test
    public void showingBeforeTheAdIsReadyShowsNothing() {
        SdkActivity activity = UnityGame.start();
        // The first showing uses up the loaded ad. Its reload waits for the looper, so the second
        // call finds nothing ready.
        activity.showRewardedAd();
        UnityGame.messages();
        int events = AppsFlyerLib.getInstance().events.size();
        assertFalse(activity.isRewardedAdReady());

        activity.showRewardedAd();

        assertEquals(List.of(), UnityGame.messages());
        // No display took place, so no rewarded_ad_show event was added.
        assertEquals(events, AppsFlyerLib.getInstance().events.size());
        UnityGame.idle();
        assertEquals(List.of("CrossAndroidObject.OnRewardedAdLoadState(true)"), UnityGame.messages());
    }

    @Test
    public void bannerIsShownAndHiddenAndTheUserIdReachesTheSdk() {
        SdkActivity activity = UnityGame.start();

        activity.showBannerAd();
        // runOnUiThread runs at once because the test is on the main thread, so the new visibility
        // is already set here.
        assertEquals(View.VISIBLE, StartTest.banner(activity).getVisibility());
        activity.hideBanerAd();
        assertEquals(View.GONE, StartTest.banner(activity).getVisibility());

        activity.setUserIdentifier("player-42");
        assertEquals("player-42", AppLovinSdk.getInstance(activity).getUserIdentifier());
    }
}

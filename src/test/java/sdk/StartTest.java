/*
 * Robolectric tests of start-up and of the device helpers. Start reads the manifest meta-data,
 * passes on the AppsFlyer key and the ad unit ids, and reports each ad's load state. banner finds
 * the banner as the last view in the activity's content, where addContentView put it.
 */
package sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxAdView;

import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    static MaxAdView banner(SdkActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Relies on the banner being the most recent child added to the content view.
        return (MaxAdView) content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void startReadsTheManifestSettingsAndPassesThemOn() {
        SdkActivity activity = UnityGame.start();

        assertTrue(UnityGame.logged("AppsFlyerLib", "init: AF_DEV_KEY"));
        assertEquals("BANNER_UNIT_ID", banner(activity).getAdUnitId());
        // Without the manifest flag, the banner is added hidden.
        assertEquals(View.GONE, banner(activity).getVisibility());
        // Load states arrive in the order the ads are created: banner, interstitial, then
        // rewarded.
        assertEquals(List.of("CrossAndroidObject.OnBannerAdLoadState(true)",
                "CrossAndroidObject.OnInterstitialAdLoadState(true)",
                "CrossAndroidObject.OnRewardedAdLoadState(true)"), UnityGame.messages());
    }

    @Test
    public void manifestFlagsShowTheBannerAndOpenTheMediationDebugger() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Changes the installed package's meta-data before start reads it.
        Bundle metaData = shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData;
        metaData.putBoolean("max_ad_banner_visible", true);
        metaData.putBoolean("max_ad_show_mediation_debugger", true);

        SdkActivity activity = UnityGame.start();

        assertEquals(View.VISIBLE, banner(activity).getVisibility());
        assertTrue(UnityGame.logged("AppLovinSdk", "mediation debugger shown"));
    }

    @Test
    public void vibrationPatternReachesTheVibrator() {
        SdkActivity activity = UnityGame.start();

        activity.startVibrator(new long[]{0, 200, 100, 300}, 2);

        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertArrayEquals(new long[]{0, 200, 100, 300}, shadowOf(vibrator).getPattern());
        // The pattern and the repeat index reach the vibrator unchanged.
        assertEquals(2, shadowOf(vibrator).getRepeat());
    }

    @Test
    @Config(qualifiers = "fr-rCA")
    public void deviceInfoComesFromTheLocaleAndTheManifest() {
        SdkActivity activity = UnityGame.start();

        // The fr-rCA qualifier sets the default locale to French in Canada.
        assertEquals("fr", activity.getLanguage());
        assertEquals("CA", activity.getCountry());
        assertEquals("fr_CA", activity.getLanguageAndCountry());
        assertEquals("1.0", activity.getVersionName());
    }

    @Test
    public void timeZoneIsAGmtOffsetString() {
        TimeZone original = TimeZone.getDefault();
        try {
            // A 5 h 45 min offset shows that the minutes are kept and not rounded to the hour.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:45"));
            assertEquals("GMT+05:45", SdkActivity.getCurrentTimeZone());
        } finally {
            // Restores the default time zone so other tests keep theirs.
            TimeZone.setDefault(original);
        }
        // -(3 × 60 + 30) × 60,000 = -12,600,000 ms, three and a half hours behind GMT. With both
        // flags true, the output has the GMT prefix and a colon.
        assertEquals("GMT-03:30", SdkActivity.createGmtOffsetString(true, true, -(3 * 60 + 30) * 60000));
        assertEquals("+0000", SdkActivity.createGmtOffsetString(false, false, 0));
        // -10 × 3,600,000 ms gives -1000. With both flags false there is no prefix and no colon,
        // and hours and minutes each take two digits.
        assertEquals("-1000", SdkActivity.createGmtOffsetString(false, false, -10 * 3600000));
    }
}

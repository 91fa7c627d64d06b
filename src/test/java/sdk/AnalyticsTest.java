/*
 * Robolectric tests of event logging and AppsFlyer attribution. logEvent takes JSON text or a map
 * and sends the same name and values to AppsFlyer and Firebase. The two helpers read the newest
 * event each service recorded. The attribution tests check that the status number reaches the game
 * exactly once, whether the conversion answer comes before or after unityIsReady.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.util.Pair;

import com.aldenex.appsflyer.AppsflyerManager;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    static Pair<String, Map<String, Object>> lastAppsFlyerEvent() {
        List<Pair<String, Map<String, Object>>> events = AppsFlyerLib.getInstance().events;
        // Takes the newest entry; with an empty list this throws.
        return events.get(events.size() - 1);
    }

    static Pair<String, Bundle> lastFirebaseEvent() {
        List<Pair<String, Bundle>> events = FirebaseAnalytics.getInstance(null).events;
        return events.get(events.size() - 1);
    }

    @Test
    public void jsonEventReachesBothServicesKeepingTypes() {
        SdkActivity activity = UnityGame.start();

        activity.logEvent("level_end", "{\"level\":3,\"won\":true,\"time\":12.5,\"map\":\"forest\"}");

        assertEquals("level_end", lastAppsFlyerEvent().first);
        // Value types survive parsing: 3 stays an Integer, 12.5 a Double and true a Boolean.
        assertEquals(Map.of("level", 3, "won", true, "time", 12.5, "map", "forest"), lastAppsFlyerEvent().second);
        Bundle bundle = lastFirebaseEvent().second;
        assertEquals("level_end", lastFirebaseEvent().first);
        assertEquals(3, bundle.get("level"));
        assertEquals(true, bundle.get("won"));
        assertEquals(12.5, bundle.get("time"));
        assertEquals("forest", bundle.get("map"));
    }

    @Test
    public void mapEventReachesBothServicesKeepingTypes() {
        SdkActivity activity = UnityGame.start();

        activity.logEvent("purchase", Map.of("coins", 250L, "first", false));

        assertEquals(Map.of("coins", 250L, "first", false), lastAppsFlyerEvent().second);
        // A Long value reaches the Bundle as a Long and is not narrowed to int.
        assertEquals(250L, lastFirebaseEvent().second.get("coins"));
        assertEquals(false, lastFirebaseEvent().second.get("first"));
    }

    @Test
    public void malformedJsonStillSendsTheEventAndLogsTheInput() {
        SdkActivity activity = UnityGame.start();

        activity.logEvent("broken", "{level:");

        // Unparsable JSON still sends the event, with no values.
        assertEquals(Pair.create("broken", Map.of()), lastAppsFlyerEvent());
        assertEquals("broken", lastFirebaseEvent().first);
        assertTrue(lastFirebaseEvent().second.isEmpty());
        assertTrue(UnityGame.logged("FirebaseAnalytiseManager", "logEvent: parse jsonData error! jsonData is: {level:"));
    }

    @Test
    public void attributionStatusGoesOnceWhenTheAnswerCameFirst() {
        SdkActivity activity = UnityGame.start();
        // The conversion answer arrives during start, but nothing is sent before the game reports
        // that it is ready.
        assertEquals(List.of(), UnityGame.messages().stream().filter(m -> m.contains("AppsFlyer")).toList());

        activity.unityIsReady();
        assertEquals(List.of("CrossAndroidObject.OnAppsFlyerReturnStatus(0)"), UnityGame.messages());

        // A second ready signal and a later answer send nothing more, because the status was
        // already delivered.
        activity.unityIsReady();
        SdkActivity.receiveAfState(1);
        assertEquals(List.of(), UnityGame.messages());
    }

    @Test
    public void attributionStatusWaitsForTheAnswerAfterUnityIsReady() {
        SdkActivity activity = UnityGame.start();
        // Clears the status stored during start, so the next answer counts as the first one.
        UnityGame.resetStatics();
        AppsFlyerLib.getInstance().conversionData.put("af_status", "Non-organic");

        activity.unityIsReady();
        // The game is ready but no answer has come yet, so the status waits.
        assertEquals(List.of(), UnityGame.messages());

        AppsflyerManager.getInstance().init(activity, "AF_DEV_KEY");
        // init delivers the answer, and "Non-organic" is not "Organic", so the status is 1.
        assertEquals(List.of("CrossAndroidObject.OnAppsFlyerReturnStatus(1)"), UnityGame.messages());
    }

    @Test
    public void failedConversionGivesMinusOne() {
        SdkActivity activity = UnityGame.start();
        UnityGame.resetStatics();
        // The conversion fails, so onConversionDataFail sends -1 once the game is ready.
        AppsFlyerLib.getInstance().conversionError = "network error";

        AppsflyerManager.getInstance().init(activity, "AF_DEV_KEY");
        activity.unityIsReady();
        assertEquals(List.of("CrossAndroidObject.OnAppsFlyerReturnStatus(-1)"), UnityGame.messages());
    }
}

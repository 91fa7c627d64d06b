package sdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the game's part: Android starts SdkActivity from the manifest, then the game calls its
 * public methods as its C# code would. Prints each call and each message that reaches the game.
 * Run it with: mvn -q test -Dtest=UnityGameExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {
    @Test
    public void play() {
        SdkActivity sdk = UnityGame.start();
        show("(start)", "");
        sdk.unityIsReady();
        show("unityIsReady()", "");
        sdk.logEvent("level_start", "{\"level\":1}");
        show("logEvent(\"level_start\", \"{\\\"level\\\":1}\")", "");
        show("addNotification(1, \"Energy\", \"Full again\", 0, 30, 0, 0, 0, 0)",
                sdk.addNotification(1, "Energy", "Full again", 0, 30, 0, 0, 0, 0));
        show("isRewardedAdReady()", sdk.isRewardedAdReady());
        sdk.showRewardedAd();
        show("showRewardedAd()", "");
        sdk.startConnectBilling();
        show("startConnectBilling()", "");
        sdk.queryShopDetails("{\"gem_pack\":1}");
        show("queryShopDetails(\"{\\\"gem_pack\\\":1}\")", "");
        sdk.buyGood("gem_pack");
        show("buyGood(\"gem_pack\")", "");
        sdk.startInAppScore();
        show("startInAppScore()", "");
        show("getLanguageAndCountry()", sdk.getLanguageAndCountry());
        show("getCurrentTimeZone()", SdkActivity.getCurrentTimeZone());
    }

    private static void show(String call, Object result) {
        UnityGame.idle();
        System.out.println("game called " + call + (result.equals("") ? "" : " -> " + result));
        for (String message : UnityGame.messages()) {
            System.out.println("  game received " + message);
        }
    }
}

package sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's side for the tests and the example: starts SdkActivity as Android does, from a state
 * as after a fresh process start, and reads the messages that reached the game.
 */
class UnityGame {
    static SdkActivity start() {
        return controller().setup().get();
    }

    /** SdkActivity before Android has created it, for a test that drives its lifecycle. */
    static ActivityController<SdkActivity> controller() {
        resetStatics();
        return Robolectric.buildActivity(SdkActivity.class);
    }

    static void resetStatics() {
        try {
            for (String name : new String[]{"isUnityReady", "receivedAfState", "sendedAfState"}) {
                Field field = SdkActivity.class.getDeclaredField(name);
                field.setAccessible(true);
                field.setBoolean(null, false);
            }
            Field notifications = com.aldenex.notification.NotificationManager.class.getDeclaredField("mInstance");
            notifications.setAccessible(true);
            notifications.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        AppsFlyerLib.getInstance().events.clear();
        AppsFlyerLib.getInstance().conversionError = null;
        AppsFlyerLib.getInstance().conversionData.put("af_status", "Organic");
        FirebaseAnalytics.getInstance(null).events.clear();
        ShadowLog.clear();
    }

    /** Runs what is queued on the main thread, as Android would between the game's calls. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each message that reached the game so far, as "object.method(message)", then forgets them. */
    static List<String> messages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            messages.add(item.msg);
        }
        ShadowLog.clear();
        return messages;
    }

    static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }
}

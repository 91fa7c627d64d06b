// Stand-in for AppsFlyer, whose servers can't be reached here. Each event is kept in `events` and
// logged. No ad click is known here, so start() answers organic; only a test may set another
// conversion answer, or an error that makes the answer fail.
package com.appsflyer;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    public final List<Pair<String, Map<String, Object>>> events = new ArrayList<>();
    public Map<String, Object> conversionData = new HashMap<>(Map.of("af_status", "Organic"));
    public String conversionError;
    private AppsFlyerConversionListener listener;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        Log.i(TAG, "init: " + devKey);
        this.listener = listener;
        return this;
    }

    public void start(Context context) {
        if (conversionError != null) {
            listener.onConversionDataFail(conversionError);
        } else {
            listener.onConversionDataSuccess(conversionData);
        }
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        events.add(new Pair<>(eventName, eventValues));
        Log.i(TAG, "logEvent: " + eventName + " " + eventValues);
    }
}

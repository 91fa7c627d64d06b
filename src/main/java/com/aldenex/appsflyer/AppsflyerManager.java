/*
 * Starts AppsFlyer with a dev key and a conversion listener, and forwards events to it. The
 * conversion result is turned into a status number for SdkActivity. Events given as JSON text are
 * first converted by the Firebase helper, so both services receive the same values.
 */
package com.aldenex.appsflyer;

import android.content.Context;
import android.util.Log;

import com.aldenex.firebase.FirebaseAnalytiseManager;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.Map;

import sdk.SdkActivity;

/**
 * Single instance sending events to AppsFlyer. init starts AppsFlyer, and its conversion answer
 * reaches SdkActivity.receiveAfState as 0 organic, 1 non-organic or -1 failed.
 */
public class AppsflyerManager {
    private static final String TAG = "AppsflyerManager";
    static AppsflyerManager appsflyerManager = new AppsflyerManager();

    public static AppsflyerManager getInstance() {
        return appsflyerManager;
    }

    /**
     * Kept from init and reused by every trackEvent call, so init must run first.
     */
    private Context context;

    public void init(Context context, String devKey) {
        this.context = context;
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                Log.i(TAG, "onConversionDataSuccess: " + conversionData);
                // Only the exact af_status "Organic" gives 0. "Non-organic", any other value or a
                // missing key gives 1.
                SdkActivity.receiveAfState("Organic".equals(conversionData.get("af_status")) ? 0 : 1);
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.e(TAG, "onConversionDataFail: " + errorMessage);
                SdkActivity.receiveAfState(-1);
            }
        };
        // The listener is registered in init, before start, so the conversion answer can reach it.
        AppsFlyerLib.getInstance().init(devKey, conversionListener, context);
        AppsFlyerLib.getInstance().start(context);
    }

    /** eventValues is JSON object text, read as FirebaseAnalytiseManager reads it. */
    public void trackEvent(String eventName, String eventValues) {
        trackEvent(eventName, FirebaseAnalytiseManager.jsonToMap(eventValues));
    }

    public void trackEvent(String eventName, Map<String, Object> eventValues) {
        AppsFlyerLib.getInstance().logEvent(context, eventName, eventValues);
    }
}

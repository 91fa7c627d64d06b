/*
 * Sends named analytics events to Firebase Analytics. An event can carry no parameters, a JSON
 * object string or a map, and every overload ends up in the map version. That version copies the
 * values into a Bundle and logs the event through the FirebaseAnalytics handle that init captures.
 * A single shared instance exists, and init must run on it before any trackEvent call, because
 * mFirebaseAnalytics stays null until then.
 */
package com.aldenex.firebase;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseAnalytiseManager implements IFirebaseAnalysisHelper {
    private  FirebaseAnalytics mFirebaseAnalytics;
    private static final String TAG = "FirebaseAnalytiseManager";

    /**
     * Created eagerly when the class loads, so getInstance never returns null, but the context and
     * analytics handle are set only later by init.
     */
    static FirebaseAnalytiseManager firebaseAnalytiseManager= new FirebaseAnalytiseManager();

    public static FirebaseAnalytiseManager getInstance(){

        return firebaseAnalytiseManager;
    }
    private Context context;
    private boolean enableLog;
    public void init(Context context, boolean enableLog){
        this.context =context;
        this.enableLog = enableLog;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

    }

    @Override
    public void trackEvent(String eventName) {
        // The empty string makes jsonToMap return an empty map, so the event is sent with an empty
        // Bundle.
        trackEvent(eventName,"");
    }

    @Override
    public void trackEvent(String eventName, String eventValues) {
        trackEvent(eventName, jsonToMap(eventValues));
    }

    /**
     * Reads JSON object text into a map. Malformed text keeps only the keys copied before the
     * failure, and the bad input is logged.
     */
    public static Map<String, Object> jsonToMap(String eventValues) {
        Map<String, Object> map = new HashMap<String, Object>();
        if(eventValues!=null&&!eventValues.equals("")) {
            try {
                JSONObject obj = new JSONObject(eventValues);
                Iterator<String> iterator = obj.keys();
                String key = null;

                // Only top-level keys are copied. A nested object or array is stored as its JSON
                // value and later sent as its string form.
                while(iterator.hasNext()){
                    key = iterator.next();
                    map.put(key,obj.get(key));
                }

            } catch (JSONException e) {
                Log.e(TAG, "logEvent: parse jsonData error! jsonData is: "+eventValues);
            }
        }
        return map;
    }

    @Override
    public void trackEvent(String eventName, Map<String, Object> eventValues) {//记录事件触发数据
        Bundle bundle = new Bundle();
        for (String key : eventValues.keySet()) {
            Object value = eventValues.get(key);
            // Each boxed primitive keeps its type in the Bundle. Anything else, such as a String,
            // a nested JSON value or JSONObject.NULL, goes in as its toString text.
            if ( value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if ( value instanceof Byte) {
                bundle.putByte(key, (Byte) value);
            } else if ( value instanceof Short) {
                bundle.putShort(key, (Short) value);
            } else if ( value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if ( value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if ( value instanceof Float) {
                bundle.putFloat(key, (Float) value);
            } else if ( value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            } else {
                bundle.putString(key, value.toString());
            }
        }
        mFirebaseAnalytics.logEvent(eventName, bundle);

        // The log line is built after the event has been sent, so turning logging on does not
        // change what is recorded.
        if(enableLog) {
            String logStr = " eventValues is : ";
            for (String key : eventValues.keySet()
            ) {
                logStr += "[" + key + " : " + eventValues.get(key) + "]";
            }
            Log.i(TAG, "logEvent: eventName is : " + eventName + logStr);
        }
    }

    @Override
    public String getConversionData() {
        return null;
    }

    @Override
    public void onReceiveConversionData(String conversionData) {

    }

}

/*
 * Contract for an analytics helper: event tracking with no parameters, JSON text or a map, plus a
 * getter and a callback for conversion data.
 */
package com.aldenex.firebase;

import java.util.Map;

import org.json.JSONException;

public interface IFirebaseAnalysisHelper {
    public void trackEvent(String eventName);
    public void trackEvent(String eventName, String eventValues) throws JSONException;
    public void trackEvent(String eventName, Map<String , Object> eventValues);
    public String getConversionData();
    public void onReceiveConversionData(String conversionData);
}

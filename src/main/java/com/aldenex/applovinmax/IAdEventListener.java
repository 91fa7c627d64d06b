package com.aldenex.applovinmax;

import java.util.Map;

/** Receives the analytics events that AdManager logs for each full-screen ad shown. */
public interface IAdEventListener {
    void onAdEvent(String eventName, Map<String, Object> properties);
}

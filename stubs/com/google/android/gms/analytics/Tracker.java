// Stand-in for Google Analytics v4's Tracker: records what it is given to the log, sends nothing.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private static final String TAG = "GoogleAnalytics";

    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        Log.i(TAG, trackingId + " advertising id collection: " + enabled);
    }

    public void setClientId(String clientId) {
        Log.i(TAG, trackingId + " client id: " + clientId);
    }

    public void setScreenName(String screenName) {
        Log.i(TAG, trackingId + " screen: " + screenName);
    }

    public void send(Map<String, String> hit) {
        Log.i(TAG, trackingId + " hit: " + hit);
    }
}

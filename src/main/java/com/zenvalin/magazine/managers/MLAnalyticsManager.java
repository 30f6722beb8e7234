/*
 * Wraps one MixpanelAPI instance obtained for a context and project token, and forwards plain
 * events, events with JSON properties and event timings to it.
 */
package com.zenvalin.magazine.managers;

import android.content.Context;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONObject;

/**
 * Tracks analytics events through Mixpanel.
 */
public class MLAnalyticsManager {
    // Tag
    private static final String TAG = "MLAnalyticsManager";

    private MixpanelAPI mixpanelAPI;

    public MLAnalyticsManager(Context context, String token) {
        mixpanelAPI = MixpanelAPI.getInstance(context, token);
    }

    public void trackEvent(String event) {
        trackEventWithProperties(event, null);
    }

    public void trackEventWithProperties(String event, JSONObject properties) {
        mixpanelAPI.track(event, properties);
    }

    /**
     * Starts Mixpanel's timer for this event name; the next track of the same name records the
     * duration.
     */
    public void timeEvent(String event) {
        mixpanelAPI.timeEvent(event);
    }

}

package com.jaldanix.rider.app.util;

import android.content.Context;
import android.util.Log;

/**
 * Records user actions. There is no analytics service behind it: every event is written to the
 * log under the tag "AnalyticsLogger", one line per event with its name and parameters.
 */
public class AnalyticsLogger {
    /**
     * Filter the log by this tag to see the events.
     */
    private static final String TAG = "AnalyticsLogger";

    public AnalyticsLogger(Context context) {
    }

    public void logButtonSelect(String name) {
        Log.i(TAG, "button_select name=" + name);
    }

    /**
     * This uses the same event name as logButtonSelect, with the id appended.
     */
    public void logButtonSelectNamed(String name, String id) {
        Log.i(TAG, "button_select name=" + name + " id=" + id);
    }

    public void logEvent(String name) {
        Log.i(TAG, name);
    }

    public void logPromotion(String promoId) {
        Log.i(TAG, "view_promotion id=" + promoId);
    }

    /**
     * The query text goes into the log as typed.
     */
    public void logSearch(String screen, String query) {
        Log.i(TAG, "search screen=" + screen + " query=" + query);
    }

    public void logWorkshopSelect(String workshopId) {
        Log.i(TAG, "select_workshop id=" + workshopId);
    }
}

package com.jaldanix.rider.app.models;

import android.text.Spannable;

/**
 * Holds the segments together with one timestamp shared by the whole set.
 */
public class StyledText {
    private Spannable[] segments;
    private long timestamp;

    public StyledText(Spannable[] segments, long timestamp) {
        this.segments = segments;
        this.timestamp = timestamp;
    }

    public Spannable[] getSegments() {
        return segments;
    }

    public long getTimestamp() {
        return timestamp;
    }
}

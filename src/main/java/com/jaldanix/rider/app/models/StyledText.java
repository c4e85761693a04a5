package com.jaldanix.rider.app.models;

import android.text.Spannable;

/**
 * Holds the segments together with one duration shared by the whole set.
 */
public class StyledText {
    private Spannable[] segments;
    private long duration;

    public StyledText(Spannable[] segments, long duration) {
        this.segments = segments;
        this.duration = duration;
    }

    public Spannable[] getSegments() {
        return segments;
    }

    public long getDuration() {
        return duration;
    }
}

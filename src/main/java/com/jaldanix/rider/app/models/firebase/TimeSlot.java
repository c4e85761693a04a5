package com.jaldanix.rider.app.models.firebase;

/**
 * One time of a day's schedule; count is the number of bookings the slot takes.
 */
public class TimeSlot {

    /**
     * Boxed, so this is null when the slot has no stored count.
     */
    private Integer count;

    public TimeSlot() {
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}

/*
 * Database model holding a date, an enabled flag and TimeSlot values keyed by string; the empty
 * constructor and accessors let the SDK fill it.
 */
package com.jaldanix.rider.app.models.firebase;

import java.util.Map;

public class Schedule {

    private Long date;
    private Boolean enabled;
    /**
     * The map is stored and returned as the same reference, with no copy made here.
     */
    private Map<String, TimeSlot> times;

    public Schedule() {
    }

    /**
     * Leaves date null until setDate runs.
     */
    public Schedule(Boolean enabled, Map<String, TimeSlot> times) {
        this.enabled = enabled;
        this.times = times;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Map<String, TimeSlot> getTimes() {
        return times;
    }

    public void setTimes(Map<String, TimeSlot> times) {
        this.times = times;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }
}

package com.jaldanix.rider.app.models.firebase;

/**
 * The user's last stored location.
 */
public class LocationModel {

    private Double lat;
    private Double lon;

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }
}

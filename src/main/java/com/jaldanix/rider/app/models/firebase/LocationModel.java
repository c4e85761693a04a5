/*
 * Plain bean of a latitude and longitude pair; both are Double, so an unset coordinate stays null
 * instead of reading as 0.
 */
package com.jaldanix.rider.app.models.firebase;

/**
 * The user's last stored location.
 */
public class LocationModel {

    private Double lat;
    private Double lon;

    public LocationModel() {
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }
}

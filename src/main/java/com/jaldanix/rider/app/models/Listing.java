package com.jaldanix.rider.app.models;

import java.util.Map;

/**
 * Latitude, longitude and rating are boxed and may be null, so unboxing them needs a check.
 */
public class Listing {
    private String title;
    private String subtitle;
    private String thumbnail;
    private Double latitude;
    private Double longitude;
    private Float rating;
    private boolean active;
    private boolean featured;
    /**
     * Flags keyed by name; a missing key means no entry, not false.
     */
    private Map<String, Boolean> attributes;

    public Listing(String title, String subtitle, String thumbnail, Double latitude, Double longitude, Float rating, boolean active, boolean featured, Map<String, Boolean> attributes) {
        this.title = title;
        this.subtitle = subtitle;
        this.thumbnail = thumbnail;
        this.latitude = latitude;
        this.longitude = longitude;
        this.rating = rating;
        this.active = active;
        this.featured = featured;
        this.attributes = attributes;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public Float getRating() {
        return rating;
    }

    public void setRating(Float rating) {
        this.rating = rating;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public Map<String, Boolean> getAttributes() {
        return attributes;
    }
}

/*
 * Holds one workshop result: id, name, address, boxed coordinates and distance, bookmark and
 * bike-workshop flags, and a brand map. Only distance, bookmarked and bikeWorkshop can change
 * after construction, so a list can update them on the same object instead of building a new one.
 */
package com.jaldanix.rider.app.models;

import java.util.Map;

/**
 * Latitude, longitude and distance are boxed and may be null, so unboxing them needs a check.
 */
public class Listing {
    private String workshopId;
    private String workshopName;
    private String workshopAddress;
    private Double latitude;
    private Double longitude;
    private Float distance;
    private boolean bookmarked;
    /**
     * bikeWorkshop has a setter but no getter, so code outside this class cannot read its value.
     */
    private boolean bikeWorkshop;
    /**
     * Maps a brand key to a Boolean. getBrands returns this same reference, so edits made through
     * it change the listing.
     */
    private Map<String, Boolean> brands;

    public Listing(String workshopId, String workshopName, String workshopAddress, Double latitude, Double longitude, Float distance, boolean bookmarked, boolean bikeWorkshop, Map<String, Boolean> brands) {
        this.workshopId = workshopId;
        this.workshopName = workshopName;
        this.workshopAddress = workshopAddress;
        this.latitude = latitude;
        this.longitude = longitude;
        this.distance = distance;
        this.bookmarked = bookmarked;
        this.bikeWorkshop = bikeWorkshop;
        this.brands = brands;
    }

    public String getWorkshopId() {
        return workshopId;
    }

    public String getWorkshopName() {
        return workshopName;
    }

    public String getWorkshopAddress() {
        return workshopAddress;
    }

    public Float getDistance() {
        return distance;
    }

    /**
     * Replaces the distance outright; passing null clears it.
     */
    public void setDistance(Float distance) {
        this.distance = distance;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    public void setBikeWorkshop(boolean bikeWorkshop) {
        this.bikeWorkshop = bikeWorkshop;
    }

    public Map<String, Boolean> getBrands() {
        return brands;
    }
}

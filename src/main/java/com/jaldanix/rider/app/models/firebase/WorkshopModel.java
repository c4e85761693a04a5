package com.jaldanix.rider.app.models.firebase;

import java.util.Map;

/**
 * Workshop node, read only by the app. Field names use underscores because they serve as the
 * stored property names; renaming one changes the key.
 */
public class WorkshopModel {

    private String name_workshop;
    private String phone_number_workshop;
    private String address;
    private String city;
    /**
     * 1 for a bike workshop, 2 for a car workshop; null when not stored.
     */
    private Integer category;
    /**
     * Boxed like the other fields and null when not stored, so unboxing without a check throws.
     */
    private Boolean book_available;
    /**
     * These are null when the workshop has no stored position.
     */
    private Double latitude;
    private Double longitude;
    /**
     * Brands served, keyed by brand name.
     */
    private Map<String, Boolean> type;
    /**
     * Storage paths of the workshop images, keyed by image id.
     */
    private Map<String, String> images;
    /**
     * Days closed every week, keyed "1" (Monday) to "7" (Sunday).
     */
    private Map<String, Boolean> close_weekly;
    /**
     * Default number of bookings per slot, keyed by slot.
     */
    private Map<String, Integer> slots;

    /**
     * The SDK builds the object through this no-argument constructor.
     */
    public WorkshopModel() {
    }

    public String getName_workshop() {
        return name_workshop;
    }

    public void setName_workshop(String name_workshop) {
        this.name_workshop = name_workshop;
    }

    public String getPhone_number_workshop() {
        return phone_number_workshop;
    }

    public void setPhone_number_workshop(String phone_number_workshop) {
        this.phone_number_workshop = phone_number_workshop;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Integer getCategory() {
        return category;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public Boolean getBook_available() {
        return book_available;
    }

    public void setBook_available(Boolean book_available) {
        this.book_available = book_available;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Map<String, Boolean> getType() {
        return type;
    }

    public void setType(Map<String, Boolean> type) {
        this.type = type;
    }

    public Map<String, String> getImages() {
        return images;
    }

    public void setImages(Map<String, String> images) {
        this.images = images;
    }

    /**
     * The keys are Strings, so look up a day number n as String.valueOf(n), e.g. "1" for Monday.
     * The accessor keeps the underscore because the SDK maps getClose_weekly to "close_weekly".
     */
    public Map<String, Boolean> getClose_weekly() {
        return close_weekly;
    }

    public void setClose_weekly(Map<String, Boolean> close_weekly) {
        this.close_weekly = close_weekly;
    }

    public Map<String, Integer> getSlots() {
        return slots;
    }

    public void setSlots(Map<String, Integer> slots) {
        this.slots = slots;
    }
}

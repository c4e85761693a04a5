/*
 * Holds one promotion for display. The workshop name, address, city and brand have setters so they
 * can be filled in later. The id, image path, distance, title and dates are fixed when the row is
 * built.
 */
package com.jaldanix.rider.app.models;

/**
 * Promotion row. The workshop fields are filled in after the workshop is read.
 */
public class Promo {
    private String id;
    private String imagePath;
    private String workshopName;
    private String workshopAddress;
    private String city;
    private String brand;
    /**
     * A primitive with no setter: a row built before its distance is known keeps whatever value
     * the constructor got.
     */
    private float distance;
    private String title;
    /**
     * Boxed Longs may be null, and the getters return them as they are, so a caller that unboxes
     * them directly throws NullPointerException for an open-ended promotion.
     */
    private Long startDate;
    private Long endDate;

    public Promo(String id, String imagePath, String workshopName, String workshopAddress, String city, String brand, float distance, String title, Long startDate, Long endDate) {
        this.id = id;
        this.imagePath = imagePath;
        this.workshopName = workshopName;
        this.workshopAddress = workshopAddress;
        this.city = city;
        this.brand = brand;
        this.distance = distance;
        this.title = title;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public String getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getWorkshopName() {
        return workshopName;
    }

    /**
     * These four setters are the only way the row changes after it is built, so the workshop text
     * can start out null and be filled in once the workshop has been read.
     */
    public void setWorkshopName(String workshopName) {
        this.workshopName = workshopName;
    }

    public String getWorkshopAddress() {
        return workshopAddress;
    }

    public void setWorkshopAddress(String workshopAddress) {
        this.workshopAddress = workshopAddress;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public float getDistance() {
        return distance;
    }

    public String getTitle() {
        return title;
    }

    public Long getStartDate() {
        return startDate;
    }

    public Long getEndDate() {
        return endDate;
    }
}

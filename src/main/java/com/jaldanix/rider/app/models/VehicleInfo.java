/*
 * Holds the display data for one reservation: ids, day-month and time strings, workshop name and
 * phone, vehicle number and an int status. Review, rating, cost, brand, service detail and images
 * are added later through setters. Several accessors use names that differ from their fields, so
 * follow the field each one touches rather than its name.
 */
package com.jaldanix.rider.app.models;

import java.util.Map;

/**
 * Only some fields are set by the constructor; reviewText, rating, mechanicName, cost, brand,
 * serviceDetail and workshopImages stay null until their setters run.
 */
public class VehicleInfo {
    private String reservationId;
    private String dayMonth;
    private String bookTime;
    private String workshopId;
    private String workshopName;
    private String vehicleNumber;
    private String workshopPhone;
    /**
     * note has a getter but no setter or constructor argument, so it stays
     * null.
     */
    private String note;
    private Map<String, String> workshopImages;

    private String reviewText;
    private int status;
    /**
     * rating is boxed and stays null until setRating runs, whereas status is a primitive int.
     */
    private Integer rating;
    /**
     * mechanicName has a setter but no getter.
     */
    private String mechanicName;
    private Double cost;
    private String brand;
    private String serviceDetail;
    /**
     * count starts equal to status but is a separate field. setStatus leaves count unchanged and
     * setCount leaves status unchanged; for example, building with status 2 and then calling
     * setStatus(3) still gives getCount 2.
     */
    private int count;
    /**
     * address has a setter but no getter. serviceName and timeToChange have getters but no setter
     * or constructor argument, so they return null.
     */
    private String address;
    private String serviceName;
    private String timeToChange;

    public VehicleInfo(String reservationId, String dayMonth, String bookTime, String workshopId, String workshopName, String vehicleNumber, String workshopPhone, int status) {
        this.reservationId = reservationId;
        this.dayMonth = dayMonth;
        this.bookTime = bookTime;
        this.workshopId = workshopId;
        this.workshopName = workshopName;
        this.vehicleNumber = vehicleNumber;
        this.workshopPhone = workshopPhone;
        this.count = status;
        this.status = status;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Returns the cost field, which setCost writes.
     */
    public Double getPrice() {
        return cost;
    }

    public void setCost(Double cost) {
        this.cost = cost;
    }

    /**
     * Returns reviewText, the field setReview writes.
     */
    public String getReview() {
        return reviewText;
    }

    public void setReview(String reviewText) {
        this.reviewText = reviewText;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Integer getRating() {
        return rating;
    }

    public void setRating(Integer rating) {
        this.rating = rating;
    }

    public void setMechanic(String mechanicName) {
        this.mechanicName = mechanicName;
    }

    public String getReservationId() {
        return reservationId;
    }

    /**
     * Returns the map reference stored by setImages, or null before that call.
     */
    public Map<String, String> getWorkshopImage() {
        return workshopImages;
    }

    public void setImages(Map<String, String> workshopImages) {
        this.workshopImages = workshopImages;
    }

    /**
     * Returns the brand field written by setBrand.
     */
    public String getBrandType() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getServiceDetail() {
        return serviceDetail;
    }

    /**
     * Writes serviceDetail, which getServiceDetail returns.
     */
    public void setDescriptionWorkshop(String serviceDetail) {
        this.serviceDetail = serviceDetail;
    }

    public String getWorkshopId() { return workshopId; }

    public void setNameWorkshop(String workshopName) {
        this.workshopName = workshopName;
    }

    /**
     * Writes vehicleNumber, which getVehicleNumber reads.
     */
    public void setNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public void setPhoneNumberWorkshop(String workshopPhone) {
        this.workshopPhone = workshopPhone;
    }

    public int getCount() {
        return count;
    }

    public String getDayMonth() {
        return dayMonth;
    }

    /**
     * Returns bookTime from the constructor.
     */
    public String getTime() {
        return bookTime;
    }

    public String getWorkshopName() {
        return workshopName;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    /**
     * Returns workshopPhone, which setPhoneNumberWorkshop writes.
     */
    public String getPhone() {
        return workshopPhone;
    }

    public String getNote() {
        return note;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getTimeToChange() {
        return timeToChange;
    }
}

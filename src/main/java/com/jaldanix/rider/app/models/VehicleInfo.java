package com.jaldanix.rider.app.models;

import java.util.Map;

/**
 * Only some fields are set by the constructor; grade, status, year, mileage, price, brand, model
 * and options stay null until their setters run.
 */
public class VehicleInfo {
    private String code;
    private String label;
    private String region;
    private String owner;
    private String type;
    private String serial;
    private String color;
    /**
     * notes has a getter but no setter or constructor argument, so in the shown code it stays
     * null.
     */
    private String notes;
    private Map<String, String> options;

    private String grade;
    private int status;
    private Integer year;
    /**
     * mileage has a setter but no getter.
     */
    private String mileage;
    private Double price;
    private String brand;
    private String model;
    /**
     * count is a primitive, so it reads 0 when never given, never null.
     */
    private int count;
    private String address;
    private String serviceName;
    private String timeToChange;

    public VehicleInfo(String code, String label, String region, String owner, String type, String serial, String color, int count) {
        this.code = code;
        this.label = label;
        this.region = region;
        this.owner = owner;
        this.type = type;
        this.serial = serial;
        this.color = color;
        this.count = count;
        this.status = count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Double getPrice() {
        return price;
    }

    public void setCost(Double price) {
        this.price = price;
    }

    public String getReview() {
        return grade;
    }

    public void setReview(String grade) {
        this.grade = grade;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Integer getYear() {
        return year;
    }

    public void setRating(Integer year) {
        this.year = year;
    }

    public void setMechanic(String mileage) {
        this.mileage = mileage;
    }

    public String getReservationId() {
        return code;
    }

    public Map<String, String> getWorkshopImage() {
        return options;
    }

    public void setImages(Map<String, String> options) {
        this.options = options;
    }

    public String getBrandType() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getServiceDetail() {
        return model;
    }

    public void setDescriptionWorkshop(String model) {
        this.model = model;
    }

    public String getConversationId() { return owner; }

    public void setNameWorkshop(String type) {
        this.type = type;
    }

    public void setNumber(String serial) {
        this.serial = serial;
    }

    public void setPhoneNumberWorkshop(String color) {
        this.color = color;
    }

    public int getCount() {
        return count;
    }

    public String getDayMonth() {
        return label;
    }

    public String getTime() {
        return region;
    }

    public String getWorkshopName() {
        return type;
    }

    public String getVehicleNumber() {
        return serial;
    }

    public String getPhone() {
        return color;
    }

    public String getNote() {
        return notes;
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

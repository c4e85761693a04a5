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
    private String status;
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

    public VehicleInfo(String code, String label, String region, String owner, String type, String serial, String color, int count) {
        this.code = code;
        this.label = label;
        this.region = region;
        this.owner = owner;
        this.type = type;
        this.serial = serial;
        this.color = color;
        this.count = count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getCode() {
        return code;
    }

    public Map<String, String> getOptions() {
        return options;
    }

    public void setOptions(Map<String, String> options) {
        this.options = options;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOwner() { return owner; }

    public void setType(String type) {
        this.type = type;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }

    public String getRegion() {
        return region;
    }

    public String getType() {
        return type;
    }

    public String getSerial() {
        return serial;
    }

    public String getColor() {
        return color;
    }

    public String getNotes() {
        return notes;
    }
}

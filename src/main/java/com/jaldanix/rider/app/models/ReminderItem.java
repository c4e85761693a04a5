package com.jaldanix.rider.app.models;

/**
 * Reminder row. type is 1 (registration) or 2 (tax) for a vehicle and 3 to 7 for a licence; a
 * licence row keeps the user's name as its vehicle number and has no brand or model. The id the
 * reminder list passes is not kept: the list holds each row under its own key.
 */
public class ReminderItem {
    /**
     * Boxed, so a reminder with no expiry date holds null.
     */
    private Long expireDate;
    private String vehicleNumber;
    private String brand;
    private String model;
    private int type;

    /**
     * Licence row: brand and model stay null. type is unboxed here, so a null type throws.
     */
    public ReminderItem(String id, Long expireDate, String userName, Integer type) {
        this.expireDate = expireDate;
        this.vehicleNumber = userName;
        this.type = type;
    }

    /**
     * Vehicle row, with brand and model.
     */
    public ReminderItem(String id, Long expireDate, String vehicleNumber, String brand, String model, int type) {
        this.expireDate = expireDate;
        this.vehicleNumber = vehicleNumber;
        this.brand = brand;
        this.model = model;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public Long getExpireDate() {
        return expireDate;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }
}

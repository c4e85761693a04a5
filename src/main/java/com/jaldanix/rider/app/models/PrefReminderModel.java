/*
 * Holds one reminder: an isVehicle flag, a license type, a vehicle name, and boxed due and alarm
 * dates. Each constructor fills a different subset and leaves the rest null or false. Setters can
 * fill or change any field afterwards.
 */
package com.jaldanix.rider.app.models;

public class PrefReminderModel {
    private boolean isVehicle;
    private String licenseType;
    private String vehicleName;
    /**
     * Both dates are boxed, so they may be null; unboxing a null to long throws
     * NullPointerException.
     */
    private Long dueDate;
    private Long alarmDate;

    /**
     * Leaves every object field null and isVehicle false, for callers that fill the model through
     * its setters.
     */
    public PrefReminderModel() {
    }

    /**
     * Leaves isVehicle false and licenseType null.
     */
    public PrefReminderModel(String vehicleName, Long dueDate, Long alarmDate) {
        this.vehicleName = vehicleName;
        this.dueDate = dueDate;
        this.alarmDate = alarmDate;
    }

    public PrefReminderModel(boolean isVehicle, String licenseType, String vehicleName, Long dueDate, Long alarmDate) {
        this.isVehicle = isVehicle;
        this.licenseType = licenseType;
        this.vehicleName = vehicleName;
        this.dueDate = dueDate;
        this.alarmDate = alarmDate;
    }

    /**
     * Leaves vehicleName null.
     */
    public PrefReminderModel(boolean isVehicle, String licenseType, Long dueDate, Long alarmDate) {
        this.isVehicle = isVehicle;
        this.licenseType = licenseType;
        this.dueDate = dueDate;
        this.alarmDate = alarmDate;
    }

    public boolean isVehicle() {
        return isVehicle;
    }

    public void setVehicle(boolean vehicle) {
        isVehicle = vehicle;
    }

    public String getLicenseType() {
        return licenseType;
    }

    public void setLicenseType(String licenseType) {
        this.licenseType = licenseType;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }


    public Long getDueDate() {
        return dueDate;
    }

    public void setDueDate(Long dueDate) {
        this.dueDate = dueDate;
    }

    public Long getAlarmDate() {
        return alarmDate;
    }

    public void setAlarmDate(Long alarmDate) {
        this.alarmDate = alarmDate;
    }
}

package com.jaldanix.rider.app.models.firebase;

/**
 * Vehicle node. Field names use underscores because they serve as the stored property names;
 * renaming one changes the key.
 */
public class VehicleRecord {

    private String brand;
    private String type;
    private String number;
    /**
     * 1 for a bike, 2 for a car.
     */
    private Integer category;
    /**
     * Set to false when the vehicle is removed; the node itself is kept.
     */
    private Boolean enabled;
    /**
     * ReminderScheduler sets an alarm for each of these two dates that is present. A null date
     * gets none.
     */
    private Long reg_expire_date;
    private Long tax_expire_date;

    /**
     * The SDK needs this to create the object from a snapshot.
     */
    public VehicleRecord() {
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public Integer getCategory() {
        return category;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    /**
     * ReminderScheduler counts only Boolean.TRUE as enabled, so null is treated like false.
     */
    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Long getReg_expire_date() {
        return reg_expire_date;
    }

    public void setReg_expire_date(Long reg_expire_date) {
        this.reg_expire_date = reg_expire_date;
    }

    public Long getTax_expire_date() {
        return tax_expire_date;
    }

    public void setTax_expire_date(Long tax_expire_date) {
        this.tax_expire_date = tax_expire_date;
    }
}

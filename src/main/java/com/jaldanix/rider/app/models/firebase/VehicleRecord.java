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
    private Long reg_expire_date;
    private Long tax_expire_date;

    public String getBrand() {
        return brand;
    }

    public String getType() {
        return type;
    }

    public String getNumber() {
        return number;
    }

    public Integer getCategory() {
        return category;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public Long getReg_expire_date() {
        return reg_expire_date;
    }

    public Long getTax_expire_date() {
        return tax_expire_date;
    }
}

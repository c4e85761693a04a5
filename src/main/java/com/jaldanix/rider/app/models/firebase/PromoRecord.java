/*
 * Holds one promotion as a plain bean: an enabled flag, an image path, a title, a description,
 * start and end dates as Long values, and a workshop id. Each field is read and written through
 * its own getter and setter.
 */
package com.jaldanix.rider.app.models.firebase;

/**
 * Promotion node. Field names use underscores because they serve as the stored property names;
 * renaming one changes the key.
 */
public class PromoRecord {

    /**
     * Boxed types keep a value missing from the stored node as null, so callers must not unbox
     * enabled or the dates without a null check.
     */
    private Boolean enabled;
    /**
     * Storage path of the promotion image.
     */
    private String image;
    private String title;
    private String description;
    private Long start_date;
    private Long end_date;
    private String id_workshop;

    /**
     * The public no-argument constructor lets a reflective mapper build the object before filling
     * its fields through the setters.
     */
    public PromoRecord() {
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getStart_date() {
        return start_date;
    }

    public void setStart_date(Long start_date) {
        this.start_date = start_date;
    }

    public Long getEnd_date() {
        return end_date;
    }

    public void setEnd_date(Long end_date) {
        this.end_date = end_date;
    }

    public String getId_workshop() {
        return id_workshop;
    }

    public void setId_workshop(String id_workshop) {
        this.id_workshop = id_workshop;
    }
}

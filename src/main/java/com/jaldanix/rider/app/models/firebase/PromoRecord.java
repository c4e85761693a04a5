package com.jaldanix.rider.app.models.firebase;

/**
 * Promotion node. Field names use underscores because they serve as the stored property names;
 * renaming one changes the key.
 */
public class PromoRecord {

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

    public Boolean getEnabled() {
        return enabled;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Long getStart_date() {
        return start_date;
    }

    public Long getEnd_date() {
        return end_date;
    }

    public String getId_workshop() {
        return id_workshop;
    }
}

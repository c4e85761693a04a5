package com.jaldanix.rider.app.models;

/**
 * Tips-and-tricks post. There is no setter or constructor, so the fields are filled by reflection
 * from the keys title, date, site, badge and imageUrl. badge indexes the badge labels and date is
 * in epoch millis.
 */
public class Tip {
    private String title;
    /**
     * Boxed, so it stays null when the key is missing.
     */
    private Long date;
    private String site;
    /**
     * A primitive, so a missing badge key leaves 0, the first label.
     */
    private int badge;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public Long getDate() {
        return date;
    }

    public String getSite() {
        return site;
    }

    public int getBadge() {
        return badge;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}

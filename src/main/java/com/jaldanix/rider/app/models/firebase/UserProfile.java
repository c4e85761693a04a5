package com.jaldanix.rider.app.models.firebase;

/**
 * User node. Field names use underscores because they serve as the stored property names;
 * renaming one changes the key.
 */
public class UserProfile {

    private String name;
    private String phone_number;
    private String address;
    private Long birth_date;
    /**
     * Storage path of the profile photo.
     */
    private String photo;

    public String getName() {
        return name;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getAddress() {
        return address;
    }

    public Long getBirth_date() {
        return birth_date;
    }

    public String getPhoto() {
        return photo;
    }
}

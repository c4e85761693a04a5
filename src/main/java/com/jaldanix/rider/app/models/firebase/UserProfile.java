package com.jaldanix.rider.app.models.firebase;

/**
 * User node. Field names use underscores because they serve as the stored property names;
 * renaming one changes the key.
 */
public class UserProfile {

    private String name;
    /**
     * This is the same key as RiderProfile's phone number.
     */
    private String phone_number;
    private String address;
    /**
     * Boxed, so an unset birth date reads as null rather than 0.
     */
    private Long birth_date;
    /**
     * Storage path of the profile photo.
     */
    private String photo;

    /**
     * The SDK requires this to create the object from a snapshot.
     */
    public UserProfile() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Long getBirth_date() {
        return birth_date;
    }

    public void setBirth_date(Long birth_date) {
        this.birth_date = birth_date;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}

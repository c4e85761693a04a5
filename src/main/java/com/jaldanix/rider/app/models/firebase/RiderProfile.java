package com.jaldanix.rider.app.models.firebase;

import com.google.firebase.database.PropertyName;

/**
 * Profile of an admin the rider chats with. The phone number is stored under "phone_number", the
 * same key as a user's; the SDK reads that name from the getter and setter, so they carry it too.
 */
public class RiderProfile {

    private String name;
    /**
     * Storage path of the profile photo.
     */
    private String photo;
    /**
     * The field, getter and setter all name "phone_number", so rename the key in all three
     * together.
     */
    @PropertyName("phone_number")
    private String phoneNumber;

    /**
     * The SDK needs this no-argument constructor to build the object from a snapshot.
     */
    public RiderProfile() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    @PropertyName("phone_number")
    public String getPhoneNumber() {
        return phoneNumber;
    }

    @PropertyName("phone_number")
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}

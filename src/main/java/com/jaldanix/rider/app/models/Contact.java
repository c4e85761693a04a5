package com.jaldanix.rider.app.models;

import java.io.Serializable;

/**
 * Serializable so it can be passed whole; photo has no setter and stays null here.
 */
public class Contact implements Serializable {
    private String name;
    private String phone;
    private String address;
    private boolean verified;
    private String photo;

    public Contact(String name, String phone, String address, boolean verified) {
        this.name = name;
        this.phone = phone;
        this.address = address;
        this.verified = verified;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isVerified() {
        return verified;
    }

    public String getPhoto() {
        return photo;
    }
}

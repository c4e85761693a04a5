/*
 * Holds one contact entry: a brand, a type, a number and a bookable flag. The constructor sets all
 * of them once, and afterwards they are only read, since no setters exist.
 */
package com.jaldanix.rider.app.models;

import java.io.Serializable;

/**
 * Serializable so it can be passed whole; category has no setter and stays null here.
 */
public class Contact implements Serializable {
    private String brand;
    private String type;
    private String number;
    private boolean bookable;
    private String category;

    /**
     * No argument is checked, so brand, type and number may be null.
     */
    public Contact(String brand, String type, String number, boolean bookable) {
        this.brand = brand;
        this.type = type;
        this.number = number;
        this.bookable = bookable;
    }

    public String getNumber() {
        return number;
    }

    public String getBrand() {
        return brand;
    }

    public String getType() {
        return type;
    }

    public boolean isBookable() {
        return bookable;
    }

    public String getCategory() {
        return category;
    }
}

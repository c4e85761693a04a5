/*
 * No constructor or setter here assigns label.
 */
package com.jaldanix.rider.app.models;

public class Tag {
    private String label;

    public String getLabel() {
        return label;
    }
}

/*
 * Pairs a name with an enabled flag; with no setters, the empty constructor leaves name null and
 * enabled false.
 */
package com.jaldanix.rider.app.models;

public class NamedFlag {
    private String name;
    private boolean enabled;

    public NamedFlag() {

    }

    public NamedFlag(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

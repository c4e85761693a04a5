package com.jaldanix.rider.app.models;

/**
 * Setting row. type 0 is a plain row, 1 a row with a checkbox and 2 a row with a next arrow. A row
 * built without a subtitle has an empty one.
 */
public class SettingItem {
    private String title;
    private String subtitle = "";
    private int type;
    /**
     * This is false unless the third constructor or setChecked sets it.
     */
    private boolean checked;

    public SettingItem(String title, int type) {
        this.title = title;
        this.type = type;
    }

    /**
     * A null passed as subtitle here replaces the empty default.
     */
    public SettingItem(String title, String subtitle, int type) {
        this.title = title;
        this.subtitle = subtitle;
        this.type = type;
    }

    public SettingItem(String title, int type, boolean checked) {
        this.title = title;
        this.type = type;
        this.checked = checked;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getType() {
        return type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

package com.jaldanix.rider.app;

/**
 * Callbacks of a setting row, identified by its adapter position.
 */
public interface SettingChangeListener {

    void onItemClick(int position);

    /**
     * Reports a toggle on the row at position; checked is the row's new state.
     */
    void onItemChecked(int position, boolean checked);

}

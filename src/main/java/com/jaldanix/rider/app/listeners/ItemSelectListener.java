package com.jaldanix.rider.app.listeners;

/**
 * Callback for a change of the picked items, given the number of items now picked.
 */
public interface ItemSelectListener {

    void onSelected(int selectedCount);

}

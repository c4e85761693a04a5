package com.jaldanix.rider.app.listeners;

/**
 * Callback for a list item being picked, identified by its adapter position.
 */
public interface ItemSelectListener {

    void onSelected(int position);

}

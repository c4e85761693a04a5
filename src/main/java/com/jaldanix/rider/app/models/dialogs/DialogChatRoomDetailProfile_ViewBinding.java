/*
 * Writes the profile dialog's five view fields from the dialog's view tree when constructed, and
 * sets them back to null on unbind. It keeps no other state.
 */
package com.jaldanix.rider.app.models.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldanix.rider.app.R;

/**
 * Binds the workshop's icon, texts and detail button; every id is required.
 */
public class DialogChatRoomDetailProfile_ViewBinding implements Unbinder {
    private DialogChatRoomDetailProfile target;

    public DialogChatRoomDetailProfile_ViewBinding(DialogChatRoomDetailProfile target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException, naming the field, if the id is missing or the
        // view is not of the stated type, so a layout change fails at construction.
        target.ivWorkshopIcon = Utils.findRequiredViewAsType(source, R.id.ivWorkshopIcon, "field 'ivWorkshopIcon'", ImageView.class);
        target.tvWorkshopName = Utils.findRequiredViewAsType(source, R.id.tvWorkshopName, "field 'tvWorkshopName'", TextView.class);
        target.tvWorkshopAddress = Utils.findRequiredViewAsType(source, R.id.tvWorkshopAddress, "field 'tvWorkshopAddress'", TextView.class);
        target.tvWorkshopPhone = Utils.findRequiredViewAsType(source, R.id.tvWorkshopPhone, "field 'tvWorkshopPhone'", TextView.class);
        target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    }

    @Override
    public void unbind() {
        DialogChatRoomDetailProfile target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind() throw "Bindings already cleared." rather
        // than running again.
        this.target = null;

        target.ivWorkshopIcon = null;
        target.tvWorkshopName = null;
        target.tvWorkshopAddress = null;
        target.tvWorkshopPhone = null;
        target.tvDetail = null;
    }
}

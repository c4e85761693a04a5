/*
 * Sets the gallery dialog's camera and gallery row fields from its views, and clears them on
 * unbind.
 */
package com.jaldanix.rider.app.models.dialogs;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldanix.rider.app.R;

/**
 * Binds the camera and gallery rows; both are required.
 */
public class DialogChatRoomGallery_ViewBinding implements Unbinder {
    private DialogChatRoomGallery target;

    public DialogChatRoomGallery_ViewBinding(DialogChatRoomGallery target, View source) {
        this.target = target;

        // A missing id or a view that is not a RelativeLayout throws IllegalStateException with
        // the field name.
        target.rlCamera = Utils.findRequiredViewAsType(source, R.id.rlCamera, "field 'rlCamera'", RelativeLayout.class);
        target.rlGallery = Utils.findRequiredViewAsType(source, R.id.rlGallery, "field 'rlGallery'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        DialogChatRoomGallery target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first means a repeated unbind() throws instead of clearing again.
        this.target = null;

        target.rlCamera = null;
        target.rlGallery = null;
    }
}

/*
 * Wires a DialogDeclineQueue's two TextView fields to views found under a root view, and clears
 * them again on unbind.
 */
package com.jaldanix.rider.app.models.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldanix.rider.app.R;

/**
 * Binds the call and cancel buttons; both are required.
 */
public class DialogDeclineQueue_ViewBinding implements Unbinder {
    private DialogDeclineQueue target;

    /**
     * Each lookup throws when the id is absent from source or its view is not a TextView, so a
     * layout missing either view fails here.
     */
    public DialogDeclineQueue_ViewBinding(DialogDeclineQueue target, View source) {
        this.target = target;

        target.tvCall = Utils.findRequiredViewAsType(source, R.id.tvCall, "field 'tvCall'", TextView.class);
        target.tvDecline = Utils.findRequiredViewAsType(source, R.id.tvDecline, "field 'tvDecline'", TextView.class);
    }

    @Override
    public void unbind() {
        DialogDeclineQueue target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCall = null;
        target.tvDecline = null;
    }
}

/*
 * Fills the decline-booking dialog's nine view fields from its view tree at construction and sets
 * them back to null on unbind. The flipper, the reason group and its three buttons, the brand
 * label and the three action buttons are bound together, whichever page is showing.
 */
package com.jaldanix.rider.app.models.dialogs;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldanix.rider.app.R;

/**
 * Binds both pages of the decline dialog; every id is required.
 */
public class DialogDeclineBook_ViewBinding implements Unbinder {
    private DialogDeclineBook target;

    public DialogDeclineBook_ViewBinding(DialogDeclineBook target, View source) {
        this.target = target;

        // The flipper holds both pages, and nextPage() switches it to child 1, so its id must be
        // in the same layout as every other view here.
        target.vfDeclineBook = Utils.findRequiredViewAsType(source, R.id.vfDeclineBook, "field 'vfDeclineBook'", ViewFlipper.class);
        target.tvBrandType = Utils.findRequiredViewAsType(source, R.id.tvBrandType, "field 'tvBrandType'", TextView.class);
        // The @Checked validation rule reads this field, so it must be bound before the dialog
        // builds its Validator. That order is why binding runs first in the dialog's constructor.
        target.rgReason = Utils.findRequiredViewAsType(source, R.id.rgReason, "field 'rgReason'", RadioGroup.class);
        // Each reason button must exist even when the caller sets no reason text, because a
        // missing id throws IllegalStateException naming the field.
        target.rbFirstReason = Utils.findRequiredViewAsType(source, R.id.rbFirstReason, "field 'rbFirstReason'", RadioButton.class);
        target.rbSecondReason = Utils.findRequiredViewAsType(source, R.id.rbSecondReason, "field 'rbSecondReason'", RadioButton.class);
        target.rbThirdReason = Utils.findRequiredViewAsType(source, R.id.rbThirdReason, "field 'rbThirdReason'", RadioButton.class);
        target.tvAccept = Utils.findRequiredViewAsType(source, R.id.tvAccept, "field 'tvAccept'", TextView.class);
        target.tvDecline = Utils.findRequiredViewAsType(source, R.id.tvDecline, "field 'tvDecline'", TextView.class);
        target.tvHistory = Utils.findRequiredViewAsType(source, R.id.tvHistory, "field 'tvHistory'", TextView.class);
    }

    @Override
    public void unbind() {
        DialogDeclineBook target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // With target cleared first, a second unbind() throws instead of nulling the fields twice.
        this.target = null;

        target.vfDeclineBook = null;
        target.tvBrandType = null;
        target.rgReason = null;
        target.rbFirstReason = null;
        target.rbSecondReason = null;
        target.rbThirdReason = null;
        target.tvAccept = null;
        target.tvDecline = null;
        target.tvHistory = null;
    }
}

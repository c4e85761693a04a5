/*
 * Connects a DialogSuccessBook to its layout. The constructor finds the three text views by id in
 * the source view and stores them in the target's fields, failing with the field name if one is
 * absent or of another type. unbind clears the target and nulls those fields.
 */
package com.jaldanix.rider.app.models.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldanix.rider.app.R;

public class DialogSuccessBook_ViewBinding implements Unbinder {
    private DialogSuccessBook target;

    public DialogSuccessBook_ViewBinding(DialogSuccessBook target, View source) {
        this.target = target;

        target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tvDateTime, "field 'tvDateTime'", TextView.class);
        target.tvWorkshopName = Utils.findRequiredViewAsType(source, R.id.tvWorkshopName, "field 'tvWorkshopName'", TextView.class);
        target.tvBrandType = Utils.findRequiredViewAsType(source, R.id.tvBrandType, "field 'tvBrandType'", TextView.class);
    }

    @Override
    public void unbind() {
        DialogSuccessBook target = this.target;
        // Unbinding twice throws, since the first call already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDateTime = null;
        target.tvWorkshopName = null;
        target.tvBrandType = null;
    }
}

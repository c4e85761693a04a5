/*
 * Connects a DialogSimple to its layout. The constructor finds each of its five views by id in the
 * source view, type-checks it and stores it in the target's field. unbind drops the target and
 * nulls those fields again. A missing view or a wrong type makes the constructor fail with the
 * field name in the message.
 */
package com.jaldanix.rider.app.models.dialogs;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldanix.rider.app.R;

public class DialogSimple_ViewBinding implements Unbinder {
    private DialogSimple target;

    public DialogSimple_ViewBinding(DialogSimple target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
        target.tvAccept = Utils.findRequiredViewAsType(source, R.id.tvAccept, "field 'tvAccept'", TextView.class);
        target.tvDecline = Utils.findRequiredViewAsType(source, R.id.tvDecline, "field 'tvDecline'", TextView.class);
        target.cbRemember = Utils.findRequiredViewAsType(source, R.id.cbRemember, "field 'cbRemember'", CheckBox.class);
    }

    @Override
    public void unbind() {
        DialogSimple target = this.target;
        // A second unbind throws, because the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvDescription = null;
        target.tvAccept = null;
        target.tvDecline = null;
        target.cbRemember = null;
    }
}

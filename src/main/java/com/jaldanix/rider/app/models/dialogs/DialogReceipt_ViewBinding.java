/*
 * Assigns the seven annotated view fields of a DialogReceipt from a root view. On unbind it drops
 * the target and nulls those fields.
 */
package com.jaldanix.rider.app.models.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldanix.rider.app.R;

/**
 * Binds the receipt's icon, texts and close button; every id is required.
 */
public class DialogReceipt_ViewBinding implements Unbinder {
    private DialogReceipt target;

    /**
     * findRequiredViewAsType throws when an id is missing or its view has another type, so
     * construction fails at once on a layout that lacks any receipt view rather than leaving a
     * null field.
     */
    public DialogReceipt_ViewBinding(DialogReceipt target, View source) {
        this.target = target;

        target.ivWorkshopIcon = Utils.findRequiredViewAsType(source, R.id.ivWorkshopIcon, "field 'ivWorkshopIcon'", ImageView.class);
        target.tvTitleWorkshop = Utils.findRequiredViewAsType(source, R.id.tvTitleWorkshop, "field 'tvTitleWorkshop'", TextView.class);
        target.tvSubtitleWorkshop = Utils.findRequiredViewAsType(source, R.id.tvSubtitleWorkshop, "field 'tvSubtitleWorkshop'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
        target.tvServiceDetail = Utils.findRequiredViewAsType(source, R.id.tvServiceDetail, "field 'tvServiceDetail'", TextView.class);
        target.tvNote = Utils.findRequiredViewAsType(source, R.id.tvNote, "field 'tvNote'", TextView.class);
        target.tvClose = Utils.findRequiredViewAsType(source, R.id.tvClose, "field 'tvClose'", TextView.class);
    }

    @Override
    public void unbind() {
        // Reading and nulling this.target first makes a second unbind throw instead of silently
        // clearing nothing.
        DialogReceipt target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the dialog's views be released while the DialogReceipt object
        // itself is still referenced.
        target.ivWorkshopIcon = null;
        target.tvTitleWorkshop = null;
        target.tvSubtitleWorkshop = null;
        target.tvPrice = null;
        target.tvServiceDetail = null;
        target.tvNote = null;
        target.tvClose = null;
    }
}

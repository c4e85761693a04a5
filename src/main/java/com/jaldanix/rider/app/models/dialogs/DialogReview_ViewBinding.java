/*
 * Connects a DialogReview to its layout. The constructor finds each of the seven views by id in
 * the source view, checks its type and writes it into the matching field of the target. unbind
 * later sets those same fields back to null. findRequiredViewAsType fails with the field name in
 * its message when a view is absent or of another type. The instance keeps its target only until
 * unbind runs.
 */
package com.jaldanix.rider.app.models.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldanix.rider.app.R;

public class DialogReview_ViewBinding implements Unbinder {
    private DialogReview target;

    public DialogReview_ViewBinding(DialogReview target, View source) {
        this.target = target;

        target.ivWorkshopIcon = Utils.findRequiredViewAsType(source, R.id.ivWorkshopIcon, "field 'ivWorkshopIcon'", ImageView.class);
        target.tvTitleWorkshop = Utils.findRequiredViewAsType(source, R.id.tvTitleWorkshop, "field 'tvTitleWorkshop'", TextView.class);
        target.tvSubtitleWorkshop = Utils.findRequiredViewAsType(source, R.id.tvSubtitleWorkshop, "field 'tvSubtitleWorkshop'", TextView.class);
        target.rbReview = Utils.findRequiredViewAsType(source, R.id.rbReview, "field 'rbReview'", RatingBar.class);
        target.etReview = Utils.findRequiredViewAsType(source, R.id.etReview, "field 'etReview'", EditText.class);
        target.tvDecline = Utils.findRequiredViewAsType(source, R.id.tvDecline, "field 'tvDecline'", TextView.class);
        target.tvSend = Utils.findRequiredViewAsType(source, R.id.tvSend, "field 'tvSend'", TextView.class);
    }

    @Override
    public void unbind() {
        DialogReview target = this.target;
        // The first unbind clears the target, so a second call finds it null and throws; each
        // binding can be released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are nulled, so this object no longer holds
        // the dialog after unbinding.
        this.target = null;

        target.ivWorkshopIcon = null;
        target.tvTitleWorkshop = null;
        target.tvSubtitleWorkshop = null;
        target.rbReview = null;
        target.etReview = null;
        target.tvDecline = null;
        target.tvSend = null;
    }
}

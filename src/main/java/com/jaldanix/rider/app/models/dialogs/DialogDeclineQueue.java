/*
 * Builds a dialog with two buttons, call and decline, for a declined queued reservation. The
 * constructor inflates the layout and binds both buttons. It attaches no handlers, so the caller
 * wires each button through its getter and decides when to dismiss.
 */
package com.jaldanix.rider.app.models.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldanix.rider.app.R;

public class DialogDeclineQueue {

    @BindView(R.id.tvCall)
    TextView tvCall;

    @BindView(R.id.tvDecline)
    TextView tvDecline;

    private Dialog dialog;
    private Context context;

    /**
     * Shown when a queued reservation is declined: it can only be cancelled by calling the
     * workshop. The caller wires both buttons.
     */
    public DialogDeclineQueue(Context context) {
        this.context = context;

        dialog = new Dialog(this.context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Requesting the feature must come before setContentView, or Android throws because
        // content has already been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.component_dialog_decline_queue);

        // Binding after the content is set fills both fields, so the getters return bound views
        // from the end of construction on.
        ButterKnife.bind(this, dialog);
    }

    public void dismiss(){
        dialog.dismiss();
    }

    public void show(){
        dialog.show();
    }

    public TextView getCallButton() {
        return tvCall;
    }

    /**
     * This returns tvDecline under the name of a cancel button: the view bound as decline is the
     * one callers use to cancel.
     */
    public TextView getCancelButton() {
        return tvDecline;
    }
}

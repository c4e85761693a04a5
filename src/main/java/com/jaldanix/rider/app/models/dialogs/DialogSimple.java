/*
 * Wraps an Android Dialog for a generic confirm prompt with a title, a description, accept and
 * decline labels, and an optional remember checkbox. The constructor builds the window and binds
 * the views. Callers then set the texts, read the views or attach handlers to them through the
 * getters, and call show and dismiss. The checkbox keeps the visibility the layout gives it until
 * setRememberVisible is called.
 */
package com.jaldanix.rider.app.models.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldanix.rider.app.R;

public class DialogSimple {

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvDescription)
    TextView tvDescription;

    @BindView(R.id.tvAccept)
    TextView tvAccept;

    @BindView(R.id.tvDecline)
    TextView tvDecline;

    @BindView(R.id.cbRemember)
    CheckBox cbRemember;

    private Dialog dialog;
    private Context context;

    public DialogSimple(Context context) {
        this.context = context;

        dialog = new Dialog(this.context);
        // The setup order matches the other dialogs: transparent background, the no-title feature
        // requested before the content is set, then binding.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.component_dialog_simple);

        // The view fields are only usable after this bind, which needs the content view set just
        // above.
        ButterKnife.bind(this, dialog);
    }

    public void dismiss(){
        dialog.dismiss();
    }

    public void show(){
        dialog.show();
    }

    public void setTitle(String title){
        tvTitle.setText(title);
    }

    public void setDescription(String description){
        tvDescription.setText(description);
    }

    public void setAccept(String label){
        tvAccept.setText(label);
    }

    public void setDecline(String label){
        tvDecline.setText(label);
    }

    public void setRememberText(String label){
        cbRemember.setText(label);
    }

    public TextView getTvAccept() {
        return tvAccept;
    }

    public TextView getTvDecline() {
        return tvDecline;
    }

    public CheckBox getCbRemember() {
        return cbRemember;
    }

    public void setRememberVisible(boolean isVisible){
        // GONE rather than INVISIBLE, so a hidden checkbox takes no space in the layout.
        if(isVisible)
            cbRemember.setVisibility(View.VISIBLE);
        else
            cbRemember.setVisibility(View.GONE);
    }
}

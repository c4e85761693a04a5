package com.jaldanix.rider.app.models.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldanix.rider.app.R;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Checked;

public class DialogDeclineBook {

    @BindView(R.id.vfDeclineBook)
    ViewFlipper vfDeclineBook;

    @BindView(R.id.tvBrandType)
    TextView tvBrandType;

    /**
     * This fails unless one button in the group is checked. The message comes from this string
     * resource.
     */
    @Checked(messageResId = R.string.label_dialog_decline_book_reason_error)
    @BindView(R.id.rgReason)
    RadioGroup rgReason;

    @BindView(R.id.rbFirstReason)
    RadioButton rbFirstReason;

    @BindView(R.id.rbSecondReason)
    RadioButton rbSecondReason;

    @BindView(R.id.rbThirdReason)
    RadioButton rbThirdReason;

    @BindView(R.id.tvAccept)
    TextView tvAccept;

    @BindView(R.id.tvDecline)
    TextView tvDecline;

    @BindView(R.id.tvHistory)
    TextView tvHistory;

    private Dialog dialog;
    private Context context;
    /**
     * Reads its rules from the annotated fields, so it must be built after binding.
     */
    private Validator validator;

    /**
     * Two pages: the first asks for one of the reasons, the second confirms the decline. The
     * validator reports to the caller's listener, which decides whether to move on; with no reason
     * chosen it fails on rgReason, a view that is no TextView, so the callers toast the message.
     */
    public DialogDeclineBook(Context context, Validator.ValidationListener validationListener) {
        this.context = context;

        dialog = new Dialog(this.context);
        // The transparent background lets the layout's own shape show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This must come before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.component_dialog_decline_book);

        ButterKnife.bind(this, dialog);

        // The rule is read from this object's fields, so binding must come first.
        validator = new Validator(this);
        validator.setValidationListener(validationListener);
    }

    public void dismiss(){
        dialog.dismiss();
    }

    public void show(){
        dialog.show();
    }

    public void setFirstReason(String reason){
        rbFirstReason.setText(reason);
    }

    public void setSecondReason(String reason){
        rbSecondReason.setText(reason);
    }

    public void setThirdReason(String reason){
        rbThirdReason.setText(reason);
    }

    public void setBrandType(String brandType){
        tvBrandType.setText(brandType);
    }

    /**
     * The text of the checked reason, or null while none is checked.
     */
    public String getSelectedReason(){
        // With nothing checked the id is -1. findViewById finds no view for -1, which gives the
        // null.
        RadioButton rbSelected = (RadioButton) rgReason.findViewById(rgReason.getCheckedRadioButtonId());
        return rbSelected == null ? null : rbSelected.getText().toString();
    }

    /**
     * Runs synchronously: the listener has been called when this returns. Saripaar skips views
     * that are not shown, so this only checks while the dialog is showing its first page.
     */
    public void validate(){
        validator.validate();
    }

    public void nextPage(){
        // Index 1 is the confirm page. Nothing here turns back to page 0.
        vfDeclineBook.setDisplayedChild(1);
    }

    public TextView getSubmitButton() {
        return tvAccept;
    }

    public TextView getCancelButton() {
        return tvDecline;
    }

    /**
     * The close button is the view bound as tvHistory.
     */
    public TextView getCloseButton() {
        return tvHistory;
    }
}

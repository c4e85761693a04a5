/*
 * Builds a title-less dialog with a transparent background from the receipt layout, and offers
 * setters that write the workshop, service, price, detail and note texts into its bound views.
 * Callers construct it, fill it, attach their own listener to the close view and then call show;
 * dismiss closes the same Dialog.
 */
package com.jaldanix.rider.app.models.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldanix.rider.app.R;

import java.util.Map;

public class DialogReceipt {

    @BindView(R.id.ivWorkshopIcon)
    ImageView ivWorkshopIcon;
    @BindView(R.id.tvTitleWorkshop)
    TextView tvTitleWorkshop;
    @BindView(R.id.tvSubtitleWorkshop)
    TextView tvSubtitleWorkshop;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvServiceDetail)
    TextView tvServiceDetail;
    @BindView(R.id.tvNote)
    TextView tvNote;
    @BindView(R.id.tvClose)
    TextView tvClose;

    private Dialog dialog;
    private Context context;

    /**
     * The receipt of a finished service; the caller fills the texts and wires the close button.
     */
    public DialogReceipt(Context context) {
        this.context = context;

        dialog = new Dialog(this.context);
        // Setting the window background to transparent removes the default dialog frame colour
        // behind the layout.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature must come before setContentView, because Android rejects it once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.component_dialog_receipt);

        // Binding runs after setContentView, since the annotated views exist only once the layout
        // has been inflated into the dialog.
        ButterKnife.bind(this, dialog);
    }

    public void dismiss(){
        dialog.dismiss();
    }

    public void show(){
        dialog.show();
    }

    /**
     * As in DialogReview: only the first stored image is shown, and a null map
     * leaves the placeholder.
     */
    public void setWorkshopImage(Map<String, String> iconMap){
        DialogReview.loadWorkshopImage(context, iconMap, ivWorkshopIcon);
    }

    public void setWorkshopName(String title){
        tvTitleWorkshop.setText(title);
    }

    public void setServiceName(String subtitle){
        tvSubtitleWorkshop.setText(subtitle);
    }

    public void setPrice(String price){
        tvPrice.setText(price);
    }

    public void setServiceDetail(String serviceDetail){
        tvServiceDetail.setText(serviceDetail);
    }

    public void setNote(String note){
        tvNote.setText(note);
    }

    /**
     * Nothing here dismisses the dialog on close; the listener the caller puts on this view must
     * call dismiss.
     */
    public TextView getCloseButton() {
        return tvClose;
    }
}

package com.jaldanix.rider.app.models.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.content.res.AppCompatResources;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.firebase.ui.storage.images.FirebaseImageLoader;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.jaldanix.rider.app.R;

import java.util.ArrayList;
import java.util.List;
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
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.component_dialog_receipt);

        ButterKnife.bind(this, dialog);
    }

    public void dismiss(){
        dialog.dismiss();
    }

    public void show(){
        dialog.show();
    }

    /**
     * Same as DialogReview.setWorkshopImage: only the first stored image is shown, and a null map
     * leaves the placeholder.
     */
    public void setWorkshopImage(Map<String, String> iconMap){
        if(iconMap != null) {
            List<String> listImageURL = new ArrayList<>(iconMap.values());

            StorageReference storageRef =
                    FirebaseStorage.getInstance().getReference(listImageURL.get(0));

            Glide.with(context)
                    .using(new FirebaseImageLoader())
                    .load(storageRef)
                    .asBitmap()
                    .placeholder(AppCompatResources.getDrawable(context, R.drawable.ic_placeholder_image))
                    .centerCrop()
                    .into(ivWorkshopIcon);
        }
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

    public TextView getCloseButton() {
        return tvClose;
    }
}

/*
 * Wraps an Android Dialog that holds a workshop review form: a workshop image, a title and a
 * subtitle, a whole-star rating bar, a comment box and two action labels. The constructor builds
 * the window and binds the view fields, so every setter and getter works as soon as construction
 * returns. Callers fill in the texts and the image and attach their own click handlers to the
 * views returned by getCancelButton and getSubmitButton. They then call show, read getRating and
 * getComment when handling submit, and call dismiss.
 */
package com.jaldanix.rider.app.models.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.content.res.AppCompatResources;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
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

public class DialogReview {

    @BindView(R.id.ivWorkshopIcon)
    ImageView ivWorkshopIcon;
    @BindView(R.id.tvTitleWorkshop)
    TextView tvTitleWorkshop;
    @BindView(R.id.tvSubtitleWorkshop)
    TextView tvSubtitleWorkshop;
    @BindView(R.id.rbReview)
    RatingBar rbReview;
    @BindView(R.id.etReview)
    EditText etReview;
    @BindView(R.id.tvDecline)
    TextView tvDecline;
    @BindView(R.id.tvSend)
    TextView tvSend;

    private Dialog dialog;
    private Context context;

    public DialogReview(Context context) {
        this.context = context;

        dialog = new Dialog(this.context);
        // A transparent window background lets the layout's own shape show in place of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Android requires window features to be requested before setContentView, so this call
        // must stay ahead of the next line.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.component_dialog_review);

        // Binding looks the views up in the dialog's content, so it must follow setContentView;
        // until it runs, every bound field is null.
        ButterKnife.bind(this, dialog);

        // With a step of 1 the bar only produces whole values, which getRating then returns as an
        // int.
        rbReview.setStepSize(1f);
    }

    public void dismiss(){
        dialog.dismiss();
    }

    public void show(){
        dialog.show();
    }

    public void setWorkshopImage(Map<String, String> iconMap){
        loadWorkshopImage(context, iconMap, ivWorkshopIcon);
    }

    /** The workshop image of this dialog, of DialogReceipt and of DialogChatRoomDetailProfile. */
    static void loadWorkshopImage(Context context, Map<String, String> iconMap, ImageView ivWorkshopIcon){
        // A null map leaves the image view untouched. A non-null map must hold at least one value,
        // or get(0) throws.
        if(iconMap != null) {
            // Only the first value in the map's iteration order is used, and it is treated as a
            // path inside Firebase Storage.
            List<String> listImageURL = new ArrayList<>(iconMap.values());

            StorageReference storageRef =
                    FirebaseStorage.getInstance().getReference(listImageURL.get(0));

            // Glide fetches the file through the Firebase loader, shows the placeholder drawable
            // while loading, and center-crops the bitmap into the given view.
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

    public int getRating(){
        // Rounds the float rating to an int, so 4.0 becomes 4.
        return Math.round(rbReview.getRating());
    }

    public String getComment(){
        return etReview.getText().toString();
    }

    public TextView getCancelButton() {
        return tvDecline;
    }

    public TextView getSubmitButton() {
        return tvSend;
    }
}

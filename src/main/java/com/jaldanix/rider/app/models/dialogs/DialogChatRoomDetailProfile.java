package com.jaldanix.rider.app.models.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.content.res.AppCompatResources;
import android.view.View;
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
import com.jaldanix.rider.app.activities.WorkshopDetailActivity;
import com.jaldanix.rider.app.models.firebase.WorkshopModel;
import com.jaldanix.rider.app.util.AnalyticsLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DialogChatRoomDetailProfile {

    @BindView(R.id.ivWorkshopIcon)
    ImageView ivWorkshopIcon;
    @BindView(R.id.tvWorkshopName)
    TextView tvWorkshopName;
    @BindView(R.id.tvWorkshopAddress)
    TextView tvWorkshopAddress;
    @BindView(R.id.tvWorkshopPhone)
    TextView tvWorkshopPhone;
    @BindView(R.id.tvDetail)
    TextView tvDetail;

    private Dialog dialog;
    private Context context;
    private String conversationId;
    private AnalyticsLogger analytics;

    /**
     * The profile of the workshop a chat is held with. The conversation id only tags the logged
     * click, as the chat room's own clicks are tagged.
     */
    public DialogChatRoomDetailProfile(Context context, String conversationId) {
        this.context = context;
        this.conversationId = conversationId;
        analytics = new AnalyticsLogger(context);

        dialog = new Dialog(this.context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.component_dialog_chat_room_detail_profile);

        ButterKnife.bind(this, dialog);
    }

    public void show(){
        dialog.show();
    }

    /**
     * Fills in the workshop's name, address, phone and first image; the detail button opens the
     * workshop's page by its id.
     */
    public void bindWorkshop(final String workshopId, WorkshopModel workshop){
        tvWorkshopName.setText(workshop.getName_workshop());
        tvWorkshopAddress.setText(workshop.getAddress());
        tvWorkshopPhone.setText(workshop.getPhone_number_workshop());
        setWorkshopImage(workshop.getImages());

        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.logButtonSelectNamed("chatRoom_workshopDetail", conversationId);
                Intent intent = new Intent(context, WorkshopDetailActivity.class);
                intent.putExtra("id_workshop", workshopId);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    /**
     * Same as DialogReview.setWorkshopImage: only the first stored image is shown.
     */
    private void setWorkshopImage(Map<String, String> iconMap){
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
}

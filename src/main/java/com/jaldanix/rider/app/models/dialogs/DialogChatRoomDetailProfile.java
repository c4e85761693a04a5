/*
 * Shows a dialog with a workshop's profile inside a chat room. The constructor inflates the layout
 * and binds the five views, and the caller then calls bindWorkshop() to fill in the text and image
 * and to attach the detail button. show() may come before or after binding. Until bindWorkshop()
 * runs, the detail button has no listener from this class, so tapping it does nothing here. A tap
 * on the detail button logs the click with the conversation id, opens the workshop's page and
 * closes the dialog.
 */
package com.jaldanix.rider.app.models.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldanix.rider.app.R;
import com.jaldanix.rider.app.activities.WorkshopDetailActivity;
import com.jaldanix.rider.app.models.firebase.WorkshopModel;
import com.jaldanix.rider.app.util.AnalyticsLogger;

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
        // The window background is made transparent so only the layout's own background is drawn,
        // not the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView or the call throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.component_dialog_chat_room_detail_profile);

        // Fills the @BindView fields from the dialog's window. It must follow setContentView,
        // because the required views do not exist before that and binding would throw.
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
        DialogReview.loadWorkshopImage(context, workshop.getImages(), ivWorkshopIcon);

        // Each call replaces the previous listener, so binding a second workshop sends the button
        // to the newest workshopId, which the listener captures as final.
        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.logButtonSelectNamed("chatRoom_workshopDetail", conversationId);
                Intent intent = new Intent(context, WorkshopDetailActivity.class);
                intent.putExtra("id_workshop", workshopId);
                context.startActivity(intent);
                // The dialog is dismissed after the activity starts, so it is no longer over the
                // chat when the user comes back.
                dialog.dismiss();
            }
        });
    }
}

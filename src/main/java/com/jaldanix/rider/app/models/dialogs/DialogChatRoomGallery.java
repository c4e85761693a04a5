/*
 * Offers a dialog that lets the user choose between the camera and the gallery as the source of a
 * photo. The constructor inflates and binds the two rows. The class attaches no listeners, so the
 * caller reads the rows through the getters, sets its own click handlers and calls dismiss() when
 * it is done.
 */
package com.jaldanix.rider.app.models.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldanix.rider.app.R;

public class DialogChatRoomGallery {

    @BindView(R.id.rlCamera)
    RelativeLayout rlCamera;

    @BindView(R.id.rlGallery)
    RelativeLayout rlGallery;

    private Dialog dialog;
    private Context context;

    /**
     * Lets the user pick where a photo comes from; the caller wires the camera and gallery rows
     * through the getters and dismisses the dialog itself.
     */
    public DialogChatRoomGallery(Context context) {
        this.context = context;

        dialog = new Dialog(this.context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title feature is requested before the content is set, because Android throws if a
        // feature is requested after content has been added.
        dialog.setContentView(R.layout.component_dialog_chat_room_gallery);

        // Binding after setContentView fills both row fields. These getters return the fields as
        // they are, so they are not null once construction has finished.
        ButterKnife.bind(this, dialog);
    }

    public void dismiss(){
        dialog.dismiss();
    }

    public void show(){
        dialog.show();
    }

    public RelativeLayout getRlCamera() {
        return rlCamera;
    }

    public RelativeLayout getRlGallery() {
        return rlGallery;
    }
}

/*
 * Wraps an Android Dialog that confirms a booking by showing three texts: the date and time, the
 * workshop name and the brand type. The constructor builds the window and binds the views; callers
 * then set the texts and call show.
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

public class DialogSuccessBook {

    @BindView(R.id.tvDateTime)
    TextView tvDateTime;

    @BindView(R.id.tvWorkshopName)
    TextView tvWorkshopName;

    @BindView(R.id.tvBrandType)
    TextView tvBrandType;

    private Dialog dialog;
    private Context context;

    public DialogSuccessBook(Context context) {
        this.context = context;

        dialog = new Dialog(this.context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Android requires window features to be requested before setContentView, so this order is
        // needed.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.component_dialog_booking_success);

        // The text view fields stay null until this call, so the setters work only after
        // construction completes.
        ButterKnife.bind(this, dialog);
    }

    public void show(){
        dialog.show();
    }

    public void setDateTime(String dateTime){
        tvDateTime.setText(dateTime);
    }

    public void setWorkshopName(String workshopName){
        tvWorkshopName.setText(workshopName);
    }

    public void setBrandType(String brandType){
        tvBrandType.setText(brandType);
    }

}

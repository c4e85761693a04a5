/*
 * Shows a map of reservations as history cards in a RecyclerView and wires up each card's actions.
 * For each position, bindHistory takes the matching value from the map, colors the card and
 * chooses which controls show from its numeric status, fills in its texts and attaches click
 * handlers. Those handlers open an info popup and the decline, review and receipt dialogs, dial
 * the workshop, open a chat, or start the reservation form. One progress dialog, created on first
 * use, is shown while a review is written and hidden by that write's completion callback. The
 * formValid flag carries the decline form's validation result from its listener to its submit
 * button.
 */
package com.jaldanix.rider.app.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.jaldanix.rider.app.R;
import com.jaldanix.rider.app.activities.ReservationFormActivity;
import com.jaldanix.rider.app.data.DatabaseWriter;
import com.jaldanix.rider.app.models.VehicleInfo;
import com.jaldanix.rider.app.models.dialogs.DialogDeclineBook;
import com.jaldanix.rider.app.models.dialogs.DialogDeclineQueue;
import com.jaldanix.rider.app.models.dialogs.DialogReceipt;
import com.jaldanix.rider.app.models.dialogs.DialogReview;
import com.jaldanix.rider.app.util.AnalyticsLogger;
import com.jaldanix.rider.app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Adapter that binds reservation history entries to history cards
 */

public class HistoryAdapter extends RecyclerView.Adapter {

    /**
     * The four status codes a reservation can carry. These final fields have constant
     * initializers, so they count as constant variables and can serve as case labels in the
     * switches below. Any other value matches no case there, so the holder keeps whatever colors,
     * status text and visibility it had before.
     */
    private final int statusSuccess = 1;
    private final int statusDecline = 2;
    private final int statusQueue = 3;
    private final int statusPending = 4;
    private final String declineRequestKey = "decline_reservation_request";
    private final boolean isDeclinable = true;
    /**
     * Extra key and value put into the reservation form's bundle by openReservationForm.
     */
    private final String changeRequestKey = "change_reservation_request";
    private final boolean isChangeable = true;

    /**
     * Source of the cards. getItemCount is its size, and a position picks the value at that index
     * in the map's iteration order, so that order must stay the same between binds for a position
     * to mean the same reservation.
     */
    private Map<String, VehicleInfo> reservations;
    /**
     * Passed to DatabaseWriter when a chat room is opened and when a rating is submitted.
     */
    private String userToken;
    /**
     * Used for resources, dialogs and starting activities. The chat handler casts it to Activity,
     * so it must be one.
     */
    private Context context;
    /**
     * Written by the decline form's validation listener and read by that form's submit handler
     * right after validate().
     */
    private boolean formValid;
    /**
     * Created on the first showProgress call and reused for every later review submission.
     */
    private ProgressDialog progressDialog;
    private AnalyticsLogger analytics;

    public HistoryAdapter(Map<String, VehicleInfo> reservations, Context context, String userToken){
        this.reservations = reservations;
        this.context = context;
        this.userToken = userToken;
        analytics = new AnalyticsLogger(context);
        this.formValid = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with attachToRoot set to false because RecyclerView attaches item
        // views itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_history, parent, false);
        return new HistoryTypeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates HistoryTypeViewHolder.
        HistoryTypeViewHolder viewHolder = (HistoryTypeViewHolder) holder;
        bindHistory(viewHolder, position);
    }

    @Override
    public int getItemCount() {
        return reservations.size();
    }

    private void bindHistory(final HistoryTypeViewHolder holder, int position){
        // Copies all map values into a new list on every bind, so each bind takes time linear in
        // the map size. For example, with values iterating as A, B, C, position 2 binds C.
        VehicleInfo reservation = new ArrayList<>(reservations.values()).get(position);
        //Set ColorStatus
        setStatusColor(holder, reservation.getStatus());
        setCardTexts(holder, reservation.getDayMonth(), reservation.getTime(), reservation.getWorkshopName(), reservation.getVehicleNumber(), reservation.getBrandType());
        //Set timetochange
        if(reservation.getStatus() == statusPending){
            setTimeToChange(holder, reservation.getTimeToChange());
        }
        // Must run after setStatusColor, because that call's setVisibilityByStatus sets both
        // review and receipt visibility. A reservation with a review then shows the receipt button
        // whatever its status, and for success it also hides the review button.
        if(reservation.getReview() != null){
            showReceipt(holder);
        }
        //doing all onclick listener
        setupClickListeners(holder, reservation, reservation.getStatus());
    }

    //Whether a SIM card is ready for dialing
    private boolean isSimReady(){

        // Returns true only when the telephony service exists and the SIM state is READY. An
        // absent, locked or unknown SIM gives false.
        TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));

        return !(telephonyManager == null || telephonyManager.getSimState()
                != TelephonyManager.SIM_STATE_READY);
    }

    private void dialPhone(String phone){
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call. For
        // example, phone "0812" becomes the URI tel:0812.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }

    /**
     * Runs on every bind and replaces the previous listeners. The anonymous classes capture this
     * bind's vehicle and status, so a recycled holder acts on the reservation it currently shows.
     */
    private void setupClickListeners(final HistoryTypeViewHolder holder, VehicleInfo vehicle, int status){

        //onclick
        //========================================================================================//

        holder.ivInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String infos = context.getResources().getString(R.string.label_history_dialog_infos);
                // The popup is anchored to the info icon that was tapped.
                AppUtils.createInfoPopup(context,infos).showAt(holder.ivInfo);
            }
        });

        holder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openReservationForm(vehicle);
            }
        });

        holder.ivCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged before the SIM check, so the tap is recorded even when no dialer opens.
                analytics.logButtonSelectNamed("history_phone",  vehicle.getReservationId());
                if(isSimReady()){
                    dialPhone(vehicle.getPhone());
                }
            }
        });

        holder.ivChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.logButtonSelectNamed("history_openConversation",  vehicle.getReservationId());
                // The cast to Activity throws ClassCastException if the adapter was built with a
                // context that is not an Activity.
                DatabaseWriter.openChatRoom(userToken, vehicle.getWorkshopId(),(Activity) context, context, false);
            }
        });

        holder.tvDecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //decline confirmation Dialog
                if(status == statusQueue){
                    final DialogDeclineQueue declineQueue = new DialogDeclineQueue(context);

                    declineQueue.getCallButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Unlike the card's call icon, this button dials without checking
                            // isSimReady.
                            dialPhone(vehicle.getPhone());
                            declineQueue.dismiss();
                        }
                    });

                    declineQueue.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            declineQueue.dismiss();
                        }
                    });

                    declineQueue.show();
                }
                else if(status == statusPending){
                    showDeclineBookDialog();
                }
            }
        });

        holder.tvReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.logButtonSelectNamed("history_reviewDialog",  vehicle.getReservationId());
                final DialogReview review = new DialogReview(context);

                review.setWorkshopImage(vehicle.getWorkshopImage());
                review.setWorkshopName(vehicle.getWorkshopName());
                review.setServiceName(vehicle.getServiceName());

                // Closes the review dialog and the progress dialog when the write finishes,
                // whether or not databaseError is set.
                final DatabaseReference.CompletionListener completionListener = new DatabaseReference.CompletionListener() {
                    @Override
                    public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                        review.dismiss();
                        hideProgress();
                    }
                };

                review.getSubmitButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The progress dialog cannot be cancelled, so it stays on screen until the
                        // completion listener above hides it.
                        showProgress(context);
                        analytics.logButtonSelectNamed("history_submitReview",  vehicle.getReservationId());
                        // Sends the rating and comment as they are in the dialog when submit is
                        // pressed, keyed by the user token and reservation id.
                        DatabaseWriter.submitServiceRating(userToken, vehicle.getReservationId(), review.getRating(), review.getComment(), completionListener);
                    }
                });

                review.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        review.dismiss();
                    }
                });
                review.show();
            }
        });

        holder.tvReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.logButtonSelectNamed("history_receiptDialog",  vehicle.getReservationId());
                final DialogReceipt receipt = new DialogReceipt(context);

                receipt.setWorkshopImage(vehicle.getWorkshopImage());
                receipt.setWorkshopName(vehicle.getWorkshopName());
                receipt.setServiceName(vehicle.getServiceName());
                // Null price, detail and note are shown as "-". A non-null price is formatted with
                // AppUtils.formatPrice.
                receipt.setPrice(vehicle.getPrice() == null ? "-" : AppUtils.formatPrice(vehicle.getPrice()));
                receipt.setServiceDetail(vehicle.getServiceDetail() == null ? "-" : vehicle.getServiceDetail());
                receipt.setNote(vehicle.getNote() == null ? "-" : vehicle.getNote());
                receipt.getCloseButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        receipt.dismiss();
                    }
                });

                receipt.show();
            }
        });

    }

    //Set for all function
    private void setCardTexts(final HistoryTypeViewHolder holder, String dayMonth,  String time, String workshopName, String vehicleNumber,  String brandType){
        holder.tvDayMonth.setText(dayMonth);
        holder.tvTime.setText(time);
        holder.tvWorkshopName.setText(workshopName);
        holder.tvVehicleNumber.setText(vehicleNumber);
        holder.tvBrandType.setText(brandType);
    }

    //Set only for static status
    private void setStatusText(final HistoryTypeViewHolder holder, String status){
        holder.tvStatus.setText(status);
    }

    //Set timetochange
    private void setTimeToChange(final HistoryTypeViewHolder holder, String timetochange){
        // Inserts timetochange into the format string label_history_timetochange.
        holder.tvTimeToChange.setText(context.getString(R.string.label_history_timetochange, timetochange));
    }

    //show DialogDeclineBook
    private void showDeclineBookDialog(){
        // declineBook.validate() reports its result through this listener. Success sets formValid,
        // and failure clears it and marks each invalid view.
        final DialogDeclineBook declineBook = new DialogDeclineBook(context, new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                formValid = true;
            }

            @Override
            public void onValidationFailed(List<ValidationError> list) {
                formValid = false;
                // Each error is shown on its own view when that view is a TextView, and otherwise
                // as a long toast.
                for(ValidationError error : list){
                    View view = error.getView();
                    String message = error.getCollatedErrorMessage(view.getContext());
                    if(view instanceof TextView){
                        ((TextView) view).setError(message);
                    } else if (view instanceof EditText){
                        ((EditText) view).setError(message);
                    } else{
                        Toast.makeText(view.getContext(), message, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        declineBook.setFirstReason("Saya Ada Agenda Lain");
        declineBook.setSecondReason("Motor Saya tidak Rusak");
        declineBook.setThirdReason("Saya Ganti Bengkel");
        declineBook.setBrandType("Honda | Beat Fi");

        declineBook.getCloseButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding "" turns the selected reason into a string, so a null reason appears as
                // the text null.
                Toast.makeText(context, declineBook.getSelectedReason()+"", Toast.LENGTH_SHORT).show();
                declineBook.dismiss();
            }
        });

        declineBook.getSubmitButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset before validate so that a true left over from an earlier submit cannot
                // advance the form. The check below relies on the listener having run by the time
                // validate returns.
                formValid = false;
                declineBook.validate();
                if(formValid){
                    // The form moves to its next page only after a successful validation.
                    declineBook.nextPage();
                }
            }
        });

        declineBook.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                declineBook.dismiss();
            }
        });

        declineBook.show();
    }

    //open reservation form for edit
    private void openReservationForm(VehicleInfo reservation){
        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, ReservationFormActivity.class);
        // The form reads the workshop of the reservation (the item's conversation id is that
        // workshop's id) and the change flag; it reads no reservation id.
        bundle.putString("id_workshop", reservation.getWorkshopId());
        bundle.putBoolean(changeRequestKey, isChangeable);
        intent.putExtras(bundle);
        // Starts ReservationFormActivity from the adapter's context, with the workshop id and the
        // change flag in its extras.
        context.startActivity(intent);
    }

    //set TextView color according to status
    private void setStatusColor(final HistoryTypeViewHolder holder, int status){
        //background color
        switch(status){
            // Each case colors the date, time and status texts, sets the strip background, then
            // applies visibility and the status label. Queue and pending use the same colors and
            // differ only in visibility and label.
            case statusSuccess:
                holder.tvDayMonth.setTextColor(ContextCompat.getColor(context, R.color.color_font_green));
                holder.tvTime.setTextColor(ContextCompat.getColor(context, R.color.color_font_green));
                holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.color_font_green));
                holder.rlColorStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.color_green));
                setVisibilityByStatus(holder, status);
                setStatusText(holder, context.getResources().getString(R.string.label_history_status_success));
                break;
            case statusDecline:
                holder.tvDayMonth.setTextColor(ContextCompat.getColor(context, R.color.color_font_grey_white));
                holder.tvTime.setTextColor(ContextCompat.getColor(context, R.color.color_font_grey_white));
                holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.color_font_grey_white));
                holder.rlColorStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.color_grey_white));
                // Queued items, the ones that show tvDecline, set it back to enabled in
                // setVisibilityByStatus, so a recycled holder does not keep it disabled.
                holder.tvDecline.setEnabled(false);
                setVisibilityByStatus(holder, status);
                setStatusText(holder, context.getResources().getString(R.string.label_history_status_decline));
                break;
            case statusQueue:
                holder.tvDayMonth.setTextColor(ContextCompat.getColor(context, R.color.color_font_primary));
                holder.tvTime.setTextColor(ContextCompat.getColor(context, R.color.color_font_primary));
                holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.color_font_primary));
                holder.rlColorStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                setVisibilityByStatus(holder, status);
                setStatusText(holder, context.getResources().getString(R.string.label_history_status_queue));
                break;
            case statusPending:
                holder.tvDayMonth.setTextColor(ContextCompat.getColor(context, R.color.color_font_primary));
                holder.tvTime.setTextColor(ContextCompat.getColor(context, R.color.color_font_primary));
                holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.color_font_primary));
                holder.rlColorStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                setVisibilityByStatus(holder, status);
                setStatusText(holder, context.getResources().getString(R.string.label_history_status_pending));
                break;
        }
    }

    //show the receipt button instead of the review button
    private void showReceipt(final HistoryTypeViewHolder holder){
        // Overrides what setVisibilityByStatus just set, so it has to be called after it.
        holder.tvReview.setVisibility(View.GONE);
        holder.tvReceipt.setVisibility(View.VISIBLE);
    }

    //setup for some component visibility according of status
    private void setVisibilityByStatus(final HistoryTypeViewHolder holder, int status){
        // Each of the four cases sets the same six views explicitly, so rebinding a recycled
        // holder with a known status leaves none of these from its previous item.
        switch(status){
            case statusSuccess:
                holder.tvTimeToChange.setVisibility(View.GONE);
                holder.ivInfo.setVisibility(View.GONE);
                holder.ivEdit.setVisibility(View.GONE);
                holder.tvDecline.setVisibility(View.GONE);
                holder.tvReview.setVisibility(View.VISIBLE);
                holder.tvReceipt.setVisibility(View.GONE);
                break;
            case statusDecline:
                holder.tvTimeToChange.setVisibility(View.GONE);
                holder.ivInfo.setVisibility(View.GONE);
                holder.ivEdit.setVisibility(View.GONE);
                holder.tvDecline.setVisibility(View.GONE);
                holder.tvReview.setVisibility(View.GONE);
                holder.tvReceipt.setVisibility(View.GONE);
                break;
            case statusQueue:
                holder.tvTimeToChange.setVisibility(View.GONE);
                holder.ivInfo.setVisibility(View.GONE);
                holder.ivEdit.setVisibility(View.GONE);
                holder.tvDecline.setVisibility(View.VISIBLE);
                // Re-enables the button, which the decline case in setStatusColor disables, in
                // case this holder last showed a declined item.
                holder.tvDecline.setEnabled(true);
                holder.tvReview.setVisibility(View.GONE);
                holder.tvReceipt.setVisibility(View.GONE);
                break;
            case statusPending:
                holder.tvTimeToChange.setVisibility(View.VISIBLE);
                holder.ivInfo.setVisibility(View.VISIBLE);
                holder.ivEdit.setVisibility(View.VISIBLE);
                holder.tvDecline.setVisibility(View.GONE);
                holder.tvReview.setVisibility(View.GONE);
                holder.tvReceipt.setVisibility(View.GONE);
                break;
        }
    }

    public void showProgress(Context context) {
        // The dialog is built only once, using the context from the first call; contexts passed in
        // later calls are not used for it. It cannot be cancelled by the user.
        if (progressDialog == null){
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.progress_dialog_saving));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void hideProgress() {
        // Does nothing if the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    /**
     * The fields have package access so that the binding class in the same package can assign and
     * clear them.
     */
    public static class HistoryTypeViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tvDayMonth)TextView tvDayMonth;
        @BindView(R.id.tvTime)TextView tvTime;
        @BindView(R.id.tvStatus)TextView tvStatus;
        @BindView(R.id.tvWorkshopName)TextView tvWorkshopName;
        @BindView(R.id.tvVehicleNumber)TextView tvVehicleNumber;
        @BindView(R.id.tvBrandType)TextView tvBrandType;
        @BindView(R.id.tvTimeToChange)TextView tvTimeToChange;
        @BindView(R.id.ivInfo)ImageView ivInfo;
        @BindView(R.id.tvDecline)TextView tvDecline;
        @BindView(R.id.tvReview)TextView tvReview;
        @BindView(R.id.tvReceipt)TextView tvReceipt;
        @BindView(R.id.ivCall)ImageView ivCall;
        @BindView(R.id.ivChat)ImageView ivChat;
        @BindView(R.id.ivEdit)ImageView ivEdit;
        @BindView(R.id.rlColorStatus)RelativeLayout rlColorStatus;
        public HistoryTypeViewHolder(View itemView) {
            super(itemView);
            // Fills every annotated field from itemView, and throws if one of the views is missing
            // from the inflated card.
            ButterKnife.bind(this, itemView);
        }


    }
}

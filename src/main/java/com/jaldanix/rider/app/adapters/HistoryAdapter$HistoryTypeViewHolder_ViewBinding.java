/*
 * Connects the view fields of a history card holder to the views in its layout, and later clears
 * them. The constructor looks up each view by id under the given root and stores it in the holder.
 * unbind releases all of them and may be called only once.
 */
package com.jaldanix.rider.app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldanix.rider.app.R;

public class HistoryAdapter$HistoryTypeViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills. It is null after unbind, which is how a second unbind
   * call is detected.
   */
  private HistoryAdapter.HistoryTypeViewHolder target;

  public HistoryAdapter$HistoryTypeViewHolder_ViewBinding(HistoryAdapter.HistoryTypeViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view found is not of the given
    // class. The quoted field name goes into that error message, so a card layout that lacks any
    // of these fifteen views fails at construction.
    target.tvDayMonth = Utils.findRequiredViewAsType(source, R.id.tvDayMonth, "field 'tvDayMonth'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvWorkshopName = Utils.findRequiredViewAsType(source, R.id.tvWorkshopName, "field 'tvWorkshopName'", TextView.class);
    target.tvVehicleNumber = Utils.findRequiredViewAsType(source, R.id.tvVehicleNumber, "field 'tvVehicleNumber'", TextView.class);
    target.tvBrandType = Utils.findRequiredViewAsType(source, R.id.tvBrandType, "field 'tvBrandType'", TextView.class);
    target.tvTimeToChange = Utils.findRequiredViewAsType(source, R.id.tvTimeToChange, "field 'tvTimeToChange'", TextView.class);
    target.ivInfo = Utils.findRequiredViewAsType(source, R.id.ivInfo, "field 'ivInfo'", ImageView.class);
    target.tvDecline = Utils.findRequiredViewAsType(source, R.id.tvDecline, "field 'tvDecline'", TextView.class);
    target.tvReview = Utils.findRequiredViewAsType(source, R.id.tvReview, "field 'tvReview'", TextView.class);
    target.tvReceipt = Utils.findRequiredViewAsType(source, R.id.tvReceipt, "field 'tvReceipt'", TextView.class);
    target.ivCall = Utils.findRequiredViewAsType(source, R.id.ivCall, "field 'ivCall'", ImageView.class);
    target.ivChat = Utils.findRequiredViewAsType(source, R.id.ivChat, "field 'ivChat'", ImageView.class);
    target.ivEdit = Utils.findRequiredViewAsType(source, R.id.ivEdit, "field 'ivEdit'", ImageView.class);
    target.rlColorStatus = Utils.findRequiredViewAsType(source, R.id.rlColorStatus, "field 'rlColorStatus'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HistoryAdapter.HistoryTypeViewHolder target = this.target;
    // A second call finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so this binding keeps no reference to the holder
    // afterwards.
    this.target = null;

    target.tvDayMonth = null;
    target.tvTime = null;
    target.tvStatus = null;
    target.tvWorkshopName = null;
    target.tvVehicleNumber = null;
    target.tvBrandType = null;
    target.tvTimeToChange = null;
    target.ivInfo = null;
    target.tvDecline = null;
    target.tvReview = null;
    target.tvReceipt = null;
    target.ivCall = null;
    target.ivChat = null;
    target.ivEdit = null;
    target.rlColorStatus = null;
  }
}

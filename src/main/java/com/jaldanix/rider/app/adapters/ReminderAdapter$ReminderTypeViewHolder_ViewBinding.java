/*
 * Fills the view fields of a ReminderAdapter card holder from its inflated layout, and clears them
 * again. The constructor looks up each of nine views by id in source, checks its class and stores
 * it on the holder. unbind drops the holder reference and nulls the same fields, and can run only
 * once per binding.
 */
package com.jaldanix.rider.app.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldanix.rider.app.R;

public class ReminderAdapter$ReminderTypeViewHolder_ViewBinding implements Unbinder {
  private ReminderAdapter.ReminderTypeViewHolder target;

  public ReminderAdapter$ReminderTypeViewHolder_ViewBinding(ReminderAdapter.ReminderTypeViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the layout lacks the id or the
    // view has another class. So card_reminder must keep all nine ids with these view types.
    target.rlList = Utils.findRequiredViewAsType(source, R.id.rlList, "field 'rlList'", RelativeLayout.class);
    target.rlColorStatus = Utils.findRequiredViewAsType(source, R.id.rlColorStatus, "field 'rlColorStatus'", RelativeLayout.class);
    target.tvDayLeft = Utils.findRequiredViewAsType(source, R.id.tvDayLeft, "field 'tvDayLeft'", TextView.class);
    target.tvDayLeftSuffix = Utils.findRequiredViewAsType(source, R.id.tvDayLeftSuffix, "field 'tvDayLeftSuffix'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvTitleType = Utils.findRequiredViewAsType(source, R.id.tvTitleType, "field 'tvTitleType'", TextView.class);
    target.tvVehicleNumber = Utils.findRequiredViewAsType(source, R.id.tvVehicleNumber, "field 'tvVehicleNumber'", TextView.class);
    target.tvBrandType = Utils.findRequiredViewAsType(source, R.id.tvBrandType, "field 'tvBrandType'", TextView.class);
    target.rlSelected = Utils.findRequiredViewAsType(source, R.id.rlSelected, "field 'rlSelected'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The target is read and this.target is nulled before the fields are cleared. A second call
    // then finds null and throws instead of clearing a holder that was already released.
    ReminderAdapter.ReminderTypeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlList = null;
    target.rlColorStatus = null;
    target.tvDayLeft = null;
    target.tvDayLeftSuffix = null;
    target.tvDate = null;
    target.tvTitleType = null;
    target.tvVehicleNumber = null;
    target.tvBrandType = null;
    target.rlSelected = null;
  }
}

/*
 * Binds six views of a vehicle card to the holder's fields by id and clears them again on unbind.
 * A second unbind throws IllegalStateException because the target is set to null the first time.
 */
package com.jaldanix.rider.app.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldanix.rider.app.R;

public class VehicleAdapter$VehicleTypeViewHolder_ViewBinding implements Unbinder {
  private VehicleAdapter.VehicleTypeViewHolder target;

  public VehicleAdapter$VehicleTypeViewHolder_ViewBinding(VehicleAdapter.VehicleTypeViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class, and the
    // quoted field name appears in that message.
    target.rlList = Utils.findRequiredViewAsType(source, R.id.rlList, "field 'rlList'", RelativeLayout.class);
    target.rlStatusColor = Utils.findRequiredViewAsType(source, R.id.rlStatusColor, "field 'rlStatusColor'", RelativeLayout.class);
    target.tvVehicleNumber = Utils.findRequiredViewAsType(source, R.id.tvVehicleNumber, "field 'tvVehicleNumber'", TextView.class);
    target.tvBrandType = Utils.findRequiredViewAsType(source, R.id.tvBrandType, "field 'tvBrandType'", TextView.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tvCategory, "field 'tvCategory'", TextView.class);
    target.rlSelected = Utils.findRequiredViewAsType(source, R.id.rlSelected, "field 'rlSelected'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    VehicleAdapter.VehicleTypeViewHolder target = this.target;
    // Guards against a second unbind after the fields were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlList = null;
    target.rlStatusColor = null;
    target.tvVehicleNumber = null;
    target.tvBrandType = null;
    target.tvCategory = null;
    target.rlSelected = null;
  }
}

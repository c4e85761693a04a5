/*
 * Connects the six views of a workshop row (name, address, distance, bookmark icon, clickable
 * container and brand badge) to the reservation holder's fields, and clears them on unbind.
 */
package com.jaldanix.rider.app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldanix.rider.app.R;

public class HomeChatSelectAdapter$ReservationTypeViewHolder_ViewBinding implements Unbinder {
  private HomeChatSelectAdapter.ReservationTypeViewHolder target;

  public HomeChatSelectAdapter$ReservationTypeViewHolder_ViewBinding(
      HomeChatSelectAdapter.ReservationTypeViewHolder target, View source) {
    this.target = target;

    // Each lookup requires the id to exist under source and the view to be of the given class;
    // otherwise it fails, naming the field in its message.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    target.ivBookmark = Utils.findRequiredViewAsType(source, R.id.ivBookmark, "field 'ivBookmark'", ImageView.class);
    target.lilItemWorkshop = Utils.findRequiredViewAsType(source, R.id.lilItemWorkshop, "field 'lilItemWorkshop'", LinearLayout.class);
    target.ivBadge = Utils.findRequiredViewAsType(source, R.id.ivBadge, "field 'ivBadge'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeChatSelectAdapter.ReservationTypeViewHolder target = this.target;
    // target doubles as the bound flag. Once it is nulled, a repeat unbind throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvAddress = null;
    target.tvDistance = null;
    target.ivBookmark = null;
    target.lilItemWorkshop = null;
    target.ivBadge = null;
  }
}

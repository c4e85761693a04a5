/*
 * Looks up the six views a workshop card needs in the inflated layout and stores them on the
 * holder, then nulls all six on unbind. The binding keeps its target until unbind. A second unbind
 * throws because the target is already gone.
 */
package com.jaldanix.rider.app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldanix.rider.app.R;

public class HomeReservationAdapter$ReservationTypeViewHolder_ViewBinding implements Unbinder {
  private HomeReservationAdapter.ReservationTypeViewHolder target;

  public HomeReservationAdapter$ReservationTypeViewHolder_ViewBinding(
      HomeReservationAdapter.ReservationTypeViewHolder target, View source) {
    this.target = target;

    // Each lookup fails fast, with an exception that names the field, if the id is missing from
    // the layout or is bound to a view of another class. A layout change that drops or retypes any
    // of these views therefore breaks holder creation.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    target.ivBookmark = Utils.findRequiredViewAsType(source, R.id.ivBookmark, "field 'ivBookmark'", ImageView.class);
    target.lilItemWorkshop = Utils.findRequiredViewAsType(source, R.id.lilItemWorkshop, "field 'lilItemWorkshop'", LinearLayout.class);
    target.ivBadge = Utils.findRequiredViewAsType(source, R.id.ivBadge, "field 'ivBadge'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeReservationAdapter.ReservationTypeViewHolder target = this.target;
    if (target == null)  throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvAddress = null;
    target.tvDistance = null;
    target.ivBookmark = null;
    target.lilItemWorkshop = null;
    target.ivBadge = null;
  }
}

/*
 * Wires the ad holder's single image view from its inflated layout when constructed, and releases
 * it on unbind. Unbind can run only once for each binding.
 */
package com.jaldanix.rider.app.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldanix.rider.app.R;

public class HomeReservationAdapter$AdsTypeViewHolder_ViewBinding implements Unbinder {
  private HomeReservationAdapter.AdsTypeViewHolder target;

  public HomeReservationAdapter$AdsTypeViewHolder_ViewBinding(HomeReservationAdapter.AdsTypeViewHolder target,
      View source) {
    this.target = target;

    // This throws if the layout has no ivAds or that view is not an ImageView, so the ad card
    // layout must keep this id on an image view.
    target.ivAds = Utils.findRequiredViewAsType(source, R.id.ivAds, "field 'ivAds'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeReservationAdapter.AdsTypeViewHolder target = this.target;
    if (target == null)  throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAds = null;
  }
}

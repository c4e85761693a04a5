/*
 * Binds the nine views of a promotion card to the holder when constructed: the clickable row
 * container, the image, the brand badge and six text fields. Unbind nulls each of them. Unbind
 * works once, since afterwards the stored target is null and a repeat call throws
 * IllegalStateException.
 */
package com.jaldanix.rider.app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldanix.rider.app.R;

public class PromoAdapter$PromoTypeViewHolder_ViewBinding implements Unbinder {
  private PromoAdapter.PromoTypeViewHolder target;

  public PromoAdapter$PromoTypeViewHolder_ViewBinding(PromoAdapter.PromoTypeViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, with the field name in the message, if its id is missing from the
    // inflated card or the view found is not of the requested class. Every id here must therefore
    // stay in the promo card layout with the same view type.
    target.rlList = Utils.findRequiredViewAsType(source, R.id.rlList, "field 'rlList'", RelativeLayout.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.ivBadge = Utils.findRequiredViewAsType(source, R.id.ivBadge, "field 'ivBadge'", ImageView.class);
    target.tvWorkshopName = Utils.findRequiredViewAsType(source, R.id.tvWorkshopName, "field 'tvWorkshopName'", TextView.class);
    target.tvWorkshopAddress = Utils.findRequiredViewAsType(source, R.id.tvWorkshopAddress, "field 'tvWorkshopAddress'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    target.tvPromoTitle = Utils.findRequiredViewAsType(source, R.id.tvPromoTitle, "field 'tvPromoTitle'", TextView.class);
    target.tvPromoExpires = Utils.findRequiredViewAsType(source, R.id.tvPromoExpires, "field 'tvPromoExpires'", TextView.class);
  }

  @Override
  public void unbind() {
    PromoAdapter.PromoTypeViewHolder target = this.target;
    if (target == null)  throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the fields means a repeat unbind fails at the check
    // rather than touching a holder that was already released.
    this.target = null;

    target.rlList = null;
    target.ivImage = null;
    target.ivBadge = null;
    target.tvWorkshopName = null;
    target.tvWorkshopAddress = null;
    target.tvCity = null;
    target.tvDistance = null;
    target.tvPromoTitle = null;
    target.tvPromoExpires = null;
  }
}

/*
 * Binds PromoDetailActivity's toolbar title, banner image, badge, promotion texts, workshop texts
 * and the lilPromoMore container from the inflated source. Taps on lilBack and tvReservation are
 * routed to the activity's methods of the same names. unbind nulls those fields and detaches both
 * listeners, and a second call throws.
 */
package com.jaldanix.rider.app.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldanix.rider.app.R;

public class PromoDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; nulling it is what makes a repeated unbind
   * throw.
   */
  private PromoDetailActivity target;

  /**
   * These two views are held here only for unbind; the activity has no fields for them.
   */
  private View lilBackView;

  private View tvReservationView;

  public PromoDetailActivity_ViewBinding(final PromoDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.ivBadge = Utils.findRequiredViewAsType(source, R.id.ivBadge, "field 'ivBadge'", ImageView.class);
    target.tvPromoTitle = Utils.findRequiredViewAsType(source, R.id.tvPromoTitle, "field 'tvPromoTitle'", TextView.class);
    target.tvPromoExpires = Utils.findRequiredViewAsType(source, R.id.tvPromoExpires, "field 'tvPromoExpires'", TextView.class);
    target.tvPromoDescription = Utils.findRequiredViewAsType(source, R.id.tvPromoDescription, "field 'tvPromoDescription'", TextView.class);
    target.tvWorkshopName = Utils.findRequiredViewAsType(source, R.id.tvWorkshopName, "field 'tvWorkshopName'", TextView.class);
    target.tvWorkshopAddress = Utils.findRequiredViewAsType(source, R.id.tvWorkshopAddress, "field 'tvWorkshopAddress'", TextView.class);
    // Bound before the activity starts loading, which matters because cards are added to this
    // container after the reads return.
    target.lilPromoMore = Utils.findRequiredViewAsType(source, R.id.lilPromoMore, "field 'lilPromoMore'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.lilBack, "method 'lilBack'");
    lilBackView = view;
    // The debouncing listener keeps a quick double tap from calling the target method twice.
    lilBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.lilBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvReservation, "method 'tvReservation'");
    tvReservationView = view;
    tvReservationView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.tvReservation();
      }
    });
  }

  @Override
  public void unbind() {
    PromoDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.ivImage = null;
    target.ivBadge = null;
    target.tvPromoTitle = null;
    target.tvPromoExpires = null;
    target.tvPromoDescription = null;
    target.tvWorkshopName = null;
    target.tvWorkshopAddress = null;
    target.lilPromoMore = null;

    // Clearing the listeners drops the references to the activity that the anonymous listener
    // classes hold.
    lilBackView.setOnClickListener(null);
    lilBackView = null;
    tvReservationView.setOnClickListener(null);
    tvReservationView = null;
  }
}

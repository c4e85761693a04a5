package com.jaldanix.rider.app.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b;

import com.jaldanix.rider.app.R;

/**
 * Binds the promo detail views and the back and reservation click handlers onto the activity.
 */
public class PromoDetailActivity_ViewBinding implements Unbinder {
  private PromoDetailActivity target;

  private View lilBackView;

  private View tvReservationView;

  public PromoDetailActivity_ViewBinding(final PromoDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tvToolbarTitle = b.a(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", TextView.class);
    target.ivImage = b.a(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.ivBadge = b.a(source, R.id.ivBadge, "field 'ivBadge'", ImageView.class);
    target.tvPromoTitle = b.a(source, R.id.tvPromoTitle, "field 'tvPromoTitle'", TextView.class);
    target.tvPromoExpires = b.a(source, R.id.tvPromoExpires, "field 'tvPromoExpires'", TextView.class);
    target.tvPromoDescription = b.a(source, R.id.tvPromoDescription, "field 'tvPromoDescription'", TextView.class);
    target.tvWorkshopName = b.a(source, R.id.tvWorkshopName, "field 'tvWorkshopName'", TextView.class);
    target.tvWorkshopAddress = b.a(source, R.id.tvWorkshopAddress, "field 'tvWorkshopAddress'", TextView.class);
    target.lilPromoMore = b.a(source, R.id.lilPromoMore, "field 'lilPromoMore'", LinearLayout.class);
    view = b.a(source, R.id.lilBack, "method 'lilBack'");
    lilBackView = view;
    lilBackView.setOnClickListener(new a_2() {
      @Override
      public void a(View source) {
        target.lilBack();
      }
    });
    // tvReservation opens the workshop screen with the current workshop and promotion ids.
    // workshopId is null until the promotion has loaded.
    view = b.a(source, R.id.tvReservation, "method 'tvReservation'");
    tvReservationView = view;
    tvReservationView.setOnClickListener(new a_2() {
      @Override
      public void a(View source) {
        target.tvReservation();
      }
    });
  }
}

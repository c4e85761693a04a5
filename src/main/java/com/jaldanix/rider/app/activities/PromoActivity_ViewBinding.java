package com.jaldanix.rider.app.activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b;

import com.jaldanix.rider.app.R;

/**
 * Binds the promo list views and the back button onto the activity.
 */
public class PromoActivity_ViewBinding implements Unbinder {
  private PromoActivity target;

  private View backView;

  public PromoActivity_ViewBinding(final PromoActivity target, View source) {
    this.target = target;

    View view;
    target.lilPromoEmpty = b.a(source, R.id.lilPromoEmpty, "field 'lilPromoEmpty'", LinearLayout.class);
    target.rlPromoAvailable = b.a(source, R.id.rlPromoAvailable, "field 'rlPromoAvailable'", RelativeLayout.class);
    target.recyclerView = b.a(source, R.id.rvPromo, "field 'recyclerView'", RecyclerView.class);
    target.tPromo = b.a(source, R.id.tPromo, "field 'tPromo'", Toolbar.class);
    // rlBack has no field on the target, only a click handler that closes the screen.
    view = b.a(source, R.id.rlBack, "method 'rlBack'");
    backView = view;
    backView.setOnClickListener(new a_2() {
      @Override
      public void a(View source) {
        target.rlBack();
      }
    });
  }
}

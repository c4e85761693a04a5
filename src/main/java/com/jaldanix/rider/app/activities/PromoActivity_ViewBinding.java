/*
 * Binds PromoActivity's empty-state layout, list layout, RecyclerView and toolbar from the
 * inflated source, and routes taps on the rlBack view to rlBack. unbind clears those fields and
 * detaches the listener, and throws if it is called a second time.
 */
package com.jaldanix.rider.app.activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldanix.rider.app.R;

public class PromoActivity_ViewBinding implements Unbinder {
  private PromoActivity target;

  /**
   * Kept so unbind can remove the click listener; the activity has no field for this view.
   */
  private View backView;

  public PromoActivity_ViewBinding(final PromoActivity target, View source) {
    this.target = target;

    View view;
    target.lilPromoEmpty = Utils.findRequiredViewAsType(source, R.id.lilPromoEmpty, "field 'lilPromoEmpty'", LinearLayout.class);
    target.rlPromoAvailable = Utils.findRequiredViewAsType(source, R.id.rlPromoAvailable, "field 'rlPromoAvailable'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvPromo, "field 'recyclerView'", RecyclerView.class);
    target.tPromo = Utils.findRequiredViewAsType(source, R.id.tPromo, "field 'tPromo'", Toolbar.class);
    // Only the click is bound here, so the view is looked up without a type cast.
    view = Utils.findRequiredView(source, R.id.rlBack, "method 'rlBack'");
    backView = view;
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.rlBack();
      }
    });
  }

  @Override
  public void unbind() {
    PromoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lilPromoEmpty = null;
    target.rlPromoAvailable = null;
    target.recyclerView = null;
    target.tPromo = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}

/*
 * Finds the ad image view by id in a row and stores it in the ads holder, then nulls it on unbind.
 * A second unbind throws IllegalStateException because the first left target null, so each binding
 * can be released only once.
 */
package com.jaldanix.rider.app.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldanix.rider.app.R;

public class HomeChatSelectAdapter$AdsTypeViewHolder_ViewBinding implements Unbinder {
  private HomeChatSelectAdapter.AdsTypeViewHolder target;

  public HomeChatSelectAdapter$AdsTypeViewHolder_ViewBinding(
      HomeChatSelectAdapter.AdsTypeViewHolder target, View source) {
    this.target = target;

    target.ivAds = Utils.findRequiredViewAsType(source, R.id.ivAds, "field 'ivAds'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeChatSelectAdapter.AdsTypeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAds = null;
  }
}

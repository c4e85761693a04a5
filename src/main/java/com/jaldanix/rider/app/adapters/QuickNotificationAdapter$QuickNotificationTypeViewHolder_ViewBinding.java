/*
 * Finds the notification row container, title, date and selection overlay in a card's layout and
 * assigns them to the holder. Unbind nulls them again and can run only once for each binding.
 */
package com.jaldanix.rider.app.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldanix.rider.app.R;

public class QuickNotificationAdapter$QuickNotificationTypeViewHolder_ViewBinding implements Unbinder {
  private QuickNotificationAdapter.QuickNotificationTypeViewHolder target;

  public QuickNotificationAdapter$QuickNotificationTypeViewHolder_ViewBinding(
      QuickNotificationAdapter.QuickNotificationTypeViewHolder target, View source) {
    this.target = target;

    // A missing id, or a view of a different class, throws here with the field named. Holder
    // creation then fails instead of leaving a null view for the adapter to hit later.
    target.rlList = Utils.findRequiredViewAsType(source, R.id.rlList, "field 'rlList'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.rlSelected = Utils.findRequiredViewAsType(source, R.id.rlSelected, "field 'rlSelected'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    QuickNotificationAdapter.QuickNotificationTypeViewHolder target = this.target;
    if (target == null)  throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlList = null;
    target.tvTitle = null;
    target.tvDate = null;
    target.rlSelected = null;
  }
}

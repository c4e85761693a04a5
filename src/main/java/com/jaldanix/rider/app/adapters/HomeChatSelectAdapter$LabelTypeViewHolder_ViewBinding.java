/*
 * Finds the label row's title text view by id and stores it in the holder; unbind later nulls that
 * field and the target. Calling unbind twice throws IllegalStateException, since the first call
 * already cleared target.
 */
package com.jaldanix.rider.app.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldanix.rider.app.R;

public class HomeChatSelectAdapter$LabelTypeViewHolder_ViewBinding implements Unbinder {
  private HomeChatSelectAdapter.LabelTypeViewHolder target;

  public HomeChatSelectAdapter$LabelTypeViewHolder_ViewBinding(
      HomeChatSelectAdapter.LabelTypeViewHolder target, View source) {
    this.target = target;

    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeChatSelectAdapter.LabelTypeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
  }
}

/*
 * Connects the section-label holder's title text view when the binding is built, and clears it
 * again on unbind. Unbind works only once for each binding.
 */
package com.jaldanix.rider.app.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldanix.rider.app.R;

public class HomeReservationAdapter$LabelTypeViewHolder_ViewBinding implements Unbinder {
  private HomeReservationAdapter.LabelTypeViewHolder target;

  public HomeReservationAdapter$LabelTypeViewHolder_ViewBinding(
      HomeReservationAdapter.LabelTypeViewHolder target, View source) {
    this.target = target;

    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeReservationAdapter.LabelTypeViewHolder target = this.target;
    if (target == null)  throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes a second unbind call fail the null check and throw, instead
    // of clearing the fields twice.
    this.target = null;

    target.tvToolbarTitle = null;
  }
}

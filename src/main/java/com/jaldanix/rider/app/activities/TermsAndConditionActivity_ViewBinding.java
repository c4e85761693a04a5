/*
 * Binds the terms screen's toolbar and text into a TermsAndConditionActivity and routes clicks on
 * the rlBack view to its rlBack method. unbind clears the two fields and detaches the listener,
 * and it can run only once.
 */
package com.jaldanix.rider.app.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldanix.rider.app.R;

public class TermsAndConditionActivity_ViewBinding implements Unbinder {
  private TermsAndConditionActivity target;

  /**
   * The activity has no field for rlBack, so this reference is the only way unbind can remove its
   * listener.
   */
  private View backView;

  public TermsAndConditionActivity_ViewBinding(final TermsAndConditionActivity target, View source) {
    this.target = target;

    View view;
    target.tTermsAndCondition = Utils.findRequiredViewAsType(source, R.id.tTermsAndCondition, "field 'tTermsAndCondition'", Toolbar.class);
    target.tvTermsAndCondition = Utils.findRequiredViewAsType(source, R.id.tvTermsAndCondition, "field 'tvTermsAndCondition'", TextView.class);
    // The back view must be in the layout; the lookup throws if it is not.
    view = Utils.findRequiredView(source, R.id.rlBack, "method 'rlBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.rlBack();
      }
    });
  }

  @Override
  public void unbind() {
    TermsAndConditionActivity target = this.target;
    // A second unbind throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tTermsAndCondition = null;
    target.tvTermsAndCondition = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}

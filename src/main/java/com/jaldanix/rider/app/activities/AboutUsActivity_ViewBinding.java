package com.jaldanix.rider.app.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldanix.rider.app.R;

/**
 * Binds the toolbar, the text and the back button onto the activity. Each required lookup throws,
 * naming the field, when the layout lacks its id.
 */
public class AboutUsActivity_ViewBinding implements Unbinder {
  private AboutUsActivity target;

  private View backView;

  public AboutUsActivity_ViewBinding(final AboutUsActivity target, View source) {
    this.target = target;

    View view;
    target.tAboutUs = Utils.findRequiredViewAsType(source, R.id.tAboutUs, "field 'tAboutUs'", Toolbar.class);
    target.tvAboutUs = Utils.findRequiredViewAsType(source, R.id.tvAboutUs, "field 'tvAboutUs'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlBack, "method 'rlBack'");
    backView = view;
    // A debounced listener ignores a second click that comes right after the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.rlBack();
      }
    });
  }

  @Override
  public void unbind() {
    AboutUsActivity target = this.target;
    // A second unbind fails at once instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tAboutUs = null;
    target.tvAboutUs = null;

    // Clearing the listener lets go of the click callback, which holds the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}

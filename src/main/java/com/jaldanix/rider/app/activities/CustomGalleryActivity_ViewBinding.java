/*
 * Binds the gallery screen's four views to CustomGalleryActivity fields and routes clicks on
 * fabNext and lilBack to the activity's methods of the same names. Every id is required, so
 * construction fails with an IllegalStateException if the layout lacks one. unbind() reverses all
 * of this once and throws if it is called again.
 */
package com.jaldanix.rider.app.activities;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldanix.rider.app.R;

public class CustomGalleryActivity_ViewBinding implements Unbinder {
  private CustomGalleryActivity target;

  /**
   * Held only so unbind() can detach the click listener; lilBackView below serves the same
   * purpose.
   */
  private View fabNextView;

  private View lilBackView;

  public CustomGalleryActivity_ViewBinding(CustomGalleryActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fabNext, "field 'fabNext' and method 'fabNext'");
    target.fabNext = Utils.castView(view, R.id.fabNext, "field 'fabNext'", FloatingActionButton.class);
    fabNextView = view;
    // The debouncing listener ignores a click that arrives while an earlier one is pending, and
    // fabNext() also disables the button to block later taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fabNext();
      }
    });
    target.recyclerCustomGallery = Utils.findRequiredViewAsType(source, R.id.recyclerCustomGallery, "field 'recyclerCustomGallery'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.lilBack, "field 'lilBack' and method 'lilBack'");
    target.lilBack = Utils.castView(view, R.id.lilBack, "field 'lilBack'", LinearLayout.class);
    lilBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lilBack();
      }
    });
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomGalleryActivity target = this.target;
    // A null target means unbind() has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fabNext = null;
    target.recyclerCustomGallery = null;
    target.lilBack = null;
    target.tvToolbarTitle = null;

    // Detaching the listeners releases their captured references to the activity.
    fabNextView.setOnClickListener(null);
    fabNextView = null;
    lilBackView.setOnClickListener(null);
    lilBackView = null;
  }
}

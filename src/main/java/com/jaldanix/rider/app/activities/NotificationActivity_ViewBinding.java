/*
 * Wires NotificationActivity to its layout. The constructor finds the RecyclerView and the toolbar
 * TextView by id and assigns them to the activity. It also attaches a debounced click listener to
 * the back container that calls lilBack. unbind undoes all three and throws if called a second
 * time.
 */
package com.jaldanix.rider.app.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldanix.rider.app.R;

public class NotificationActivity_ViewBinding implements Unbinder {
  private NotificationActivity target;

  /**
   * Held here because the activity has no field for this view, and unbind needs it to detach the
   * click listener.
   */
  private View lilBackView;

  @UiThread
  public NotificationActivity_ViewBinding(final NotificationActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvNotification, "field 'recyclerView'", RecyclerView.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", TextView.class);
    // findRequiredView throws if the layout lacks this id, and its error message names "method
    // 'lilBack'".
    view = Utils.findRequiredView(source, R.id.lilBack, "method 'lilBack'");
    lilBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lilBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvToolbarTitle = null;

    lilBackView.setOnClickListener(null);
    lilBackView = null;
  }
}

package com.jaldanix.rider.app.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldanix.rider.app.R;

/**
 * Binds the toolbar title, image, badge, title and date views and the back control onto the
 * activity. Each required lookup throws, naming the field, when the layout lacks its id.
 */
public class DetailTipsActivity_ViewBinding implements Unbinder {
  private DetailTipsActivity target;

  private View lilBackView;

  public DetailTipsActivity_ViewBinding(final DetailTipsActivity target, View source) {
    this.target = target;

    View view;
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.tvBadge = Utils.findRequiredViewAsType(source, R.id.tvBadge, "field 'tvBadge'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDateAndSite = Utils.findRequiredViewAsType(source, R.id.tvDateAndSite, "field 'tvDateAndSite'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lilBack, "method 'lilBack'");
    lilBackView = view;
    // The debounced listener drops a second tap that comes right after the first, so back runs
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.lilBack();
      }
    });
  }

  @Override
  public void unbind() {
    DetailTipsActivity target = this.target;
    // A second unbind fails fast instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.ivImage = null;
    target.tvBadge = null;
    target.tvTitle = null;
    target.tvDateAndSite = null;

    // Clearing the listener lets go of the callback, which holds the activity through target.
    lilBackView.setOnClickListener(null);
    lilBackView = null;
  }
}

/*
 * Binds the tips screen's empty layout, list container, RecyclerView and toolbar into a
 * TipsActivity, and sends clicks on rlBack to its rlBack method. unbind can run once: it sets
 * those four fields to null and removes the back listener.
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

public class TipsActivity_ViewBinding implements Unbinder {
  private TipsActivity target;

  /**
   * Kept only for unbind, since the activity has no field for the back view.
   */
  private View backView;

  public TipsActivity_ViewBinding(final TipsActivity target, View source) {
    this.target = target;

    View view;
    target.lilTipsEmpty = Utils.findRequiredViewAsType(source, R.id.lilTipsEmpty, "field 'lilTipsEmpty'", LinearLayout.class);
    target.rlTipsAvailable = Utils.findRequiredViewAsType(source, R.id.rlTipsAvailable, "field 'rlTipsAvailable'", RelativeLayout.class);
    target.rvTips = Utils.findRequiredViewAsType(source, R.id.rvTips, "field 'rvTips'", RecyclerView.class);
    target.tTips = Utils.findRequiredViewAsType(source, R.id.tTips, "field 'tTips'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.rlBack, "method 'rlBack'");
    backView = view;
    // Debouncing drops repeated clicks until it re-enables itself, so a fast double tap calls
    // rlBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.rlBack();
      }
    });
  }

  @Override
  public void unbind() {
    TipsActivity target = this.target;
    // A second call fails here, because target was set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lilTipsEmpty = null;
    target.rlTipsAvailable = null;
    target.rvTips = null;
    target.tTips = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}

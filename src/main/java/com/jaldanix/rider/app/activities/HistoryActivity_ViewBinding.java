/*
 * Wires HistoryActivity to its layout for ButterKnife. The constructor finds each required view in
 * the source view, stores it in the activity's fields and makes the back view call rlBack. unbind
 * clears those fields and the click listener, and works only once.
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

public class HistoryActivity_ViewBinding implements Unbinder {
  private HistoryActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View backView;

  public HistoryActivity_ViewBinding(final HistoryActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife throws if the id is missing or the view has the wrong type; the quoted text
    // names the field in that message.
    target.lilHistoryEmpty = Utils.findRequiredViewAsType(source, R.id.lilHistoryEmpty, "field 'lilHistoryEmpty'", LinearLayout.class);
    target.rlHistoryAvailable = Utils.findRequiredViewAsType(source, R.id.rlHistoryAvailable, "field 'rlHistoryAvailable'", RelativeLayout.class);
    target.rvHistory = Utils.findRequiredViewAsType(source, R.id.rvHistory, "field 'rvHistory'", RecyclerView.class);
    target.tHistory = Utils.findRequiredViewAsType(source, R.id.tHistory, "field 'tHistory'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.rlBack, "method 'rlBack'");
    backView = view;
    // The debouncing listener ignores further clicks on any bound view until its reset runs on a
    // later main-thread pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.rlBack();
      }
    });
  }

  @Override
  public void unbind() {
    HistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call throw.
    this.target = null;

    target.lilHistoryEmpty = null;
    target.rlHistoryAvailable = null;
    target.rvHistory = null;
    target.tHistory = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}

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

/**
 * Binds the bookmark list views and the back button onto the activity.
 */
public class BookmarkActivity_ViewBinding implements Unbinder {
  private BookmarkActivity target;

  private View backView;

  public BookmarkActivity_ViewBinding(final BookmarkActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, when the layout lacks that id. A renamed view
    // therefore fails at bind time and not at first use.
    target.lilBookmarkEmpty = Utils.findRequiredViewAsType(source, R.id.lilBookmarkEmpty, "field 'lilBookmarkEmpty'", LinearLayout.class);
    target.rlBookmarkAvailable = Utils.findRequiredViewAsType(source, R.id.rlBookmarkAvailable, "field 'rlBookmarkAvailable'", RelativeLayout.class);
    target.rvBookmark = Utils.findRequiredViewAsType(source, R.id.rvBookmark, "field 'rvBookmark'", RecyclerView.class);
    target.tBookmark = Utils.findRequiredViewAsType(source, R.id.tBookmark, "field 'tBookmark'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.rlBack, "method 'rlBack'");
    backView = view;
    // Debounced, so a double tap on back calls rlBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.rlBack();
      }
    });
  }

  @Override
  public void unbind() {
    BookmarkActivity target = this.target;
    // Unbinding twice fails fast instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lilBookmarkEmpty = null;
    target.rlBookmarkAvailable = null;
    target.rvBookmark = null;
    target.tBookmark = null;

    // Removing the listener lets go of the callback, which holds the activity through target.
    backView.setOnClickListener(null);
    backView = null;
  }
}

/*
 * Connects ChatFragment to its inflated layout. The constructor looks up the two panels and the
 * list by id into the fragment's fields, and routes clicks on the two chat-now views to fabChatNow
 * and tvChatNow. unbind reverses this and may run only once.
 */
package com.jaldanix.rider.app.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldanix.rider.app.R;

public class ChatFragment_ViewBinding implements Unbinder {
  private ChatFragment target;

  private View viewFabChatNow;

  private View viewTvChatNow;

  /**
   * Every lookup is required: a missing id or a view of the wrong type fails here, naming the
   * field or method in the message.
   */
  public ChatFragment_ViewBinding(final ChatFragment target, View source) {
    this.target = target;

    View view;
    target.rlChatEmpty = Utils.findRequiredViewAsType(source, R.id.rlChatEmpty, "field 'rlChatEmpty'", RelativeLayout.class);
    target.rlChatAvailable = Utils.findRequiredViewAsType(source, R.id.rlChatAvailable, "field 'rlChatAvailable'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerHomeChat, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fabChatNow, "method 'fabChatNow'");
    viewFabChatNow = view;
    // The debouncing listener ignores a repeat tap that arrives while the previous one is still
    // being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fabChatNow();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvChatNow, "method 'tvChatNow'");
    viewTvChatNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvChatNow();
      }
    });
  }

  @Override
  public void unbind() {
    // target is cleared first, so a second call throws. Then the fields and click listeners are
    // nulled so the views and the fragment stop referencing each other.
    ChatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlChatEmpty = null;
    target.rlChatAvailable = null;
    target.recyclerView = null;

    viewFabChatNow.setOnClickListener(null);
    viewFabChatNow = null;
    viewTvChatNow.setOnClickListener(null);
    viewTvChatNow = null;
  }
}

package com.jaldanix.rider.app.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b;

import com.jaldanix.rider.app.R;

/**
 * Binds ChatFragment's three views and wires the two chat-now clicks; the clicked views are kept
 * so they can be released on unbind.
 */
public class ChatFragment_ViewBinding implements Unbinder {
  private ChatFragment target;

  private View viewFabChatNow;

  private View viewTvChatNow;

  public ChatFragment_ViewBinding(final ChatFragment target, View source) {
    this.target = target;

    View view;
    // Binding fails if the layout lacks any of these ids, so the layout and the fragment fields
    // must stay in step.
    target.rlChatEmpty = b.a(source, R.id.rlChatEmpty, "field 'rlChatEmpty'", RelativeLayout.class);
    target.rlChatAvailable = b.a(source, R.id.rlChatAvailable, "field 'rlChatAvailable'", RelativeLayout.class);
    target.recyclerView = b.a(source, R.id.recyclerHomeChat, "field 'recyclerView'", RecyclerView.class);
    view = b.a(source, R.id.fabChatNow, "method 'fabChatNow'");
    viewFabChatNow = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.fabChatNow();
      }
    });
    view = b.a(source, R.id.tvChatNow, "method 'tvChatNow'");
    viewTvChatNow = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.tvChatNow();
      }
    });
  }
}

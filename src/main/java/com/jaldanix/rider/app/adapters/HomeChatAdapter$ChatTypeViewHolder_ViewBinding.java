/*
 * Connects the six view fields of a chat-row holder to views found by id in a given row, and
 * releases them again. The constructor fills every field from the source view, and unbind nulls
 * them along with the stored target.
 */
package com.jaldanix.rider.app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldanix.rider.app.R;
import com.jaldanix.rider.app.components.OTextView;

public class HomeChatAdapter$ChatTypeViewHolder_ViewBinding implements Unbinder {
  private HomeChatAdapter.ChatTypeViewHolder target;

  public HomeChatAdapter$ChatTypeViewHolder_ViewBinding(HomeChatAdapter.ChatTypeViewHolder target,
      View source) {
    this.target = target;

    // Each lookup requires the id to exist under source and the view to be of the given class;
    // otherwise it fails, naming the field in its message.
    target.rlList = Utils.findRequiredViewAsType(source, R.id.rlList, "field 'rlList'", RelativeLayout.class);
    target.ivProfile = Utils.findRequiredViewAsType(source, R.id.ivProfile, "field 'ivProfile'", ImageView.class);
    target.tvCountUnread = Utils.findRequiredViewAsType(source, R.id.tvCountUnread, "field 'tvCountUnread'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvChat = Utils.findRequiredViewAsType(source, R.id.tvChat, "field 'tvChat'", OTextView.class);
    target.ivBadge = Utils.findRequiredViewAsType(source, R.id.ivBadge, "field 'ivBadge'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeChatAdapter.ChatTypeViewHolder target = this.target;
    // target doubles as the bound flag. Once it is nulled, a second unbind throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlList = null;
    target.ivProfile = null;
    target.tvCountUnread = null;
    target.tvName = null;
    target.tvChat = null;
    target.ivBadge = null;
  }
}

/*
 * Fills the five view fields of a TipsAdapter card holder from its layout by id and class, and
 * nulls them again on unbind. The binding can be cleared only once; a repeated unbind throws.
 */
package com.jaldanix.rider.app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldanix.rider.app.R;

public class TipsAdapter$TipsAndTrickTypeViewHolder_ViewBinding implements Unbinder {
  private TipsAdapter.TipsAndTrickTypeViewHolder target;

  public TipsAdapter$TipsAndTrickTypeViewHolder_ViewBinding(TipsAdapter.TipsAndTrickTypeViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws an exception naming the quoted field, so
    // card_tips_and_trick must keep all five.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.tvBadge = Utils.findRequiredViewAsType(source, R.id.tvBadge, "field 'tvBadge'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDateAndSite = Utils.findRequiredViewAsType(source, R.id.tvDateAndSite, "field 'tvDateAndSite'", TextView.class);
    target.rlCardTipsAndTrick = Utils.findRequiredViewAsType(source, R.id.rlCardTipsAndTrick, "field 'rlCardTipsAndTrick'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The reference is nulled before the fields, so the null check catches any second call.
    TipsAdapter.TipsAndTrickTypeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvBadge = null;
    target.tvTitle = null;
    target.tvDateAndSite = null;
    target.rlCardTipsAndTrick = null;
  }
}

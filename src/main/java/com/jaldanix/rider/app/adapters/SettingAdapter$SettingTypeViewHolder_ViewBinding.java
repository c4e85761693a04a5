/*
 * Fills the five view fields of a SettingAdapter row holder from its layout by id and class, and
 * nulls them again on unbind. unbind works once; a second call throws.
 */
package com.jaldanix.rider.app.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldanix.rider.app.R;

public class SettingAdapter$SettingTypeViewHolder_ViewBinding implements Unbinder {
  private SettingAdapter.SettingTypeViewHolder target;

  public SettingAdapter$SettingTypeViewHolder_ViewBinding(SettingAdapter.SettingTypeViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another class throws an exception naming the quoted field, so
    // card_setting must keep all five.
    target.rlList = Utils.findRequiredViewAsType(source, R.id.rlList, "field 'rlList'", RelativeLayout.class);
    target.tvItem = Utils.findRequiredViewAsType(source, R.id.tvItem, "field 'tvItem'", TextView.class);
    target.tvSubItem = Utils.findRequiredViewAsType(source, R.id.tvSubItem, "field 'tvSubItem'", TextView.class);
    target.ivNext = Utils.findRequiredViewAsType(source, R.id.ivNext, "field 'ivNext'", ImageView.class);
    target.cbItem = Utils.findRequiredViewAsType(source, R.id.cbItem, "field 'cbItem'", CheckBox.class);
  }

  @Override
  public void unbind() {
    // this.target is nulled first, so a repeated unbind is caught by the null check.
    SettingAdapter.SettingTypeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlList = null;
    target.tvItem = null;
    target.tvSubItem = null;
    target.ivNext = null;
    target.cbItem = null;
  }
}

/*
 * Connects a ProfileActivity to its inflated layout. The constructor looks up each required view
 * under the given source, casts it, stores it into the activity's fields and wires four clicks to
 * activity methods. unbind later reverses all of that. Views that carry a click are also kept in
 * this object's own fields, because unbind needs them to detach the listeners after the activity's
 * references are cleared.
 */
package com.jaldanix.rider.app.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldanix.rider.app.R;

public class ProfileActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null here marks the bindings as already
   * released.
   */
  private ProfileActivity target;

  /**
   * Kept only so unbind can detach its click listener; the same view is also stored in the
   * activity's rlEditImage field.
   */
  private View rlEditImageView;

  private View tvBirthDayView;

  private View lilBackView;

  private View lilEditView;

  /**
   * Each lookup throws, citing its description string, if the id is absent or the view has the
   * wrong type. A layout change that drops or retypes one of these views therefore fails here, at
   * bind time.
   */
  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvTitle'", TextView.class);
    target.ivEdit = Utils.findRequiredViewAsType(source, R.id.ivEdit, "field 'ivEdit'", ImageView.class);
    target.ivProfile = Utils.findRequiredViewAsType(source, R.id.ivProfile, "field 'ivProfile'", ImageView.class);
    target.ivDimProfile = Utils.findRequiredViewAsType(source, R.id.ivDimProfile, "field 'ivDimProfile'", ImageView.class);
    // The view is fetched once as a plain View and then cast, because it serves both as an
    // activity field and as a click source.
    view = Utils.findRequiredView(source, R.id.rlEditImage, "field 'rlEditImage' and method 'rlEditImage'");
    target.rlEditImage = Utils.castView(view, R.id.rlEditImage, "field 'rlEditImage'", RelativeLayout.class);
    rlEditImageView = view;
    // The debouncing listener ignores a tap that arrives while an earlier tap is still being
    // debounced, so a quick double tap calls the activity method once.
    rlEditImageView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.rlEditImage();
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.lilDividerName = Utils.findRequiredViewAsType(source, R.id.lilDividerName, "field 'lilDividerName'", LinearLayout.class);
    target.tvLastService = Utils.findRequiredViewAsType(source, R.id.tvLastService, "field 'tvLastService'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.lilDividerPhone = Utils.findRequiredViewAsType(source, R.id.lilDividerPhone, "field 'lilDividerPhone'", LinearLayout.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.etAddress, "field 'etAddress'", EditText.class);
    target.lilDividerAddress = Utils.findRequiredViewAsType(source, R.id.lilDividerAddress, "field 'lilDividerAddress'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvBirthDay, "field 'tvBirthDay' and method 'tvBirthDay'");
    target.tvBirthDay = Utils.castView(view, R.id.tvBirthDay, "field 'tvBirthDay'", TextView.class);
    tvBirthDayView = view;
    tvBirthDayView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.tvBirthDay();
      }
    });
    target.lilDividerBirthday = Utils.findRequiredViewAsType(source, R.id.lilDividerBirthday, "field 'lilDividerBirthday'", LinearLayout.class);
    // lilBack and lilEdit only get click handlers; no activity field is assigned for either of
    // them.
    view = Utils.findRequiredView(source, R.id.lilBack, "method 'lilBack'");
    lilBackView = view;
    lilBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.lilBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.lilEdit, "method 'lilEdit'");
    lilEditView = view;
    lilEditView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.lilEdit();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileActivity target = this.target;
    // A second unbind throws instead of silently succeeding; target is nulled first, so the check
    // trips on any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivEdit = null;
    target.ivProfile = null;
    target.ivDimProfile = null;
    target.rlEditImage = null;
    target.etName = null;
    target.lilDividerName = null;
    target.tvLastService = null;
    target.etPhone = null;
    target.lilDividerPhone = null;
    target.etAddress = null;
    target.lilDividerAddress = null;
    target.tvBirthDay = null;
    target.lilDividerBirthday = null;

    // Listeners are removed before the references are dropped, so the views stop holding callbacks
    // into the activity.
    rlEditImageView.setOnClickListener(null);
    rlEditImageView = null;
    tvBirthDayView.setOnClickListener(null);
    tvBirthDayView = null;
    lilBackView.setOnClickListener(null);
    lilBackView = null;
    lilEditView.setOnClickListener(null);
    lilEditView = null;
  }
}

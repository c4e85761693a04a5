/*
 * Connects MiscFragment to its layout. The constructor looks up the name, phone and profile image
 * views into the fragment's fields, and routes clicks on seven views to the matching fragment
 * methods. Each clickable view is also kept in a field so unbind can clear its listener. unbind
 * may run once, and afterwards the fragment's bound fields are null.
 */
package com.jaldanix.rider.app.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldanix.rider.app.R;

public class MiscFragment_ViewBinding implements Unbinder {
  /**
   * The fragment receiving the views. unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private MiscFragment target;

  /**
   * The clickable views are held only so unbind can detach their listeners.
   */
  private View viewIvEdit;

  private View viewRlHistory;

  private View viewRlReminder;

  private View viewRlVehicle;

  private View viewRlBookmark;

  private View viewRlPromo;

  private View viewRlTips;

  /**
   * Every lookup is required: a missing id or a view of the wrong type fails here, naming the
   * field or method in the message. The layout and the fragment therefore have to change together.
   */
  public MiscFragment_ViewBinding(final MiscFragment target, View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tvPhoneNumber, "field 'tvPhoneNumber'", TextView.class);
    target.ivProfile = Utils.findRequiredViewAsType(source, R.id.ivProfile, "field 'ivProfile'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivEdit, "method 'ivEdit'");
    viewIvEdit = view;
    // The debouncing listener ignores a repeat tap that lands while the previous one is still
    // being handled. Each of the seven controls is wired this same way to its own fragment method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlHistory, "method 'rlHistory'");
    viewRlHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rlHistory();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlReminder, "method 'rlReminder'");
    viewRlReminder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rlReminder();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlVehicle, "method 'rlVehicle'");
    viewRlVehicle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rlVehicle();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlBookmark, "method 'rlBookmark'");
    viewRlBookmark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rlBookmark();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlPromo, "method 'rlPromo'");
    viewRlPromo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rlPromo();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlTips, "method 'rlTips'");
    viewRlTips = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rlTips();
      }
    });
  }

  @Override
  public void unbind() {
    MiscFragment target = this.target;
    // target is nulled before any clearing, so a repeat call throws instead of touching
    // already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvPhoneNumber = null;
    target.ivProfile = null;

    // Each listener is detached before its view reference is dropped, since afterwards it could
    // not be reached. This releases the anonymous listeners, which hold the fragment.
    viewIvEdit.setOnClickListener(null);
    viewIvEdit = null;
    viewRlHistory.setOnClickListener(null);
    viewRlHistory = null;
    viewRlReminder.setOnClickListener(null);
    viewRlReminder = null;
    viewRlVehicle.setOnClickListener(null);
    viewRlVehicle = null;
    viewRlBookmark.setOnClickListener(null);
    viewRlBookmark = null;
    viewRlPromo.setOnClickListener(null);
    viewRlPromo = null;
    viewRlTips.setOnClickListener(null);
    viewRlTips = null;
  }
}

package com.jaldanix.rider.app.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b;

import com.jaldanix.rider.app.R;

/**
 * Binds MiscFragment's header views and wires one click handler per menu row to the matching
 * fragment method.
 */
public class MiscFragment_ViewBinding implements Unbinder {
  private MiscFragment target;

  /**
   * Each clicked view is kept in its own field so its listener can be cleared on unbind.
   */
  private View viewIvEdit;

  private View viewRlHistory;

  private View viewRlReminder;

  private View viewRlVehicle;

  private View viewRlBookmark;

  private View viewRlPromo;

  private View viewRlTips;

  public MiscFragment_ViewBinding(final MiscFragment target, View source) {
    this.target = target;

    View view;
    // These lookups fail on a missing id, so renaming a layout id requires updating both the
    // layout and this binding.
    target.tvName = b.a(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvPhoneNumber = b.a(source, R.id.tvPhoneNumber, "field 'tvPhoneNumber'", TextView.class);
    target.ivProfile = b.a(source, R.id.ivProfile, "field 'ivProfile'", ImageView.class);
    // The edit icon opens the profile screen via ivEdit.
    view = b.a(source, R.id.ivEdit, "method 'ivEdit'");
    viewIvEdit = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.ivEdit();
      }
    });
    view = b.a(source, R.id.rlHistory, "method 'rlHistory'");
    viewRlHistory = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.rlHistory();
      }
    });
    view = b.a(source, R.id.rlReminder, "method 'rlReminder'");
    viewRlReminder = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.rlReminder();
      }
    });
    view = b.a(source, R.id.rlVehicle, "method 'rlVehicle'");
    viewRlVehicle = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.rlVehicle();
      }
    });
    view = b.a(source, R.id.rlBookmark, "method 'rlBookmark'");
    viewRlBookmark = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.rlBookmark();
      }
    });
    view = b.a(source, R.id.rlPromo, "method 'rlPromo'");
    viewRlPromo = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.rlPromo();
      }
    });
    view = b.a(source, R.id.rlTips, "method 'rlTips'");
    viewRlTips = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.rlTips();
      }
    });
  }
}

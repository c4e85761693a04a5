/*
 * Binds OnBoardingActivity to its layout. The ViewPager goes into the activity's field, and the
 * register and sign-in views get debounced click listeners that call tvRegister and tvSignIn. Both
 * views are kept here so unbind can remove their listeners. unbind clears everything and throws if
 * it is called again.
 */
package com.jaldanix.rider.app.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldanix.rider.app.R;

public class OnBoardingActivity_ViewBinding implements Unbinder {
  private OnBoardingActivity target;

  /**
   * The activity has no fields for these two clickable views; only this binding holds them.
   */
  private View tvRegisterView;

  private View tvSignInView;

  @UiThread
  public OnBoardingActivity_ViewBinding(final OnBoardingActivity target, View source) {
    this.target = target;

    View view;
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vpContent, "field 'vpContent'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tvRegister, "method 'tvRegister'");
    tvRegisterView = view;
    // DebouncingOnClickListener drops a second click that arrives in quick succession, so a double
    // tap cannot start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvRegister();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSignIn, "method 'tvSignIn'");
    tvSignInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvSignIn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OnBoardingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpContent = null;

    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
    tvSignInView.setOnClickListener(null);
    tvSignInView = null;
  }
}

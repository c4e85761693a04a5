/*
 * Connects a HomeActivity to its inflated layout. The constructor looks up each required view
 * under source, stores the typed ones in the activity's fields, and attaches a debouncing click
 * listener that forwards to the matching activity method. Every clickable view is also kept in
 * this object's own fields, because the four top-bar buttons have no activity field and unbind
 * still has to reach them to detach their listeners. unbind reverses the binding once; a second
 * call throws.
 */
package com.jaldanix.rider.app.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldanix.rider.app.R;
import com.jaldanix.rider.app.components.OViewPager;

/**
 * Binds the home screen's container, top bar, pager and tabs, and wires the tab and top bar
 * clicks.
 */
public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null first in unbind, which is how a repeated unbind is detected.
   */
  private HomeActivity target;

  /**
   * These views hold listeners set here; they are kept only so unbind can set those listeners back
   * to null.
   */
  private View viewTvTabReservation;
  private View viewTvTabChat;
  private View viewTvTabMisc;
  private View viewIbQuickNotification;
  private View viewIbNotification;
  private View viewIbSetting;
  private View viewIbSearch;

  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, when the id is missing or the view
    // has another type, so a layout without lilHome cannot bind.
    target.lilHome = Utils.findRequiredViewAsType(source, R.id.lilHome, "field 'lilHome'", LinearLayout.class);
    target.lilTopControl = Utils.findRequiredViewAsType(source, R.id.lilTopControl, "field 'lilTopControl'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", OViewPager.class);
    // One lookup serves both the field and the click handler, and the description names both, so
    // an error for a missing view reports each use.
    view = Utils.findRequiredView(source, R.id.tvTabReservation, "field 'tvTabReservation' and method 'tvTabReservation'");
    target.tvTabReservation = Utils.castView(view, R.id.tvTabReservation, "field 'tvTabReservation'", TextView.class);
    viewTvTabReservation = view;
    // The debouncing listener lets one click through and drops further clicks until it re-enables
    // itself, so a quick double tap runs tvTabReservation once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvTabReservation();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTabChat, "field 'tvTabChat' and method 'tvTabChat'");
    target.tvTabChat = Utils.castView(view, R.id.tvTabChat, "field 'tvTabChat'", TextView.class);
    viewTvTabChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvTabChat();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTabMisc, "field 'tvTabMisc' and method 'tvTabMisc'");
    target.tvTabMisc = Utils.castView(view, R.id.tvTabMisc, "field 'tvTabMisc'", TextView.class);
    viewTvTabMisc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvTabMisc();
      }
    });
    // The top-bar buttons are bound for clicks only; the activity gets no reference to them.
    view = Utils.findRequiredView(source, R.id.ibQuickNotification, "method 'ibQuickNotification'");
    viewIbQuickNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ibQuickNotification();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibNotification, "method 'ibNotification'");
    viewIbNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ibNotification();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibSetting, "method 'ibSetting'");
    viewIbSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ibSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibSearch, "method 'ibSearch'");
    viewIbSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ibSearch();
      }
    });
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the activity's view references lets the views be released after unbinding.
    target.lilHome = null;
    target.lilTopControl = null;
    target.viewPager = null;
    target.tvTabReservation = null;
    target.tvTabChat = null;
    target.tvTabMisc = null;

    // Each anonymous listener holds the activity through target, so it is removed here, or the
    // views would keep the activity reachable.
    viewTvTabReservation.setOnClickListener(null);
    viewTvTabReservation = null;
    viewTvTabChat.setOnClickListener(null);
    viewTvTabChat = null;
    viewTvTabMisc.setOnClickListener(null);
    viewTvTabMisc = null;
    viewIbQuickNotification.setOnClickListener(null);
    viewIbQuickNotification = null;
    viewIbNotification.setOnClickListener(null);
    viewIbNotification = null;
    viewIbSetting.setOnClickListener(null);
    viewIbSetting = null;
    viewIbSearch.setOnClickListener(null);
    viewIbSearch = null;
  }
}

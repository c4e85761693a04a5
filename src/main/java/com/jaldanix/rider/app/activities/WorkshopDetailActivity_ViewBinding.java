/*
 * Connects WorkshopDetailActivity's annotated fields to views found by id under the given root
 * view, and routes clicks on six views to the activity's matching methods. The constructor assigns
 * every field and attaches click listeners; unbind later clears those fields and listeners. It
 * keeps its own reference to each clicked view so unbind can detach listeners even from views that
 * have no field in the activity.
 */
package com.jaldanix.rider.app.activities;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldanix.rider.app.R;

/**
 * Holds the activity until unbind; after that it is unusable.
 */
public class WorkshopDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private WorkshopDetailActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View ivInfoView;

  private View lilMorePromoView;

  private View lilBookmarkView;

  private View lilBackView;

  private View tvReservationView;

  private View ivChatView;

  public WorkshopDetailActivity_ViewBinding(final WorkshopDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception when the id is missing from source or has the wrong
    // type; the quoted text names the field for that message.
    target.clWorkshopDetail = Utils.findRequiredViewAsType(source, R.id.clWorkshopDetail, "field 'clWorkshopDetail'", CoordinatorLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vpContent, "field 'vpContent'", ViewPager.class);
    target.ablDetailWorkshop = Utils.findRequiredViewAsType(source, R.id.ablDetailWorkshop, "field 'ablDetailWorkshop'", AppBarLayout.class);
    target.ctlDetailWorkshop = Utils.findRequiredViewAsType(source, R.id.ctlDetailWorkshop, "field 'ctlDetailWorkshop'", CollapsingToolbarLayout.class);
    target.tvWorkshopName = Utils.findRequiredViewAsType(source, R.id.tvWorkshopName, "field 'tvWorkshopName'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.ivAddress = Utils.findRequiredViewAsType(source, R.id.ivAddress, "field 'ivAddress'", ImageView.class);
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tvPhoneNumber, "field 'tvPhoneNumber'", TextView.class);
    // For a view that has both a field and a click method, it is found once, cast to the field's
    // type, remembered for unbind, and given a listener.
    view = Utils.findRequiredView(source, R.id.ivInfo, "field 'ivInfo' and method 'ivInfo'");
    target.ivInfo = Utils.castView(view, R.id.ivInfo, "field 'ivInfo'", ImageView.class);
    ivInfoView = view;
    // The debouncing listener drops a click arriving while an earlier one is still pending, so a
    // fast double tap runs ivInfo only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.ivInfo();
      }
    });
    target.tvMonday = Utils.findRequiredViewAsType(source, R.id.tvMonday, "field 'tvMonday'", TextView.class);
    target.tvTuesday = Utils.findRequiredViewAsType(source, R.id.tvTuesday, "field 'tvTuesday'", TextView.class);
    target.tvWednesday = Utils.findRequiredViewAsType(source, R.id.tvWednesday, "field 'tvWednesday'", TextView.class);
    target.tvThursday = Utils.findRequiredViewAsType(source, R.id.tvThursday, "field 'tvThursday'", TextView.class);
    target.tvFriday = Utils.findRequiredViewAsType(source, R.id.tvFriday, "field 'tvFriday'", TextView.class);
    target.tvSaturday = Utils.findRequiredViewAsType(source, R.id.tvSaturday, "field 'tvSaturday'", TextView.class);
    target.tvSunday = Utils.findRequiredViewAsType(source, R.id.tvSunday, "field 'tvSunday'", TextView.class);
    target.lilPromotionView = Utils.findRequiredViewAsType(source, R.id.lilPromotions, "field 'lilPromotionView'", LinearLayout.class);
    target.lilPromotionCanvas = Utils.findRequiredViewAsType(source, R.id.lilPromotion, "field 'lilPromotionCanvas'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.lilMorePromo, "field 'lilMorePromo' and method 'lilMorePromo'");
    target.lilMorePromo = Utils.castView(view, R.id.lilMorePromo, "field 'lilMorePromo'", LinearLayout.class);
    lilMorePromoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.lilMorePromo();
      }
    });
    target.ivPhone = Utils.findRequiredViewAsType(source, R.id.ivPhone, "field 'ivPhone'", ImageView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.ivShare, "field 'ivShare'", ImageView.class);
    target.ivBookmark = Utils.findRequiredViewAsType(source, R.id.ivBookmark, "field 'ivBookmark'", ImageView.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", TextView.class);
    target.tvToolbarSubTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarSubTitle, "field 'tvToolbarSubTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lilBookmark, "field 'lilBookmark' and method 'lilBookmark'");
    target.lilBookmark = Utils.castView(view, R.id.lilBookmark, "field 'lilBookmark'", LinearLayout.class);
    lilBookmarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.lilBookmark();
      }
    });
    // lilBack, tvReservation and ivChat have click methods but no fields, so they are found
    // without a cast and only remembered for unbind.
    view = Utils.findRequiredView(source, R.id.lilBack, "method 'lilBack'");
    lilBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.lilBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvReservation, "method 'tvReservation'");
    tvReservationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.tvReservation();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivChat, "method 'ivChat'");
    ivChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.ivChat();
      }
    });
  }

  /**
   * Clears the target first, then nulls every bound field and removes every click listener this
   * binding set.
   */
  @Override
  public void unbind() {
    WorkshopDetailActivity target = this.target;
    // Calling unbind a second time throws instead of clearing anything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clWorkshopDetail = null;
    target.vpContent = null;
    target.ablDetailWorkshop = null;
    target.ctlDetailWorkshop = null;
    target.tvWorkshopName = null;
    target.tvDistance = null;
    target.tvAddress = null;
    target.ivAddress = null;
    target.tvPhoneNumber = null;
    target.ivInfo = null;
    target.tvMonday = null;
    target.tvTuesday = null;
    target.tvWednesday = null;
    target.tvThursday = null;
    target.tvFriday = null;
    target.tvSaturday = null;
    target.tvSunday = null;
    target.lilPromotionView = null;
    target.lilPromotionCanvas = null;
    target.lilMorePromo = null;
    target.ivPhone = null;
    target.ivBack = null;
    target.ivShare = null;
    target.ivBookmark = null;
    target.tvToolbarTitle = null;
    target.tvToolbarSubTitle = null;
    target.lilBookmark = null;

    // Listeners are removed before dropping the view references so the views no longer call back
    // into the released activity.
    ivInfoView.setOnClickListener(null);
    ivInfoView = null;
    lilMorePromoView.setOnClickListener(null);
    lilMorePromoView = null;
    lilBookmarkView.setOnClickListener(null);
    lilBookmarkView = null;
    lilBackView.setOnClickListener(null);
    lilBackView = null;
    tvReservationView.setOnClickListener(null);
    tvReservationView = null;
    ivChatView.setOnClickListener(null);
    ivChatView = null;
  }
}

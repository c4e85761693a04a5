/*
 * Looks up the chat selection screen's views in a given root view, stores them in the activity's
 * fields and wires nine clickable views to no-argument methods on the activity. The constructor
 * does every lookup at once, so each listed id must exist in the layout or construction fails with
 * an IllegalStateException naming the missing field or method. Each clickable view is also kept in
 * a field of this class, because unbind() needs it to remove the listener later. Once unbind() has
 * run the instance cannot be reused, and a second call throws.
 */
package com.jaldanix.rider.app.activities;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldanix.rider.app.R;

public class ChatSelectActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind() sets it to null, which is how a second unbind() is
   * detected.
   */
  private ChatSelectActivity target;

  /**
   * Kept only so unbind() can detach the click listener; the same holds for the other View fields
   * below.
   */
  private View rlDimWindowView;

  private View tvVehicleMotorView;

  private View tvVehicleCarView;

  private View rlSearchView;

  private View rlBackView;

  private View lilBackView;

  private View tvSearchDateView;

  private View tvSearchFilterView;

  private View tvSaveView;

  /**
   * source is the root to search, usually the activity's content view, so the layout must be
   * inflated before this runs. Each findRequiredViewAsType both finds and casts, and fails if the
   * id is absent or the view has another class.
   */
  public ChatSelectActivity_ViewBinding(ChatSelectActivity target, View source) {
    this.target = target;

    // Reused for each view that is a click target, whether or not it also fills an activity field.
    View view;
    target.clChatSelect = Utils.findRequiredViewAsType(source, R.id.clChatSelect, "field 'clChatSelect'", CoordinatorLayout.class);
    target.activity_chat_selection = Utils.findRequiredViewAsType(source, R.id.activity_chat_selection, "field 'activity_chat_selection'", RelativeLayout.class);
    target.ctlSelectChat = Utils.findRequiredViewAsType(source, R.id.ctlSelectChat, "field 'ctlSelectChat'", CollapsingToolbarLayout.class);
    target.ablSelectChat = Utils.findRequiredViewAsType(source, R.id.ablSelectChat, "field 'ablSelectChat'", AppBarLayout.class);
    // Field and id names differ here: the bike empty state comes from lilChatSelectEmpty and the
    // car one from lilChatSelectEmpty2, so renaming either id in the layout means updating this
    // line and the next one.
    target.lilChatSelectBikeEmpty = Utils.findRequiredViewAsType(source, R.id.lilChatSelectEmpty, "field 'lilChatSelectBikeEmpty'", LinearLayout.class);
    target.lilChatSelectCarEmpty = Utils.findRequiredViewAsType(source, R.id.lilChatSelectEmpty2, "field 'lilChatSelectCarEmpty'", LinearLayout.class);
    target.rlChatSelectAvailable = Utils.findRequiredViewAsType(source, R.id.rlChatSelectAvailable, "field 'rlChatSelectAvailable'", RelativeLayout.class);
    target.tSelectChat = Utils.findRequiredViewAsType(source, R.id.tSelectChat, "field 'tSelectChat'", Toolbar.class);
    target.rlSearchButton = Utils.findRequiredViewAsType(source, R.id.rlSearchButton, "field 'rlSearchButton'", RelativeLayout.class);
    target.rlToolbarSearch = Utils.findRequiredViewAsType(source, R.id.rlToolbarSearch, "field 'rlToolbarSearch'", RelativeLayout.class);
    target.nsvChatSelection = Utils.findRequiredViewAsType(source, R.id.nsvChatSelection, "field 'nsvChatSelection'", NestedScrollView.class);
    target.rlAdvanceSearch = Utils.findRequiredViewAsType(source, R.id.rlAdvanceSearch, "field 'rlAdvanceSearch'", RelativeLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    target.rlCanvasFilter = Utils.findRequiredViewAsType(source, R.id.rlCanvasFilter, "field 'rlCanvasFilter'", RelativeLayout.class);
    // The description names both the field and the method, so a missing rlDimWindow view reports
    // which binding needed it.
    view = Utils.findRequiredView(source, R.id.rlDimWindow, "field 'rlDimWindow' and method 'rlDimWindow'");
    target.rlDimWindow = Utils.castView(view, R.id.rlDimWindow, "field 'rlDimWindow'", RelativeLayout.class);
    rlDimWindowView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap runs rlDimWindow() once. The listener captures target, which
    // keeps the activity reachable until unbind() removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rlDimWindow();
      }
    });
    target.svChatSelect = Utils.findRequiredViewAsType(source, R.id.svChatSelect, "field 'svChatSelect'", ScrollView.class);
    target.vsChatSelect = Utils.findRequiredViewAsType(source, R.id.vsChatSelect, "field 'vsChatSelect'", ViewSwitcher.class);
    // The bike and car lists likewise map to recyclerChatSelectReservation and
    // recyclerChatSelectReservation2.
    target.recyclerViewBike = Utils.findRequiredViewAsType(source, R.id.recyclerChatSelectReservation, "field 'recyclerViewBike'", RecyclerView.class);
    target.recyclerViewCar = Utils.findRequiredViewAsType(source, R.id.recyclerChatSelectReservation2, "field 'recyclerViewCar'", RecyclerView.class);
    target.spinBrand = Utils.findRequiredViewAsType(source, R.id.spinBrand, "field 'spinBrand'", Spinner.class);
    target.tvBrand = Utils.findRequiredViewAsType(source, R.id.tvBrand, "field 'tvBrand'", TextView.class);
    target.spinCity = Utils.findRequiredViewAsType(source, R.id.spinCity, "field 'spinCity'", Spinner.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvVehicleMotor, "field 'tvVehicleMotor' and method 'vehicleMotor'");
    target.tvVehicleMotor = Utils.castView(view, R.id.tvVehicleMotor, "field 'tvVehicleMotor'", TextView.class);
    tvVehicleMotorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.vehicleMotor();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvVehicleCar, "field 'tvVehicleCar' and method 'vehicleCar'");
    target.tvVehicleCar = Utils.castView(view, R.id.tvVehicleCar, "field 'tvVehicleCar'", TextView.class);
    tvVehicleCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.vehicleCar();
      }
    });
    // Bound as a plain View with no cast, so any view type with this id is accepted.
    target.vLoading = Utils.findRequiredView(source, R.id.vLoading, "field 'vLoading'");
    // From here on the views are click targets only: the activity has no field for them, and this
    // class's own field is the only reference kept.
    view = Utils.findRequiredView(source, R.id.rlSearch, "method 'rlSearch'");
    rlSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rlSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlBack, "method 'rlBack'");
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rlBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.lilBack, "method 'lilBack'");
    lilBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lilBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSearchDate, "method 'tvSearchDate'");
    tvSearchDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvSearchDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSearchFilter, "method 'tvSearchFilter'");
    tvSearchFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvSearchFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSave, "method 'tvSave'");
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvSave();
      }
    });
  }

  /**
   * Undoes every field assignment and listener the constructor made, so the views and the activity
   * stop referring to each other after the screen is torn down.
   */
  @Override
  public void unbind() {
    ChatSelectActivity target = this.target;
    // target doubles as the bound flag: non-null means bound, null means unbind() already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so even if a later step fails, another call still
    // reports the bindings as cleared.
    this.target = null;

    target.clChatSelect = null;
    target.activity_chat_selection = null;
    target.ctlSelectChat = null;
    target.ablSelectChat = null;
    target.lilChatSelectBikeEmpty = null;
    target.lilChatSelectCarEmpty = null;
    target.rlChatSelectAvailable = null;
    target.tSelectChat = null;
    target.rlSearchButton = null;
    target.rlToolbarSearch = null;
    target.nsvChatSelection = null;
    target.rlAdvanceSearch = null;
    target.etSearch = null;
    target.rlCanvasFilter = null;
    target.rlDimWindow = null;
    target.svChatSelect = null;
    target.vsChatSelect = null;
    target.recyclerViewBike = null;
    target.recyclerViewCar = null;
    target.spinBrand = null;
    target.tvBrand = null;
    target.spinCity = null;
    target.tvCity = null;
    target.tvVehicleMotor = null;
    target.tvVehicleCar = null;
    target.vLoading = null;

    // Removing the listener drops the anonymous listener and, with it, its captured reference to
    // the activity.
    rlDimWindowView.setOnClickListener(null);
    rlDimWindowView = null;
    tvVehicleMotorView.setOnClickListener(null);
    tvVehicleMotorView = null;
    tvVehicleCarView.setOnClickListener(null);
    tvVehicleCarView = null;
    rlSearchView.setOnClickListener(null);
    rlSearchView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    lilBackView.setOnClickListener(null);
    lilBackView = null;
    tvSearchDateView.setOnClickListener(null);
    tvSearchDateView = null;
    tvSearchFilterView.setOnClickListener(null);
    tvSearchFilterView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}

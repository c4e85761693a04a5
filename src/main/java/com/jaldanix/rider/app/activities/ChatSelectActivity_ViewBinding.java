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
import butterknife.a.a_2;
import butterknife.a.b;

import com.jaldanix.rider.app.R;

/**
 * Each stored view below is the one given a click listener, so this binding holds a reference to
 * every view it wired.
 */
public class ChatSelectActivity_ViewBinding implements Unbinder {
  private ChatSelectActivity target;

  private View rlDimWindowView;

  private View tvVehicleMotorView;

  private View tvVehicleCarView;

  private View rlSearchView;

  private View rlBackView;

  private View lilBackView;

  private View tvSearchDateView;

  private View tvSearchFilterView;

  private View tvSaveView;

  public ChatSelectActivity_ViewBinding(ChatSelectActivity target, View source) {
    this.target = target;

    View view;
    // Every description string names the target field (and handler method, where there is one), so
    // a mismatch between an id and its field can be traced by that name.
    target.clChatSelect = b.a(source, R.id.clChatSelect, "field 'clChatSelect'", CoordinatorLayout.class);
    target.activity_chat_selection = b.a(source, R.id.activity_chat_selection, "field 'activity_chat_selection'", RelativeLayout.class);
    target.ctlSelectChat = b.a(source, R.id.ctlSelectChat, "field 'ctlSelectChat'", CollapsingToolbarLayout.class);
    target.ablSelectChat = b.a(source, R.id.ablSelectChat, "field 'ablSelectChat'", AppBarLayout.class);
    // The layout ids do not follow the field names: the unsuffixed id goes to the bike field, and
    // the id ending in 2 goes to the car field.
    target.lilChatSelectBikeEmpty = b.a(source, R.id.lilChatSelectEmpty, "field 'lilChatSelectBikeEmpty'", LinearLayout.class);
    target.lilChatSelectCarEmpty = b.a(source, R.id.lilChatSelectEmpty2, "field 'lilChatSelectCarEmpty'", LinearLayout.class);
    target.rlChatSelectAvailable = b.a(source, R.id.rlChatSelectAvailable, "field 'rlChatSelectAvailable'", RelativeLayout.class);
    target.tSelectChat = b.a(source, R.id.tSelectChat, "field 'tSelectChat'", Toolbar.class);
    target.rlSearchButton = b.a(source, R.id.rlSearchButton, "field 'rlSearchButton'", RelativeLayout.class);
    target.rlToolbarSearch = b.a(source, R.id.rlToolbarSearch, "field 'rlToolbarSearch'", RelativeLayout.class);
    target.nsvChatSelection = b.a(source, R.id.nsvChatSelection, "field 'nsvChatSelection'", NestedScrollView.class);
    target.rlAdvanceSearch = b.a(source, R.id.rlAdvanceSearch, "field 'rlAdvanceSearch'", RelativeLayout.class);
    target.etSearch = b.a(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    target.rlCanvasFilter = b.a(source, R.id.rlCanvasFilter, "field 'rlCanvasFilter'", RelativeLayout.class);
    // A view that is both a field and a click target is fetched once, stored in the field under
    // its concrete type, and then given its listener. The description names both roles.
    view = b.a(source, R.id.rlDimWindow, "field 'rlDimWindow' and method 'rlDimWindow'");
    target.rlDimWindow = b.b(view, R.id.rlDimWindow, "field 'rlDimWindow'", RelativeLayout.class);
    rlDimWindowView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.rlDimWindow();
      }
    });
    target.svChatSelect = b.a(source, R.id.svChatSelect, "field 'svChatSelect'", ScrollView.class);
    target.vsChatSelect = b.a(source, R.id.vsChatSelect, "field 'vsChatSelect'", ViewSwitcher.class);
    // Same pairing as the empty-state layouts: the unsuffixed recycler id is the bike list, and
    // the id ending in 2 is the car list.
    target.recyclerViewBike = b.a(source, R.id.recyclerChatSelectReservation, "field 'recyclerViewBike'", RecyclerView.class);
    target.recyclerViewCar = b.a(source, R.id.recyclerChatSelectReservation2, "field 'recyclerViewCar'", RecyclerView.class);
    target.spinBrand = b.a(source, R.id.spinBrand, "field 'spinBrand'", Spinner.class);
    target.tvBrand = b.a(source, R.id.tvBrand, "field 'tvBrand'", TextView.class);
    target.spinCity = b.a(source, R.id.spinCity, "field 'spinCity'", Spinner.class);
    target.tvCity = b.a(source, R.id.tvCity, "field 'tvCity'", TextView.class);
    view = b.a(source, R.id.tvVehicleMotor, "field 'tvVehicleMotor' and method 'vehicleMotor'");
    target.tvVehicleMotor = b.b(view, R.id.tvVehicleMotor, "field 'tvVehicleMotor'", TextView.class);
    tvVehicleMotorView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.vehicleMotor();
      }
    });
    view = b.a(source, R.id.tvVehicleCar, "field 'tvVehicleCar' and method 'vehicleCar'");
    target.tvVehicleCar = b.b(view, R.id.tvVehicleCar, "field 'tvVehicleCar'", TextView.class);
    tvVehicleCarView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.vehicleCar();
      }
    });
    target.vLoading = b.a(source, R.id.vLoading, "field 'vLoading'");
    // From here on, views are bound only for their click handlers. No field is assigned, so the
    // activity has no direct reference to them.
    view = b.a(source, R.id.rlSearch, "method 'rlSearch'");
    rlSearchView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.rlSearch();
      }
    });
    view = b.a(source, R.id.rlBack, "method 'rlBack'");
    rlBackView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.rlBack();
      }
    });
    view = b.a(source, R.id.lilBack, "method 'lilBack'");
    lilBackView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.lilBack();
      }
    });
    view = b.a(source, R.id.tvSearchDate, "method 'tvSearchDate'");
    tvSearchDateView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.tvSearchDate();
      }
    });
    view = b.a(source, R.id.tvSearchFilter, "method 'tvSearchFilter'");
    tvSearchFilterView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.tvSearchFilter();
      }
    });
    view = b.a(source, R.id.tvSave, "method 'tvSave'");
    tvSaveView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.tvSave();
      }
    });
  }
}

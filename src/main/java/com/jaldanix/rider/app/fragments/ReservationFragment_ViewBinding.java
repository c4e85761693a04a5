package com.jaldanix.rider.app.fragments;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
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
 * Binds ReservationFragment's search, filter and result views and routes ten clicks to its handler
 * methods.
 */
public class ReservationFragment_ViewBinding implements Unbinder {
  private ReservationFragment target;

  private View viewEtSearch;

  private View viewRlDimWindow;

  private View viewTvVehicleMotor;

  private View viewTvVehicleCar;

  private View viewRlSearch;

  private View viewLilBack;

  private View viewLilSearch;

  private View viewTvSearchDate;

  private View viewTvSearchFilter;

  private View viewTvSave;

  public ReservationFragment_ViewBinding(final ReservationFragment target, View source) {
    this.target = target;

    View view;
    target.layoutReservation = b.a(source, R.id.layoutReservation, "field 'layoutReservation'", RelativeLayout.class);
    // The motorbike and car lists each have their own empty-state layout and RecyclerView,
    // addressed by the plain and the numbered ids.
    target.lilReservationBikeEmpty = b.a(source, R.id.lilReservationEmpty, "field 'lilReservationBikeEmpty'", LinearLayout.class);
    target.lilReservationCarEmpty = b.a(source, R.id.lilReservationEmpty2, "field 'lilReservationCarEmpty'", LinearLayout.class);
    target.rlReservationAvailable = b.a(source, R.id.rlReservationAvailable, "field 'rlReservationAvailable'", RelativeLayout.class);
    target.rlSearchButton = b.a(source, R.id.rlSearchButton, "field 'rlSearchButton'", RelativeLayout.class);
    target.rlToolbarSearch = b.a(source, R.id.rlToolbarSearch, "field 'rlToolbarSearch'", RelativeLayout.class);
    target.nsvReservation = b.a(source, R.id.nsvReservation, "field 'nsvReservation'", NestedScrollView.class);
    target.rlAdvanceSearch = b.a(source, R.id.rlAdvanceSearch, "field 'rlAdvanceSearch'", RelativeLayout.class);
    // Views that are both fields and click targets are looked up once and then cast to the field's
    // type.
    view = b.a(source, R.id.etSearch, "field 'etSearch' and method 'etSearch'");
    target.etSearch = b.b(view, R.id.etSearch, "field 'etSearch'", EditText.class);
    viewEtSearch = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.etSearch();
      }
    });
    target.rlCanvasFilter = b.a(source, R.id.rlCanvasFilter, "field 'rlCanvasFilter'", RelativeLayout.class);
    view = b.a(source, R.id.rlDimWindow, "field 'rlDimWindow' and method 'rlDimWindow'");
    target.rlDimWindow = b.b(view, R.id.rlDimWindow, "field 'rlDimWindow'", RelativeLayout.class);
    viewRlDimWindow = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.rlDimWindow();
      }
    });
    target.svHomeReservation = b.a(source, R.id.svHomeReservation, "field 'svHomeReservation'", ScrollView.class);
    target.vsHomeReservation = b.a(source, R.id.vsHomeReservation, "field 'vsHomeReservation'", ViewSwitcher.class);
    target.recyclerViewBike = b.a(source, R.id.recyclerHomeReservation, "field 'recyclerViewBike'", RecyclerView.class);
    target.recyclerViewCar = b.a(source, R.id.recyclerHomeReservation2, "field 'recyclerViewCar'", RecyclerView.class);
    target.spinBrand = b.a(source, R.id.spinBrand, "field 'spinBrand'", Spinner.class);
    target.tvBrand = b.a(source, R.id.tvBrand, "field 'tvBrand'", TextView.class);
    target.spinCity = b.a(source, R.id.spinCity, "field 'spinCity'", Spinner.class);
    target.tvCity = b.a(source, R.id.tvCity, "field 'tvCity'", TextView.class);
    // The motor and car tabs call vehicleMotor and vehicleCar, whose names differ from the view
    // ids.
    view = b.a(source, R.id.tvVehicleMotor, "field 'tvVehicleMotor' and method 'vehicleMotor'");
    target.tvVehicleMotor = b.b(view, R.id.tvVehicleMotor, "field 'tvVehicleMotor'", TextView.class);
    viewTvVehicleMotor = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.vehicleMotor();
      }
    });
    view = b.a(source, R.id.tvVehicleCar, "field 'tvVehicleCar' and method 'vehicleCar'");
    target.tvVehicleCar = b.b(view, R.id.tvVehicleCar, "field 'tvVehicleCar'", TextView.class);
    viewTvVehicleCar = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.vehicleCar();
      }
    });
    // vLoading is bound as a plain View, so any view type in the layout fits.
    target.vLoading = b.a(source, R.id.vLoading, "field 'vLoading'");
    // These controls are click targets only and have no fragment field.
    view = b.a(source, R.id.rlSearch, "method 'rlSearch'");
    viewRlSearch = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.rlSearch();
      }
    });
    view = b.a(source, R.id.lilBack, "method 'lilBack'");
    viewLilBack = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.lilBack();
      }
    });
    view = b.a(source, R.id.lilSearch, "method 'lilSearch'");
    viewLilSearch = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.lilSearch();
      }
    });
    view = b.a(source, R.id.tvSearchDate, "method 'tvSearchDate'");
    viewTvSearchDate = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.tvSearchDate();
      }
    });
    view = b.a(source, R.id.tvSearchFilter, "method 'tvSearchFilter'");
    viewTvSearchFilter = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.tvSearchFilter();
      }
    });
    view = b.a(source, R.id.tvSave, "method 'tvSave'");
    viewTvSave = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.tvSave();
      }
    });
  }
}

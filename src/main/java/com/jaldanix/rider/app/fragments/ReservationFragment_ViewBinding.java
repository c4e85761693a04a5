/*
 * Connects ReservationFragment to its layout. The constructor looks up twenty-two views by id into
 * the fragment's fields and routes clicks on ten views to fragment methods. Four views (etSearch,
 * rlDimWindow, tvVehicleMotor and tvVehicleCar) are both stored in a field and clickable, so each
 * is found once as a View and then cast. Every clickable view is also kept here so unbind can
 * detach its listener. unbind nulls all twenty-two fields and may run only once.
 */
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldanix.rider.app.R;

public class ReservationFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind sees null and throws.
   */
  private ReservationFragment target;

  /**
   * The ten clickable views, held only so unbind can clear their listeners.
   */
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

  /**
   * Lookups are required: a missing id or a mismatched type fails at bind time, with the field or
   * method named in the message.
   */
  public ReservationFragment_ViewBinding(final ReservationFragment target, View source) {
    this.target = target;

    View view;
    target.layoutReservation = Utils.findRequiredViewAsType(source, R.id.layoutReservation, "field 'layoutReservation'", RelativeLayout.class);
    // Field names differ from their ids here. lilReservationBikeEmpty reads lilReservationEmpty
    // and lilReservationCarEmpty reads lilReservationEmpty2, so renaming either side needs the
    // other checked.
    target.lilReservationBikeEmpty = Utils.findRequiredViewAsType(source, R.id.lilReservationEmpty, "field 'lilReservationBikeEmpty'", LinearLayout.class);
    target.lilReservationCarEmpty = Utils.findRequiredViewAsType(source, R.id.lilReservationEmpty2, "field 'lilReservationCarEmpty'", LinearLayout.class);
    target.rlReservationAvailable = Utils.findRequiredViewAsType(source, R.id.rlReservationAvailable, "field 'rlReservationAvailable'", RelativeLayout.class);
    target.rlSearchButton = Utils.findRequiredViewAsType(source, R.id.rlSearchButton, "field 'rlSearchButton'", RelativeLayout.class);
    target.rlToolbarSearch = Utils.findRequiredViewAsType(source, R.id.rlToolbarSearch, "field 'rlToolbarSearch'", RelativeLayout.class);
    target.nsvReservation = Utils.findRequiredViewAsType(source, R.id.nsvReservation, "field 'nsvReservation'", NestedScrollView.class);
    target.rlAdvanceSearch = Utils.findRequiredViewAsType(source, R.id.rlAdvanceSearch, "field 'rlAdvanceSearch'", RelativeLayout.class);
    // Found once as a plain View for the click listener, then cast to EditText for the field. A
    // tap on the search box calls etSearch.
    view = Utils.findRequiredView(source, R.id.etSearch, "field 'etSearch' and method 'etSearch'");
    target.etSearch = Utils.castView(view, R.id.etSearch, "field 'etSearch'", EditText.class);
    viewEtSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.etSearch();
      }
    });
    target.rlCanvasFilter = Utils.findRequiredViewAsType(source, R.id.rlCanvasFilter, "field 'rlCanvasFilter'", RelativeLayout.class);
    // rlDimWindow is both a field and a click target, so a tap on it runs the fragment's
    // rlDimWindow method.
    view = Utils.findRequiredView(source, R.id.rlDimWindow, "field 'rlDimWindow' and method 'rlDimWindow'");
    target.rlDimWindow = Utils.castView(view, R.id.rlDimWindow, "field 'rlDimWindow'", RelativeLayout.class);
    viewRlDimWindow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rlDimWindow();
      }
    });
    target.svHomeReservation = Utils.findRequiredViewAsType(source, R.id.svHomeReservation, "field 'svHomeReservation'", ScrollView.class);
    target.vsHomeReservation = Utils.findRequiredViewAsType(source, R.id.vsHomeReservation, "field 'vsHomeReservation'", ViewSwitcher.class);
    // The same pairing holds for the lists: recyclerViewBike reads recyclerHomeReservation and
    // recyclerViewCar reads recyclerHomeReservation2.
    target.recyclerViewBike = Utils.findRequiredViewAsType(source, R.id.recyclerHomeReservation, "field 'recyclerViewBike'", RecyclerView.class);
    target.recyclerViewCar = Utils.findRequiredViewAsType(source, R.id.recyclerHomeReservation2, "field 'recyclerViewCar'", RecyclerView.class);
    target.spinBrand = Utils.findRequiredViewAsType(source, R.id.spinBrand, "field 'spinBrand'", Spinner.class);
    target.tvBrand = Utils.findRequiredViewAsType(source, R.id.tvBrand, "field 'tvBrand'", TextView.class);
    target.spinCity = Utils.findRequiredViewAsType(source, R.id.spinCity, "field 'spinCity'", Spinner.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
    // The vehicle toggles call vehicleMotor and vehicleCar, whose names differ from the fields
    // tvVehicleMotor and tvVehicleCar.
    view = Utils.findRequiredView(source, R.id.tvVehicleMotor, "field 'tvVehicleMotor' and method 'vehicleMotor'");
    target.tvVehicleMotor = Utils.castView(view, R.id.tvVehicleMotor, "field 'tvVehicleMotor'", TextView.class);
    viewTvVehicleMotor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.vehicleMotor();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvVehicleCar, "field 'tvVehicleCar' and method 'vehicleCar'");
    target.tvVehicleCar = Utils.castView(view, R.id.tvVehicleCar, "field 'tvVehicleCar'", TextView.class);
    viewTvVehicleCar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.vehicleCar();
      }
    });
    // vLoading is kept as a plain View, so a view of any type with that id binds.
    target.vLoading = Utils.findRequiredView(source, R.id.vLoading, "field 'vLoading'");
    // From here on the views are click targets only, with no matching field on the fragment.
    view = Utils.findRequiredView(source, R.id.rlSearch, "method 'rlSearch'");
    viewRlSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rlSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.lilBack, "method 'lilBack'");
    viewLilBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lilBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.lilSearch, "method 'lilSearch'");
    viewLilSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lilSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSearchDate, "method 'tvSearchDate'");
    viewTvSearchDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvSearchDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSearchFilter, "method 'tvSearchFilter'");
    viewTvSearchFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvSearchFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSave, "method 'tvSave'");
    viewTvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvSave();
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target into a local and nulling the field first makes a repeat call fail fast,
    // before anything is cleared twice.
    ReservationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutReservation = null;
    target.lilReservationBikeEmpty = null;
    target.lilReservationCarEmpty = null;
    target.rlReservationAvailable = null;
    target.rlSearchButton = null;
    target.rlToolbarSearch = null;
    target.nsvReservation = null;
    target.rlAdvanceSearch = null;
    target.etSearch = null;
    target.rlCanvasFilter = null;
    target.rlDimWindow = null;
    target.svHomeReservation = null;
    target.vsHomeReservation = null;
    target.recyclerViewBike = null;
    target.recyclerViewCar = null;
    target.spinBrand = null;
    target.tvBrand = null;
    target.spinCity = null;
    target.tvCity = null;
    target.tvVehicleMotor = null;
    target.tvVehicleCar = null;
    target.vLoading = null;

    // Each stored clickable view has its listener cleared before its reference is dropped. This
    // releases the anonymous listeners, which hold the fragment.
    viewEtSearch.setOnClickListener(null);
    viewEtSearch = null;
    viewRlDimWindow.setOnClickListener(null);
    viewRlDimWindow = null;
    viewTvVehicleMotor.setOnClickListener(null);
    viewTvVehicleMotor = null;
    viewTvVehicleCar.setOnClickListener(null);
    viewTvVehicleCar = null;
    viewRlSearch.setOnClickListener(null);
    viewRlSearch = null;
    viewLilBack.setOnClickListener(null);
    viewLilBack = null;
    viewLilSearch.setOnClickListener(null);
    viewLilSearch = null;
    viewTvSearchDate.setOnClickListener(null);
    viewTvSearchDate = null;
    viewTvSearchFilter.setOnClickListener(null);
    viewTvSearchFilter = null;
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
  }
}

/*
 * Looks up the vehicle screen's views under source by id, each one required and type-checked, and
 * writes them into fields of a VehicleActivity. Nine views also get a debouncing click listener
 * that forwards to a no-argument method on the activity. These views are held here so unbind can
 * detach them, including the five that the activity has no field for: back, add bike, add car and
 * the two photo areas. unbind sets every field assigned here to null, removes each listener, and
 * throws if it is called again.
 */
package com.jaldanix.rider.app.activities;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

/**
 * Binds the views of a VehicleActivity and routes their clicks to its handler methods, as its
 * BindView and OnClick annotations declare.
 */
public class VehicleActivity_ViewBinding implements Unbinder {
  /**
   * Set to null at the start of unbind, so a repeated call can be detected.
   */
  private VehicleActivity target;

  /**
   * Each of these holds a view whose click listener this binding set; unbind uses them to remove
   * those listeners.
   */
  private View viewRlBack;

  private View viewFabVehicle;

  private View viewRlDimWindow;

  private View viewTvAddBike;

  private View viewTvAddCar;

  private View viewRlPhotoVehicleBike;

  private View viewRlPhotoVehicleCar;

  private View viewTvVehicleMotor;

  private View viewTvVehicleCar;

  public VehicleActivity_ViewBinding(final VehicleActivity target, View source) {
    this.target = target;

    View view;
    // Views come in pairs with Bike and Car suffixes. Each lookup throws, naming the quoted field,
    // if the id is missing or the view is not the expected class.
    target.etNumberBike = Utils.findRequiredViewAsType(source, R.id.etNumberBike, "field 'etNumberBike'", EditText.class);
    target.etNumberCar = Utils.findRequiredViewAsType(source, R.id.etNumberCar, "field 'etNumberCar'", EditText.class);
    target.tvSpinBrandBike = Utils.findRequiredViewAsType(source, R.id.tvSpinBrandBike, "field 'tvSpinBrandBike'", TextView.class);
    target.tvSpinBrandCar = Utils.findRequiredViewAsType(source, R.id.tvSpinBrandCar, "field 'tvSpinBrandCar'", TextView.class);
    target.tvSpinTypeBike = Utils.findRequiredViewAsType(source, R.id.tvSpinTypeBike, "field 'tvSpinTypeBike'", TextView.class);
    target.tvSpinTypeCar = Utils.findRequiredViewAsType(source, R.id.tvSpinTypeCar, "field 'tvSpinTypeCar'", TextView.class);
    target.tvSpinYearBike = Utils.findRequiredViewAsType(source, R.id.tvSpinYearBike, "field 'tvSpinYearBike'", TextView.class);
    target.tvSpinYearCar = Utils.findRequiredViewAsType(source, R.id.tvSpinYearCar, "field 'tvSpinYearCar'", TextView.class);
    target.ivPhotoVehicleBike = Utils.findRequiredViewAsType(source, R.id.ivPhotoVehicleBike, "field 'ivPhotoVehicleBike'", ImageView.class);
    target.ivPhotoVehicleCar = Utils.findRequiredViewAsType(source, R.id.ivPhotoVehicleCar, "field 'ivPhotoVehicleCar'", ImageView.class);
    target.svVehicleAdd = Utils.findRequiredViewAsType(source, R.id.svVehicleAdd, "field 'svVehicleAdd'", ScrollView.class);
    target.vsVehicleAddForm = Utils.findRequiredViewAsType(source, R.id.vsVehicleAddForm, "field 'vsVehicleAddForm'", ViewSwitcher.class);
    target.activity_vehicle = Utils.findRequiredViewAsType(source, R.id.activity_vehicle, "field 'activity_vehicle'", RelativeLayout.class);
    target.clVehicle = Utils.findRequiredViewAsType(source, R.id.clVehicle, "field 'clVehicle'", CoordinatorLayout.class);
    target.tVehicle = Utils.findRequiredViewAsType(source, R.id.tVehicle, "field 'tVehicle'", Toolbar.class);
    target.lilVehicleEmpty = Utils.findRequiredViewAsType(source, R.id.lilVehicleEmpty, "field 'lilVehicleEmpty'", LinearLayout.class);
    target.rlVehicleAvailable = Utils.findRequiredViewAsType(source, R.id.rlVehicleAvailable, "field 'rlVehicleAvailable'", RelativeLayout.class);
    target.tvSelectedTitle = Utils.findRequiredViewAsType(source, R.id.tvSelectedTitle, "field 'tvSelectedTitle'", TextView.class);
    // fabVehicle needs both a typed field and a click handler, so the view is found once with
    // findRequiredView and then cast; castView throws if the view is not a FloatingActionButton.
    view = Utils.findRequiredView(source, R.id.fabVehicle, "field 'fabVehicle' and method 'fabVehicle'");
    target.fabVehicle = Utils.castView(view, R.id.fabVehicle, "field 'fabVehicle'", FloatingActionButton.class);
    viewFabVehicle = view;
    // The listener calls fabVehicle on the activity; debouncing stops a double tap from running it
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fabVehicle();
      }
    });
    target.rlCanvasVehicleAdd = Utils.findRequiredViewAsType(source, R.id.rlCanvasVehicleAdd, "field 'rlCanvasVehicleAdd'", RelativeLayout.class);
    // rlDimWindow is handled the same way: a RelativeLayout field, plus clicks routed to
    // rlDimWindow().
    view = Utils.findRequiredView(source, R.id.rlDimWindow, "field 'rlDimWindow' and method 'rlDimWindow'");
    target.rlDimWindow = Utils.castView(view, R.id.rlDimWindow, "field 'rlDimWindow'", RelativeLayout.class);
    viewRlDimWindow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rlDimWindow();
      }
    });
    // Here the handler names differ from the view names: tvVehicleMotor calls vehicleMotor() and
    // tvVehicleCar calls vehicleCar(), as the description strings record.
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
    // tSelectedVehicle is bound as a RelativeLayout, so the activity's field must be declared with
    // a type that can hold one.
    target.tSelectedVehicle = Utils.findRequiredViewAsType(source, R.id.tSelectedVehicle, "field 'tSelectedVehicle'", RelativeLayout.class);
    target.lilDelete = Utils.findRequiredViewAsType(source, R.id.lilDelete, "field 'lilDelete'", LinearLayout.class);
    target.rvVehicle = Utils.findRequiredViewAsType(source, R.id.rvVehicle, "field 'rvVehicle'", RecyclerView.class);
    // The spinners are plain lookups with no listener from this binding, so any selection handling
    // has to be set up by the activity itself.
    target.spinBrandBike = Utils.findRequiredViewAsType(source, R.id.spinBrandBike, "field 'spinBrandBike'", Spinner.class);
    target.spinBrandCar = Utils.findRequiredViewAsType(source, R.id.spinBrandCar, "field 'spinBrandCar'", Spinner.class);
    target.spinTypeBike = Utils.findRequiredViewAsType(source, R.id.spinTypeBike, "field 'spinTypeBike'", Spinner.class);
    target.spinTypeCar = Utils.findRequiredViewAsType(source, R.id.spinTypeCar, "field 'spinTypeCar'", Spinner.class);
    target.spinYearBike = Utils.findRequiredViewAsType(source, R.id.spinYearBike, "field 'spinYearBike'", Spinner.class);
    target.spinYearCar = Utils.findRequiredViewAsType(source, R.id.spinYearCar, "field 'spinYearCar'", Spinner.class);
    // From here on the bindings are method-only: the views are found and given listeners but are
    // not stored in the activity.
    view = Utils.findRequiredView(source, R.id.rlBack, "method 'rlBack'");
    viewRlBack = view;
    // Debouncing ignores follow-up clicks until it re-enables itself, so a double tap on back runs
    // rlBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rlBack();
      }
    });
    // tvAddBike and tvAddCar each call their own handler on the activity.
    view = Utils.findRequiredView(source, R.id.tvAddBike, "method 'tvAddBike'");
    viewTvAddBike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvAddBike();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAddCar, "method 'tvAddCar'");
    viewTvAddCar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvAddCar();
      }
    });
    // The photo areas are clickable containers; the activity reacts through rlPhotoVehicleBike and
    // rlPhotoVehicleCar but holds no reference to the containers.
    view = Utils.findRequiredView(source, R.id.rlPhotoVehicleBike, "method 'rlPhotoVehicleBike'");
    viewRlPhotoVehicleBike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rlPhotoVehicleBike();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlPhotoVehicleCar, "method 'rlPhotoVehicleCar'");
    viewRlPhotoVehicleCar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rlPhotoVehicleCar();
      }
    });
  }

  @Override
  public void unbind() {
    VehicleActivity target = this.target;
    // A second unbind throws an IllegalStateException here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field assigned in the constructor is set to null, so the views can be released along
    // with the layout.
    target.etNumberBike = null;
    target.etNumberCar = null;
    target.tvSpinBrandBike = null;
    target.tvSpinBrandCar = null;
    target.tvSpinTypeBike = null;
    target.tvSpinTypeCar = null;
    target.tvSpinYearBike = null;
    target.tvSpinYearCar = null;
    target.ivPhotoVehicleBike = null;
    target.ivPhotoVehicleCar = null;
    target.svVehicleAdd = null;
    target.vsVehicleAddForm = null;
    target.activity_vehicle = null;
    target.clVehicle = null;
    target.tVehicle = null;
    target.lilVehicleEmpty = null;
    target.rlVehicleAvailable = null;
    target.tvSelectedTitle = null;
    target.fabVehicle = null;
    target.rlCanvasVehicleAdd = null;
    target.rlDimWindow = null;
    target.tvVehicleMotor = null;
    target.tvVehicleCar = null;
    target.tSelectedVehicle = null;
    target.lilDelete = null;
    target.rvVehicle = null;
    target.spinBrandBike = null;
    target.spinBrandCar = null;
    target.spinTypeBike = null;
    target.spinTypeCar = null;
    target.spinYearBike = null;
    target.spinYearCar = null;

    // Each anonymous listener refers to the activity through target, so every listener is removed
    // before its view reference is dropped.
    viewRlBack.setOnClickListener(null);
    viewRlBack = null;
    viewFabVehicle.setOnClickListener(null);
    viewFabVehicle = null;
    viewRlDimWindow.setOnClickListener(null);
    viewRlDimWindow = null;
    viewTvAddBike.setOnClickListener(null);
    viewTvAddBike = null;
    viewTvAddCar.setOnClickListener(null);
    viewTvAddCar = null;
    viewRlPhotoVehicleBike.setOnClickListener(null);
    viewRlPhotoVehicleBike = null;
    viewRlPhotoVehicleCar.setOnClickListener(null);
    viewRlPhotoVehicleCar = null;
    viewTvVehicleMotor.setOnClickListener(null);
    viewTvVehicleMotor = null;
    viewTvVehicleCar.setOnClickListener(null);
    viewTvVehicleCar = null;
  }
}

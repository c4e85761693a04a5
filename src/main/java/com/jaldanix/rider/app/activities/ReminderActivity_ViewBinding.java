/*
 * Binds the reminder screen's layout to ReminderActivity. The constructor looks up each required
 * view under source by id and stores it in the matching field on the activity. For each clickable
 * view it also attaches a debounced click listener that calls a handler method on the activity.
 * Every view that gets a listener is also kept in a private field here, because unbind needs it
 * after the activity's fields are cleared. unbind may run only once; it nulls the activity's view
 * fields and detaches each listener, so no view still points back to the activity.
 */
package com.jaldanix.rider.app.activities;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldanix.rider.app.R;

public class ReminderActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bound views. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private ReminderActivity target;

  /**
   * Kept only so unbind can remove this view's click listener. Each of the private View fields
   * below does the same for its own clickable view.
   */
  private View viewLilRider;

  private View viewLilVehicle;

  private View viewTvSave;

  private View viewTvDateSIM;

  private View viewTvDateSTNKBike;

  private View viewTvDateTaxBike;

  private View viewTvDateSTNKCar;

  private View viewTvDateTaxCar;

  private View viewTvVehicleMotor;

  private View viewTvVehicleCar;

  private View viewFabReminder;

  private View viewRlDimWindow;

  /**
   * rlBack has no field on the activity, so this is the only reference unbind has for removing its
   * listener.
   */
  private View viewRlBack;

  /**
   * All lookups run eagerly, in the order written. If an id is missing from source, or a view is
   * not of the expected class, the ButterKnife Utils call throws IllegalStateException with the
   * quoted description. Construction then stops part way, and the fields already assigned on
   * target stay set. target is final because every anonymous listener below captures it.
   */
  public ReminderActivity_ViewBinding(final ReminderActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, so the single instance that is found gets cast, stored, kept
    // for unbind and given a listener.
    View view;
    // findRequiredViewAsType does the lookup and the cast in one call; the quoted string only
    // labels the exception if either step fails.
    target.clReminder = Utils.findRequiredViewAsType(source, R.id.clReminder, "field 'clReminder'", CoordinatorLayout.class);
    target.lilReminderEmpty = Utils.findRequiredViewAsType(source, R.id.lilReminderEmpty, "field 'lilReminderEmpty'", LinearLayout.class);
    target.rlReminderAvailable = Utils.findRequiredViewAsType(source, R.id.rlReminderAvailable, "field 'rlReminderAvailable'", RelativeLayout.class);
    target.vfReminder = Utils.findRequiredViewAsType(source, R.id.vfReminder, "field 'vfReminder'", ViewFlipper.class);
    // Clickable views use the two-step form, findRequiredView then castView, because the uncast
    // View is also kept in viewLilRider and gets the listener.
    view = Utils.findRequiredView(source, R.id.lilRider, "field 'lilRider' and method 'lilRider'");
    target.lilRider = Utils.castView(view, R.id.lilRider, "field 'lilRider'", LinearLayout.class);
    viewLilRider = view;
    // DebouncingOnClickListener drops a click that arrives before the reset it posts to the main
    // thread has run, so a fast double tap calls lilRider() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lilRider();
      }
    });
    view = Utils.findRequiredView(source, R.id.lilVehicle, "field 'lilVehicle' and method 'lilVehicle'");
    target.lilVehicle = Utils.castView(view, R.id.lilVehicle, "field 'lilVehicle'", LinearLayout.class);
    viewLilVehicle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lilVehicle();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'tvSave'");
    target.tvSave = Utils.castView(view, R.id.tvSave, "field 'tvSave'", TextView.class);
    viewTvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvSave();
      }
    });
    // The rider and vehicle icons and labels are bound without listeners; taps are handled through
    // lilRider and lilVehicle above.
    target.ivRider = Utils.findRequiredViewAsType(source, R.id.ivRider, "field 'ivRider'", ImageView.class);
    target.tvRider = Utils.findRequiredViewAsType(source, R.id.tvRider, "field 'tvRider'", TextView.class);
    target.ivVehicle = Utils.findRequiredViewAsType(source, R.id.ivVehicle, "field 'ivVehicle'", ImageView.class);
    target.tvVehicle = Utils.findRequiredViewAsType(source, R.id.tvVehicle, "field 'tvVehicle'", TextView.class);
    target.tvTypeSIM = Utils.findRequiredViewAsType(source, R.id.tvTypeSIM, "field 'tvTypeSIM'", TextView.class);
    // The radio group and its five buttons get no listeners here, so any reaction to a selection
    // is set up by the activity itself.
    target.rGroup = Utils.findRequiredViewAsType(source, R.id.rGroup, "field 'rGroup'", RadioGroup.class);
    target.rA = Utils.findRequiredViewAsType(source, R.id.rA, "field 'rA'", RadioButton.class);
    target.rB1 = Utils.findRequiredViewAsType(source, R.id.rB1, "field 'rB1'", RadioButton.class);
    target.rB2 = Utils.findRequiredViewAsType(source, R.id.rB2, "field 'rB2'", RadioButton.class);
    target.rC = Utils.findRequiredViewAsType(source, R.id.rC, "field 'rC'", RadioButton.class);
    target.rD = Utils.findRequiredViewAsType(source, R.id.rD, "field 'rD'", RadioButton.class);
    // Tapping this date calls tvDateSIM(). The STNK and tax date fields for bike and car below
    // repeat the same pattern, each with its own handler.
    view = Utils.findRequiredView(source, R.id.tvDateSIM, "field 'tvDateSIM' and method 'tvDateSIM'");
    target.tvDateSIM = Utils.castView(view, R.id.tvDateSIM, "field 'tvDateSIM'", TextView.class);
    viewTvDateSIM = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvDateSIM();
      }
    });
    // The bike spinner and its label TextView are plain fields with no listener; the car pair
    // below mirrors them.
    target.tvSpinVehicleBike = Utils.findRequiredViewAsType(source, R.id.tvSpinVehicleBike, "field 'tvSpinVehicleBike'", TextView.class);
    target.spinVehiclesBike = Utils.findRequiredViewAsType(source, R.id.spinVehiclesBike, "field 'spinVehiclesBike'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.tvDateSTNKBike, "field 'tvDateSTNKBike' and method 'tvDateSTNKBike'");
    target.tvDateSTNKBike = Utils.castView(view, R.id.tvDateSTNKBike, "field 'tvDateSTNKBike'", TextView.class);
    viewTvDateSTNKBike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvDateSTNKBike();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDateTaxBike, "field 'tvDateTaxBike' and method 'tvDateTaxBike'");
    target.tvDateTaxBike = Utils.castView(view, R.id.tvDateTaxBike, "field 'tvDateTaxBike'", TextView.class);
    viewTvDateTaxBike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvDateTaxBike();
      }
    });
    target.tvSpinVehicleCar = Utils.findRequiredViewAsType(source, R.id.tvSpinVehicleCar, "field 'tvSpinVehicleCar'", TextView.class);
    target.spinVehiclesCar = Utils.findRequiredViewAsType(source, R.id.spinVehiclesCar, "field 'spinVehiclesCar'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.tvDateSTNKCar, "field 'tvDateSTNKCar' and method 'tvDateSTNKCar'");
    target.tvDateSTNKCar = Utils.castView(view, R.id.tvDateSTNKCar, "field 'tvDateSTNKCar'", TextView.class);
    viewTvDateSTNKCar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvDateSTNKCar();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDateTaxCar, "field 'tvDateTaxCar' and method 'tvDateTaxCar'");
    target.tvDateTaxCar = Utils.castView(view, R.id.tvDateTaxCar, "field 'tvDateTaxCar'", TextView.class);
    viewTvDateTaxCar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvDateTaxCar();
      }
    });
    target.vsVehicleCategory = Utils.findRequiredViewAsType(source, R.id.vsVehicleCategory, "field 'vsVehicleCategory'", ViewSwitcher.class);
    // Here the field name and the handler differ: clicks on tvVehicleMotor call vehicleMotor(),
    // and clicks on tvVehicleCar call vehicleCar().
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
    // The list is bound only as a field; its adapter and layout manager are not set here.
    target.rvReminder = Utils.findRequiredViewAsType(source, R.id.rvReminder, "field 'rvReminder'", RecyclerView.class);
    // The floating button is both a field and a click target, bound in the same two-step way as
    // the other clickable views.
    view = Utils.findRequiredView(source, R.id.fabReminder, "field 'fabReminder' and method 'fabReminder'");
    target.fabReminder = Utils.castView(view, R.id.fabReminder, "field 'fabReminder'", FloatingActionButton.class);
    viewFabReminder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fabReminder();
      }
    });
    target.rlCanvasReminderAdd = Utils.findRequiredViewAsType(source, R.id.rlCanvasReminderAdd, "field 'rlCanvasReminderAdd'", RelativeLayout.class);
    // Tapping the dim overlay calls rlDimWindow(), which lets the activity react to taps
    // outside the add panel.
    view = Utils.findRequiredView(source, R.id.rlDimWindow, "field 'rlDimWindow' and method 'rlDimWindow'");
    target.rlDimWindow = Utils.castView(view, R.id.rlDimWindow, "field 'rlDimWindow'", RelativeLayout.class);
    viewRlDimWindow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rlDimWindow();
      }
    });
    target.svReminderAdd = Utils.findRequiredViewAsType(source, R.id.svReminderAdd, "field 'svReminderAdd'", ScrollView.class);
    target.tReminder = Utils.findRequiredViewAsType(source, R.id.tReminder, "field 'tReminder'", Toolbar.class);
    target.activity_reminder = Utils.findRequiredViewAsType(source, R.id.activity_reminder, "field 'activity_reminder'", RelativeLayout.class);
    target.tSelectedReminder = Utils.findRequiredViewAsType(source, R.id.tSelectedReminder, "field 'tSelectedReminder'", RelativeLayout.class);
    target.tvSelectedTitle = Utils.findRequiredViewAsType(source, R.id.tvSelectedTitle, "field 'tvSelectedTitle'", TextView.class);
    target.lilDelete = Utils.findRequiredViewAsType(source, R.id.lilDelete, "field 'lilDelete'", LinearLayout.class);
    // The description names only a method: this view must exist in the layout but is not stored on
    // the activity.
    view = Utils.findRequiredView(source, R.id.rlBack, "method 'rlBack'");
    viewRlBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rlBack();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied into a local before this.target is cleared, so the fields below can still be nulled
    // through it.
    ReminderActivity target = this.target;
    // A second call throws instead of doing nothing, because this.target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field the constructor set, so the activity no longer holds the view tree;
    // after this, any of these fields reads as null.
    target.clReminder = null;
    target.lilReminderEmpty = null;
    target.rlReminderAvailable = null;
    target.vfReminder = null;
    target.lilRider = null;
    target.lilVehicle = null;
    target.tvSave = null;
    target.ivRider = null;
    target.tvRider = null;
    target.ivVehicle = null;
    target.tvVehicle = null;
    target.tvTypeSIM = null;
    target.rGroup = null;
    target.rA = null;
    target.rB1 = null;
    target.rB2 = null;
    target.rC = null;
    target.rD = null;
    target.tvDateSIM = null;
    target.tvSpinVehicleBike = null;
    target.spinVehiclesBike = null;
    target.tvDateSTNKBike = null;
    target.tvDateTaxBike = null;
    target.tvSpinVehicleCar = null;
    target.spinVehiclesCar = null;
    target.tvDateSTNKCar = null;
    target.tvDateTaxCar = null;
    target.vsVehicleCategory = null;
    target.tvVehicleMotor = null;
    target.tvVehicleCar = null;
    target.rvReminder = null;
    target.fabReminder = null;
    target.rlCanvasReminderAdd = null;
    target.rlDimWindow = null;
    target.svReminderAdd = null;
    target.tReminder = null;
    target.activity_reminder = null;
    target.tSelectedReminder = null;
    target.tvSelectedTitle = null;
    target.lilDelete = null;

    // Each anonymous listener holds the captured target, so without these calls the views would
    // keep the activity reachable. All thirteen kept views are handled, including rlBack, which
    // has no activity field.
    viewLilRider.setOnClickListener(null);
    viewLilRider = null;
    viewLilVehicle.setOnClickListener(null);
    viewLilVehicle = null;
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
    viewTvDateSIM.setOnClickListener(null);
    viewTvDateSIM = null;
    viewTvDateSTNKBike.setOnClickListener(null);
    viewTvDateSTNKBike = null;
    viewTvDateTaxBike.setOnClickListener(null);
    viewTvDateTaxBike = null;
    viewTvDateSTNKCar.setOnClickListener(null);
    viewTvDateSTNKCar = null;
    viewTvDateTaxCar.setOnClickListener(null);
    viewTvDateTaxCar = null;
    viewTvVehicleMotor.setOnClickListener(null);
    viewTvVehicleMotor = null;
    viewTvVehicleCar.setOnClickListener(null);
    viewTvVehicleCar = null;
    viewFabReminder.setOnClickListener(null);
    viewFabReminder = null;
    viewRlDimWindow.setOnClickListener(null);
    viewRlDimWindow = null;
    viewRlBack.setOnClickListener(null);
    viewRlBack = null;
  }
}

/*
 * Binds the reservation form's layout to ReservationFormActivity. The constructor finds each
 * required view under source and assigns it to the activity's field. For each clickable view it
 * installs a debounced listener that calls the activity's handler. Ten views get listeners, and
 * each is kept in a private field here. Six of them, from rlBack to ivAddVehicle, are bound only
 * for clicks and have no activity field. unbind, allowed once, clears the activity's fields and
 * detaches every listener.
 */
package com.jaldanix.rider.app.activities;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class ReservationFormActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled and whose handlers the listeners call. unbind nulls it, and a
   * later unbind detects the null and throws.
   */
  private ReservationFormActivity target;

  /**
   * Held only so unbind can detach the listener. Each private View field in this class exists for
   * the same purpose.
   */
  private View viewBtnPrevious;

  private View viewBtnNext;

  private View viewTvDate;

  private View viewRlDimWindow;

  private View viewRlBack;

  /**
   * This view and the three after it are bound only for their click handlers, so these references
   * are the only way unbind can reach them.
   */
  private View viewTvAddBike;

  private View viewTvAddCar;

  private View viewRlPhotoVehicleBike;

  private View viewRlPhotoVehicleCar;

  private View viewIvAddVehicle;

  /**
   * Lookups run in source order. A missing id or a wrong view class makes ButterKnife's Utils
   * throw IllegalStateException, carrying the quoted description, and stops construction with
   * earlier fields already set on target. The final target is captured by every listener created
   * here.
   */
  public ReservationFormActivity_ViewBinding(final ReservationFormActivity target, View source) {
    this.target = target;

    View view;
    // Plain bindings use findRequiredViewAsType, which finds and casts in one call; the string
    // only feeds the error message.
    target.clReservationBook = Utils.findRequiredViewAsType(source, R.id.clReservationBook, "field 'clReservationBook'", CoordinatorLayout.class);
    target.ablFormReservation = Utils.findRequiredViewAsType(source, R.id.ablFormReservation, "field 'ablFormReservation'", AppBarLayout.class);
    target.lilCanvasTimes = Utils.findRequiredViewAsType(source, R.id.lilCanvasTimes, "field 'lilCanvasTimes'", LinearLayout.class);
    // The stepper container, its scroll view and the three step screens are plain fields; which
    // step shows is left to the activity.
    target.vpStepper = Utils.findRequiredViewAsType(source, R.id.vpStepper, "field 'vpStepper'", ViewFlipper.class);
    target.nsvStepper = Utils.findRequiredViewAsType(source, R.id.nsvStepper, "field 'nsvStepper'", NestedScrollView.class);
    target.lilScreenStep1 = Utils.findRequiredViewAsType(source, R.id.lilScreenStep1, "field 'lilScreenStep1'", LinearLayout.class);
    target.lilScreenStep2 = Utils.findRequiredViewAsType(source, R.id.lilScreenStep2, "field 'lilScreenStep2'", LinearLayout.class);
    target.lilScreenStep3 = Utils.findRequiredViewAsType(source, R.id.lilScreenStep3, "field 'lilScreenStep3'", LinearLayout.class);
    // Bound in two steps because the uncast View must also be kept in viewBtnPrevious and given
    // the listener; the activity sees it as a TextView.
    view = Utils.findRequiredView(source, R.id.btnPrevious, "field 'btnPrevious' and method 'btnPrevious'");
    target.btnPrevious = Utils.castView(view, R.id.btnPrevious, "field 'btnPrevious'", TextView.class);
    viewBtnPrevious = view;
    // The debounced listener ignores a click that arrives before the reset it posts to the main
    // thread has run, so a quick double tap calls btnPrevious() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnPrevious();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'btnNext'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", TextView.class);
    viewBtnNext = view;
    // Same debounce for btnNext(): a rapid second tap before the posted reset runs is dropped, not
    // queued.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnNext();
      }
    });
    // Icon and label pairs for the three stepper entries, bound without listeners.
    target.lilCanvasStepper = Utils.findRequiredViewAsType(source, R.id.lilCanvasStepper, "field 'lilCanvasStepper'", LinearLayout.class);
    target.ivIcon1 = Utils.findRequiredViewAsType(source, R.id.ivIcon1, "field 'ivIcon1'", ImageView.class);
    target.tvLabel1 = Utils.findRequiredViewAsType(source, R.id.tvLabel1, "field 'tvLabel1'", TextView.class);
    target.ivIcon2 = Utils.findRequiredViewAsType(source, R.id.ivIcon2, "field 'ivIcon2'", ImageView.class);
    target.tvLabel2 = Utils.findRequiredViewAsType(source, R.id.tvLabel2, "field 'tvLabel2'", TextView.class);
    target.ivIcon3 = Utils.findRequiredViewAsType(source, R.id.ivIcon3, "field 'ivIcon3'", ImageView.class);
    target.tvLabel3 = Utils.findRequiredViewAsType(source, R.id.tvLabel3, "field 'tvLabel3'", TextView.class);
    target.spinVehicles = Utils.findRequiredViewAsType(source, R.id.spinVehicles, "field 'spinVehicles'", Spinner.class);
    target.toolbarReservationForm = Utils.findRequiredViewAsType(source, R.id.toolbarReservationForm, "field 'toolbarReservationForm'", Toolbar.class);
    // The date view is a click target that calls tvDate(); the time and summary TextViews after it
    // are plain fields.
    view = Utils.findRequiredView(source, R.id.tvDate, "field 'tvDate' and method 'tvDate'");
    target.tvDate = Utils.castView(view, R.id.tvDate, "field 'tvDate'", TextView.class);
    viewTvDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvDate();
      }
    });
    // The vehicle spinner and the issue EditText are bound as fields only, with no listeners here;
    // the spinner and its label are bound separately.
    target.tvTimeReservation = Utils.findRequiredViewAsType(source, R.id.tvTimeReservation, "field 'tvTimeReservation'", TextView.class);
    target.tvSpinVehicle = Utils.findRequiredViewAsType(source, R.id.tvSpinVehicle, "field 'tvSpinVehicle'", TextView.class);
    target.etIssue = Utils.findRequiredViewAsType(source, R.id.etIssue, "field 'etIssue'", EditText.class);
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tvUser, "field 'tvUser'", TextView.class);
    target.tvWorkshopName = Utils.findRequiredViewAsType(source, R.id.tvWorkshopName, "field 'tvWorkshopName'", TextView.class);
    target.tvWorkshopAddress = Utils.findRequiredViewAsType(source, R.id.tvWorkshopAddress, "field 'tvWorkshopAddress'", TextView.class);
    target.tvTimeDate = Utils.findRequiredViewAsType(source, R.id.tvTimeDate, "field 'tvTimeDate'", TextView.class);
    target.tvTimeTime = Utils.findRequiredViewAsType(source, R.id.tvTimeTime, "field 'tvTimeTime'", TextView.class);
    target.tvIssueVehicleName = Utils.findRequiredViewAsType(source, R.id.tvIssueVehicleName, "field 'tvIssueVehicleName'", TextView.class);
    target.tvIssueVehicleNomor = Utils.findRequiredViewAsType(source, R.id.tvIssueVehicleNomor, "field 'tvIssueVehicleNomor'", TextView.class);
    target.tvIssueIssue = Utils.findRequiredViewAsType(source, R.id.tvIssueIssue, "field 'tvIssueIssue'", TextView.class);
    // The add-vehicle canvas is a plain field; only the dim overlay below takes clicks.
    target.rlCanvasVehicleAdd = Utils.findRequiredViewAsType(source, R.id.rlCanvasVehicleAdd, "field 'rlCanvasVehicleAdd'", RelativeLayout.class);
    // Tapping the dim overlay calls rlDimWindow(), letting the activity respond to taps outside
    // the vehicle add panel.
    view = Utils.findRequiredView(source, R.id.rlDimWindow, "field 'rlDimWindow' and method 'rlDimWindow'");
    target.rlDimWindow = Utils.castView(view, R.id.rlDimWindow, "field 'rlDimWindow'", RelativeLayout.class);
    viewRlDimWindow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rlDimWindow();
      }
    });
    // Scroll container for the add-vehicle form, bound as a field only.
    target.svVehicleAdd = Utils.findRequiredViewAsType(source, R.id.svVehicleAdd, "field 'svVehicleAdd'", ScrollView.class);
    target.lilPromo = Utils.findRequiredViewAsType(source, R.id.lilPromo, "field 'lilPromo'", LinearLayout.class);
    // The bike and car add forms are bound in parallel. Each has a number EditText, brand, type
    // and year spinners with a label TextView for each, and a photo ImageView.
    target.etNumberBike = Utils.findRequiredViewAsType(source, R.id.etNumberBike, "field 'etNumberBike'", EditText.class);
    target.spinBrandBike = Utils.findRequiredViewAsType(source, R.id.spinBrandBike, "field 'spinBrandBike'", Spinner.class);
    target.tvSpinBrandBike = Utils.findRequiredViewAsType(source, R.id.tvSpinBrandBike, "field 'tvSpinBrandBike'", TextView.class);
    target.spinTypeBike = Utils.findRequiredViewAsType(source, R.id.spinTypeBike, "field 'spinTypeBike'", Spinner.class);
    target.tvSpinTypeBike = Utils.findRequiredViewAsType(source, R.id.tvSpinTypeBike, "field 'tvSpinTypeBike'", TextView.class);
    target.spinYearBike = Utils.findRequiredViewAsType(source, R.id.spinYearBike, "field 'spinYearBike'", Spinner.class);
    target.tvSpinYearBike = Utils.findRequiredViewAsType(source, R.id.tvSpinYearBike, "field 'tvSpinYearBike'", TextView.class);
    target.ivPhotoVehicleBike = Utils.findRequiredViewAsType(source, R.id.ivPhotoVehicleBike, "field 'ivPhotoVehicleBike'", ImageView.class);
    target.etNumberCar = Utils.findRequiredViewAsType(source, R.id.etNumberCar, "field 'etNumberCar'", EditText.class);
    target.spinBrandCar = Utils.findRequiredViewAsType(source, R.id.spinBrandCar, "field 'spinBrandCar'", Spinner.class);
    target.tvSpinBrandCar = Utils.findRequiredViewAsType(source, R.id.tvSpinBrandCar, "field 'tvSpinBrandCar'", TextView.class);
    target.spinTypeCar = Utils.findRequiredViewAsType(source, R.id.spinTypeCar, "field 'spinTypeCar'", Spinner.class);
    target.tvSpinTypeCar = Utils.findRequiredViewAsType(source, R.id.tvSpinTypeCar, "field 'tvSpinTypeCar'", TextView.class);
    target.spinYearCar = Utils.findRequiredViewAsType(source, R.id.spinYearCar, "field 'spinYearCar'", Spinner.class);
    target.tvSpinYearCar = Utils.findRequiredViewAsType(source, R.id.tvSpinYearCar, "field 'tvSpinYearCar'", TextView.class);
    target.ivPhotoVehicleCar = Utils.findRequiredViewAsType(source, R.id.ivPhotoVehicleCar, "field 'ivPhotoVehicleCar'", ImageView.class);
    // The category container and the view switcher for the add form are plain fields; switching is
    // not done here.
    target.lilCategoryVehicle = Utils.findRequiredViewAsType(source, R.id.lilCategoryVehicle, "field 'lilCategoryVehicle'", LinearLayout.class);
    target.vsVehicleAddForm = Utils.findRequiredViewAsType(source, R.id.vsVehicleAddForm, "field 'vsVehicleAddForm'", ViewSwitcher.class);
    target.lilTimesCanvas = Utils.findRequiredViewAsType(source, R.id.lilTimesCanvas, "field 'lilTimesCanvas'", LinearLayout.class);
    // Method-only binding: the description names no field, so rlBack must exist in the layout but
    // is never stored on the activity.
    view = Utils.findRequiredView(source, R.id.rlBack, "method 'rlBack'");
    viewRlBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rlBack();
      }
    });
    // tvAddBike and tvAddCar are bound only for clicks and call handlers named like the views.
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
    // The photo ImageViews above are fields, but clicks are taken on the separate
    // rlPhotoVehicleBike and rlPhotoVehicleCar views, which are bound only for their listeners.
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
    // ivAddVehicle is the last view bound only for its click; like the others it is kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.ivAddVehicle, "method 'ivAddVehicle'");
    viewIvAddVehicle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivAddVehicle();
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local first, so clearing this.target does not stop the nulling below.
    ReservationFormActivity target = this.target;
    // Calling unbind twice is an error, detected because the first call left this.target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fifty-four view fields the constructor assigned, so the activity drops its
    // references to the layout.
    target.clReservationBook = null;
    target.ablFormReservation = null;
    target.lilCanvasTimes = null;
    target.vpStepper = null;
    target.nsvStepper = null;
    target.lilScreenStep1 = null;
    target.lilScreenStep2 = null;
    target.lilScreenStep3 = null;
    target.btnPrevious = null;
    target.btnNext = null;
    target.lilCanvasStepper = null;
    target.ivIcon1 = null;
    target.tvLabel1 = null;
    target.ivIcon2 = null;
    target.tvLabel2 = null;
    target.ivIcon3 = null;
    target.tvLabel3 = null;
    target.spinVehicles = null;
    target.toolbarReservationForm = null;
    target.tvDate = null;
    target.tvTimeReservation = null;
    target.tvSpinVehicle = null;
    target.etIssue = null;
    target.tvUser = null;
    target.tvWorkshopName = null;
    target.tvWorkshopAddress = null;
    target.tvTimeDate = null;
    target.tvTimeTime = null;
    target.tvIssueVehicleName = null;
    target.tvIssueVehicleNomor = null;
    target.tvIssueIssue = null;
    target.rlCanvasVehicleAdd = null;
    target.rlDimWindow = null;
    target.svVehicleAdd = null;
    target.lilPromo = null;
    target.etNumberBike = null;
    target.spinBrandBike = null;
    target.tvSpinBrandBike = null;
    target.spinTypeBike = null;
    target.tvSpinTypeBike = null;
    target.spinYearBike = null;
    target.tvSpinYearBike = null;
    target.ivPhotoVehicleBike = null;
    target.etNumberCar = null;
    target.spinBrandCar = null;
    target.tvSpinBrandCar = null;
    target.spinTypeCar = null;
    target.tvSpinTypeCar = null;
    target.spinYearCar = null;
    target.tvSpinYearCar = null;
    target.ivPhotoVehicleCar = null;
    target.lilCategoryVehicle = null;
    target.vsVehicleAddForm = null;
    target.lilTimesCanvas = null;

    // Detaching all ten listeners removes the captured target from each view. Without this, a view
    // that outlives the activity would keep it reachable.
    viewBtnPrevious.setOnClickListener(null);
    viewBtnPrevious = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewTvDate.setOnClickListener(null);
    viewTvDate = null;
    viewRlDimWindow.setOnClickListener(null);
    viewRlDimWindow = null;
    viewRlBack.setOnClickListener(null);
    viewRlBack = null;
    viewTvAddBike.setOnClickListener(null);
    viewTvAddBike = null;
    viewTvAddCar.setOnClickListener(null);
    viewTvAddCar = null;
    viewRlPhotoVehicleBike.setOnClickListener(null);
    viewRlPhotoVehicleBike = null;
    viewRlPhotoVehicleCar.setOnClickListener(null);
    viewRlPhotoVehicleCar = null;
    viewIvAddVehicle.setOnClickListener(null);
    viewIvAddVehicle = null;
  }
}

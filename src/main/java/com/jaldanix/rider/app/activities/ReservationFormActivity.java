/*
 * Runs a stepped booking form for one workshop: the user picks a date and an open time slot, a
 * vehicle, an issue and optionally a promotion, and the request is then sent through
 * DatabaseWriter.createServiceRequest. Firebase listeners fill the UI and the shared fields
 * vehicles, selectedDate, selectedTime and promoSelections. One Saripaar validator checks every
 * @NotEmpty view, and its callbacks set formValid, which callers read right after validate(). A
 * slide-up panel adds a bike or car, with an optional cropped photo uploaded to Firebase Storage,
 * and the spinner selects the new vehicle once the vehicle listener reports it. Intent extras give
 * the workshop, the promotion, the vehicle category and the mode.
 */
package com.jaldanix.rider.app.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.transitionseverywhere.ChangeBounds;
import com.transitionseverywhere.Crossfade;
import com.transitionseverywhere.Fade;
import com.transitionseverywhere.Recolor;
import com.transitionseverywhere.Slide;
import com.transitionseverywhere.TransitionManager;
import com.transitionseverywhere.TransitionSet;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.UploadTask;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.jaldanix.rider.app.R;
import com.jaldanix.rider.app.data.DatabaseRefs;
import com.jaldanix.rider.app.data.DatabaseWriter;
import com.jaldanix.rider.app.models.NamedFlag;
import com.jaldanix.rider.app.models.Contact;
import com.jaldanix.rider.app.models.DatePickerHelper;
import com.jaldanix.rider.app.models.dialogs.DialogChatRoomGallery;
import com.jaldanix.rider.app.models.dialogs.DialogDeclineBook;
import com.jaldanix.rider.app.models.firebase.PromoRecord;
import com.jaldanix.rider.app.models.firebase.TimeSlot;
import com.jaldanix.rider.app.models.firebase.UserProfile;
import com.jaldanix.rider.app.models.firebase.VehicleRecord;
import com.jaldanix.rider.app.models.firebase.WorkshopModel;
import com.jaldanix.rider.app.models.firebase.Schedule;
import com.jaldanix.rider.app.util.AnalyticsLogger;
import com.jaldanix.rider.app.util.AppUtils;
import com.jaldanix.rider.app.util.ImageResizer;
import com.jaldanix.rider.app.util.RoundedCornersTransform;
import com.theartofdev.edmodo.cropper.CropImage;
import com.jaldanix.rider.app.adapters.SimpleItemSpinnerAdapter;
import com.jaldanix.rider.app.adapters.VehicleSpinnerAdapter;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.joda.time.DateTime;

/**
 * Acts as its own listener for the vehicle spinner and for the validator, so onItemSelected and
 * the two validation callbacks near the end of the class serve those two roles for the whole
 * screen.
 */
public class ReservationFormActivity extends AppCompatActivity
        implements AdapterView.OnItemSelectedListener, Validator.ValidationListener {

    @BindView(R.id.ablFormReservation)
    AppBarLayout ablFormReservation;
    @BindView(R.id.toolbarReservationForm)
    Toolbar toolbarReservationForm;

    @BindView(R.id.lilCanvasStepper)
    LinearLayout lilCanvasStepper;
    @BindView(R.id.nsvStepper)
    NestedScrollView nsvStepper;
    @BindView(R.id.vpStepper)
    ViewFlipper vpStepper;
    @BindView(R.id.lilScreenStep1)
    LinearLayout lilScreenStep1;
    @BindView(R.id.lilScreenStep2)
    LinearLayout lilScreenStep2;
    @BindView(R.id.lilScreenStep3)
    LinearLayout lilScreenStep3;

    @BindView(R.id.ivIcon1)
    ImageView ivIcon1;
    @BindView(R.id.ivIcon2)
    ImageView ivIcon2;
    @BindView(R.id.ivIcon3)
    ImageView ivIcon3;
    @BindView(R.id.tvLabel1)
    TextView tvLabel1;
    @BindView(R.id.tvLabel2)
    TextView tvLabel2;
    @BindView(R.id.tvLabel3)
    TextView tvLabel3;

    @BindView(R.id.btnPrevious)
    TextView btnPrevious;
    @BindView(R.id.btnNext)
    TextView btnNext;

    @BindView(R.id.clReservationBook)
    CoordinatorLayout clReservationBook;
    @BindView(R.id.lilCanvasTimes)
    LinearLayout lilCanvasTimes;
    @BindView(R.id.lilTimesCanvas)
    LinearLayout lilTimesCanvas;
    @NotEmpty(messageResId = R.string.edit_empty_error)
    @BindView(R.id.tvDate)
    TextView tvDate;
    @NotEmpty(messageResId = R.string.edit_empty_error)
    @BindView(R.id.tvTimeReservation)
    TextView tvTimeReservation;

    @BindView(R.id.spinVehicles)
    Spinner spinVehicles;
    /**
     * Plays the same marker role as tvTimeReservation: onItemSelected writes "fill" for a bookable
     * vehicle and clears it for the hint row or for a vehicle that is not bookable.
     */
    @NotEmpty(messageResId = R.string.edit_empty_error)
    @BindView(R.id.tvSpinVehicle)
    TextView tvSpinVehicle;
    @NotEmpty(messageResId = R.string.edit_empty_error)
    @BindView(R.id.etIssue)
    EditText etIssue;


    @BindView(R.id.rlDimWindow)
    RelativeLayout rlDimWindow;
    @BindView(R.id.svVehicleAdd)
    ScrollView svVehicleAdd;
    @BindView(R.id.rlCanvasVehicleAdd)
    RelativeLayout rlCanvasVehicleAdd;
    @BindView(R.id.vsVehicleAddForm)
    ViewSwitcher vsVehicleAddForm;

    @NotEmpty(messageResId = R.string.edit_empty_error)
    @BindView(R.id.etNumberBike)
    EditText etNumberBike;
    @BindView(R.id.spinBrandBike)
    Spinner spinBrandBike;
    @NotEmpty(messageResId = R.string.edit_empty_error)
    @BindView(R.id.tvSpinBrandBike)
    TextView tvSpinBrandBike;
    @BindView(R.id.spinTypeBike)
    Spinner spinTypeBike;
    @NotEmpty(messageResId = R.string.edit_empty_error)
    @BindView(R.id.tvSpinTypeBike)
    TextView tvSpinTypeBike;
    @BindView(R.id.spinYearBike)
    Spinner spinYearBike;
    @NotEmpty(messageResId = R.string.edit_empty_error)
    @BindView(R.id.tvSpinYearBike)
    TextView tvSpinYearBike;
    /**
     * Shows the resized bike crop loaded by Glide in onActivityResult, or the add-photo drawable
     * after resetVehicleForm.
     */
    @BindView(R.id.ivPhotoVehicleBike)
    ImageView ivPhotoVehicleBike;

    @NotEmpty(messageResId = R.string.edit_empty_error)
    @BindView(R.id.etNumberCar)
    EditText etNumberCar;
    @BindView(R.id.spinBrandCar)
    Spinner spinBrandCar;
    @NotEmpty(messageResId = R.string.edit_empty_error)
    @BindView(R.id.tvSpinBrandCar)
    TextView tvSpinBrandCar;
    @BindView(R.id.spinTypeCar)
    Spinner spinTypeCar;
    @NotEmpty(messageResId = R.string.edit_empty_error)
    @BindView(R.id.tvSpinTypeCar)
    TextView tvSpinTypeCar;
    @BindView(R.id.spinYearCar)
    Spinner spinYearCar;
    @NotEmpty(messageResId = R.string.edit_empty_error)
    @BindView(R.id.tvSpinYearCar)
    TextView tvSpinYearCar;
    @BindView(R.id.ivPhotoVehicleCar)
    ImageView ivPhotoVehicleCar;

    /**
     * Hidden in setupVehicleForm, because isBike from the intent already decides which add form is
     * shown.
     */
    @BindView(R.id.lilCategoryVehicle)
    LinearLayout lilCategoryVehicle;


    /**
     * These summary views are filled by fillIssueSummary each time the last step is shown.
     */
    @BindView(R.id.tvTimeTime)
    TextView tvTimeTime;
    @BindView(R.id.tvTimeDate)
    TextView tvTimeDate;
    @BindView(R.id.tvIssueVehicleName)
    TextView tvIssueVehicleName;
    @BindView(R.id.tvIssueVehicleNomor)
    TextView tvIssueVehicleNomor;
    @BindView(R.id.tvIssueIssue)
    TextView tvIssueIssue;

    /**
     * Filled once by loadUserAndWorkshop from the user profile and the workshop record.
     */
    @BindView(R.id.tvUser)
    TextView tvUser;
    @BindView(R.id.tvWorkshopName)
    TextView tvWorkshopName;
    @BindView(R.id.tvWorkshopAddress)
    TextView tvWorkshopAddress;

    /**
     * Receives one inflated card per enabled promotion, appended by loadPromos as each record
     * arrives.
     */
    @BindView(R.id.lilPromo)
    LinearLayout lilPromo;

    /**
     * Created over the vehicles map in setupVehicleSpinner; every vehicle callback calls
     * notifyDataSetChanged after it changes that map.
     */
    private VehicleSpinnerAdapter vehicleAdapter;
    private AnalyticsLogger analyticsLogger;
    private Context appContext;
    private Validator validator;
    private FirebaseUser user;
    /**
     * Attached again by loadSlotsForDate on each date change; it stores the workshop and then
     * binds slotsListener to the slot node of selectedDate.
     */
    private ValueEventListener workshopListener;
    /**
     * Set by workshopListener. slotsListener reads its default slots and weekly closures, and
     * submitBooking reads its name.
     */
    private WorkshopModel workshop;
    /**
     * Draws the time grid for selectedDate; its database reference is derived from selectedDate,
     * so it must be removed before that date changes.
     */
    private ValueEventListener slotsListener;
    /**
     * Kept so onDestroy can detach it from the user's vehicle list.
     */
    private ChildEventListener vehiclesListener;
    private ValueEventListener brandsListener;

    /**
     * Point to the resized crop file set in onActivityResult; the matching PhotoSet flag tells
     * tvAddBike or tvAddCar whether to upload it before writing the vehicle.
     */
    private Uri carPhotoUri;
    private Uri bikePhotoUri;
    private boolean carPhotoSet;
    private boolean bikePhotoSet;

    /**
     * Promotion checkboxes in the order their cards were built. Each card's listener remembers its
     * own index here, so uncheckOtherPromos can skip it.
     */
    private List<CheckBox> promoBoxes = new ArrayList<>();
    private Uri cameraUri; //uri sementara untuk gambar dari kamera
    /**
     * Written by the validation callbacks, and reset to false before any validate() whose result
     * is read, so a stale true cannot let a step pass.
     */
    private boolean formValid;
    /**
     * Read from the intent extra. It picks bike or car for the brand lists, the add form, the
     * vehicles listed (category 1 or 2) and where a cropped photo goes; without extras it stays
     * false, which means car.
     */
    private boolean isBike;
    /**
     * Set when a saved vehicle's write completes. The next bookable vehicle of that category
     * reported by the vehicle listener is selected in the spinner, and the flag is then cleared.
     */
    private boolean awaitBikeSelect;
    private boolean awaitCarSelect;
    /**
     * Created lazily by showProgress or showSavingProgress and shared by both, so its message is
     * whichever one was set when it was first created.
     */
    private ProgressDialog progressDialog;
    /**
     * Map key of the chosen bookable row, sent with the booking.
     */
    private String selectedVehicleId;
    /**
     * Comes from the intent; every workshop, slot and promotion reference used here is built from
     * it.
     */
    private String workshopId;
    /**
     * Promotion whose card is checked as soon as it loads.
     */
    private String promotionId;
    private Contact selectedVehicle;

    // transition groups
    private TransitionSet dimAnim;
    /**
     * Rebuilt by prepareTimesTransition before each showTimes call.
     */
    private TransitionSet timesAnim;
    /**
     * Rebuilt by prepareSlide for whichever description layout is being toggled.
     */
    private TransitionSet labelAnim;

    // declaration of each animation set used
    private TransitionSet animSet;
    /**
     * Tracks the add-vehicle panel. toggleAddVehicle flips it, and onBackPressed closes the panel
     * instead of leaving while it is true.
     */
    private boolean addVehicleOpen;
    /**
     * False until slots are first shown; after that the time canvas only animates its bounds.
     */
    private boolean timesShown;
    /**
     * Follows the change extra. When true, the final step closes the screen instead of sending a
     * booking.
     */
    private boolean changeMode;

    /**
     * Intent extra keys read by checkDeclineRequest and checkChangeRequest.
     */
    private final String declineExtra = "decline_reservation_request";
    private final String changeExtra  = "change_reservation_request";
    private final String doneExtra = "reservation_done";
    private final boolean defaultFlag = true;

    /**
     * The currently highlighted time button, kept so the next tap can unselect it; resetTimes
     * clears it.
     */
    private TextView selectedTimeView;
    /**
     * Millis of the tapped slot. Only its hour, minute, second and millisecond fields are used, by
     * buildReservationMillis and by the summary.
     */
    private long selectedTime;

    private DatePickerHelper datePickerHelper;
    /**
     * Noon of the picked day in millis, set in onDateSet, and 0 before any date is picked. The
     * slot reference and the booking's day both come from it.
     */
    private long selectedDate;
    /**
     * Number of buttons added since the last resetTimes; addTimeButton derives the needed row
     * count from it.
     */
    private int timeCount = 0;
    /**
     * Buttons per row in the time grid.
     */
    private int timesPerRow = 4;
    /**
     * Row views and button views of the current slot list; resetTimes clears both, and
     * attachCanvases puts the rows on screen.
     */
    private List<View> timeCanvases = new ArrayList<>();
    private List<View> timeViews = new ArrayList<>();

    // spinner items keyed by vehicle id, in insertion order
    private Map<String, Object> vehicles = new LinkedHashMap<String, Object>();

    /**
     * Index of the flipper child on screen, from 0 to 2; goToStep updates it only after the flip
     * succeeds.
     */
    private int currentStep = 0;
    /**
     * Checked promotion keys mapped to true and sent with the booking; the exclusive checkbox
     * logic keeps at most one key here.
     */
    private Map<String, Boolean> promoSelections = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // apply layout and bind with ButterKnife
        setContentView(R.layout.activity_reservation_form);
        // animate activity open
        overridePendingTransition(R.anim.anim_open_translate, R.anim.anim_close_scale_half);
        // Binding must happen before init, which reads and configures the bound views.
        ButterKnife.bind(this);

        // initialize activity
        init();

        //Set toolbar title
        toolbarReservationForm.setTitle(getResources().getString(R.string.label_form_book_toolbar));
    }

    /**
     * Wires the screen in dependency order. Extras come first because isBike steers the brand
     * lists and the vehicle form; the slot listeners exist before the date picker that uses them;
     * the vehicle adapter exists before loadVehicles and the decline and change checks that call
     * it.
     */
    private void init() {
        // get firebase user
        user = FirebaseAuth.getInstance().getCurrentUser();
        // The application context is used for resources, toasts and colors in callbacks that may
        // run later.
        appContext = getApplicationContext();

        // init supporting classes instances
        analyticsLogger = new AnalyticsLogger(appContext);
        // The validator scans this activity's annotated fields and reports to
        // onValidationSucceeded or onValidationFailed.
        validator = new Validator(this);
        validator.setValidationListener(this);
        formValid = false;

        // inspect for any incoming data
        Bundle extras = getIntent().getExtras();
        // Without extras, workshopId and promotionId stay null and isBike stays false.
        if (extras != null) {
            workshopId = extras.getString("id_workshop");
            promotionId = extras.getString("id_promotion");
            isBike = extras.getBoolean("isBike");
        }

        //Prepare Animation
        initDimTransition();
        loadBrands();
        setupVehicleForm();
        setStepIconsInit();

        setupListeners();
        setupDatePicker();

        setupVehicleSpinner();
        loadVehicles();
        checkDeclineRequest();
        checkChangeRequest();

        loadUserAndWorkshop();
        loadPromos();
    }

    /**
     * Marks the first step's icon and label active and the second's inactive, the same state
     * updateStepButtons(0) sets; the third icon keeps its layout state.
     */
    private void setStepIconsInit() {
        setStepIcons(
                new boolean[] {
                        false,
                        true,
                },               // icon checker
                new ImageView[] { // image view for respective icon
                        ivIcon2,
                        ivIcon1
                },
                new TextView[] {  // text view for respective label
                        tvLabel2,
                        tvLabel1
                }
        );
    }

    private void setupListeners() {

        // Fires on every workshop change. Each time it moves slotsListener onto the slot node of
        // selectedDate; removing before adding keeps a single registration, so one change never
        // draws the slots twice.
        workshopListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                workshop = dataSnapshot.getValue(WorkshopModel.class);

                DatabaseRefs.getWorkshopSlotRef(workshopId, selectedDate)
                        .removeEventListener(slotsListener);
                DatabaseRefs.getWorkshopSlotRef(workshopId, selectedDate)
                        .addValueEventListener(slotsListener);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) { }
        };

        slotsListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A schedule node exists for this date, so its per-time counts override the
                // workshop's default counts for the same keys, and times the schedule lacks keep
                // their default counts.
                if (dataSnapshot.exists()) {
                    Map<String,Integer> slotCounts;
                    Schedule schedule = dataSnapshot.getValue(Schedule.class);
                    // A disabled schedule clears the time choice and shows a toast.
                    if (schedule.getEnabled()) {
                        Map<String,TimeSlot> daySlots = schedule.getTimes();
                        // The day's counts are written into the map returned by
                        // workshop.getSlots(), then copied into a TreeMap so the buttons come out
                        // ordered by key.
                        slotCounts = workshop.getSlots();
                        for (Map.Entry<String,TimeSlot> entry : daySlots.entrySet()) {
                            slotCounts.put(entry.getKey(), entry.getValue().getCount());
                        }
                        // TreeMap orders the keys as strings, which matches time order while all
                        // keys have the same number of digits.
                        Map<String,Integer> sortedSlots = new TreeMap<String,Integer>(slotCounts);
                        showSlots(sortedSlots);
                    } else {
                        resetTimes();
                        Toast.makeText(appContext, "Hari ini sudah ditutup", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // No schedule node for this date. The defaults are used, zeroed through
                    // clearSlots when the weekday string of selectedDate is a key in close_weekly,
                    // so every button is drawn disabled; a null close_weekly means there are no
                    // weekly closures.
                    Map<String,Integer> sortedSlots =
                            workshop.getClose_weekly() != null
                                    ? workshop.getClose_weekly().containsKey(AppUtils.getDayOfWeek(selectedDate).toString())
                                    ? clearSlots(new TreeMap<String,Integer>(workshop.getSlots()))
                                    : new TreeMap<String,Integer>(workshop.getSlots())
                                    : new TreeMap<String,Integer>(workshop.getSlots());

                    showSlots(sortedSlots);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) { }
        };
    }

    /**
     * Acts only when the decline extra is present and true: it prefills the form on its last step
     * and opens DialogDeclineBook over it.
     */
    private void checkDeclineRequest(){
        if (getIntent().hasExtra(declineExtra) && getIntent().getExtras().getBoolean(declineExtra, false)) {
            fillDeclineSample();

            showDeclineDialog();
        }
    }

    /**
     * changeMode follows the extra's value when the extra is present; otherwise it stays false.
     */
    private void checkChangeRequest() {
        if (getIntent().hasExtra(changeExtra)){
            if (getIntent().getExtras().getBoolean(changeExtra, false)) {
                changeMode = true;
                fillChangeSample();
            }else {
                changeMode = false;
            }
        }
    }

    /**
     * Puts the form straight onto its last step with preset values. selectTime has no effect here
     * because no slots have loaded yet. Calling updateStepButtons with 1 and then 2 leaves the
     * buttons and icons in the last-step state and fills the summary.
     */
    private void fillDeclineSample() {
        tvDate.setText("13 April 2017");
        selectTime(2);

        spinVehicles.setSelection(vehicleAdapter.positionOf("vehicle number"));
        etIssue.setText("Ban Bocor");

        vpStepper.setDisplayedChild(2);
        updateStepButtons(1);
        updateStepButtons(2);

        currentStep = 2;
    }

    /**
     * The same prefill as fillDeclineSample, run when changeMode is on.
     */
    private void fillChangeSample() {
        tvDate.setText("13 April 2017");
        selectTime(2);

        spinVehicles.setSelection(vehicleAdapter.positionOf("vehicle number"));
        etIssue.setText("Ban Bocor");

        vpStepper.setDisplayedChild(2);
        updateStepButtons(1);
        updateStepButtons(2);

        currentStep = 2;
    }

    /**
     * Zeroes every count in place and returns the same map. Example: {"a"=3, "b"=1} becomes
     * {"a"=0, "b"=0}. Its caller passes a fresh TreeMap, so the workshop's own map is left
     * unchanged.
     */
    private Map<String, Integer> clearSlots(Map<String, Integer> slots) {
        for (Map.Entry<String, Integer> entry: slots.entrySet()) {
            entry.setValue(0);
        }
        return slots;
    }

    /**
     * The helper shows the picker when tvDate is tapped and reports the chosen day through the
     * listener below.
     */
    private void setupDatePicker() {
        datePickerHelper = new DatePickerHelper(
                this,
                ReservationFormActivity.class,
                new DatePickerDialog.OnDateSetListener() {
            // The picker's monthOfYear counts from zero and Joda's months from one, hence the +1;
            // the time is fixed at 12:00. The old slot listener is removed before selectedDate
            // changes, because its reference is computed from selectedDate and could not be
            // rebuilt afterwards. Example: day 5 with month index 2 gives the 5th of month 3 at
            // noon.
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                // reformat date+time
                DateTime d = new DateTime(
                        year,
                        monthOfYear + 1,
                        dayOfMonth,
                        12,
                        0,0,0);

                // stop listening to the slots of the date chosen before
                DatabaseRefs.getWorkshopSlotRef(workshopId, selectedDate).removeEventListener(slotsListener);

                // store date time
                selectedDate = d.getMillis();

                // update date text view
                tvDate.setText(DatePickerHelper.formatDate(selectedDate, "dd MMMM yyyy"));

                // Re-reads the workshop, whose listener then attaches slotsListener for the new
                // date.
                loadSlotsForDate();
            }
        });
    }

    /**
     * Detaches both listeners, then attaches only workshopListener. slotsListener is attached by
     * workshopListener once workshop is set, because the slot callback reads the workshop's
     * default slots.
     */
    private void loadSlotsForDate() {
        DatabaseRefs.getWorkshopRef(workshopId).removeEventListener(workshopListener);

        DatabaseRefs.getWorkshopSlotRef(workshopId, selectedDate)
                .removeEventListener(slotsListener);

        DatabaseRefs.getWorkshopRef(workshopId).addValueEventListener(workshopListener);
    }

    /**
     * Rebuilds the time grid from scratch: resetTimes empties it, each key (a time in millis
     * written as text) becomes a button that is disabled when its count is 0, and then the canvas
     * is revealed and the rows are attached.
     */
    private void showSlots(Map<String,Integer> slots) {
        resetTimes();
        for (Map.Entry<String,Integer> entry : slots.entrySet()) {
            // Long.valueOf throws NumberFormatException if a key is not a number.
            Long timeEntry = Long.valueOf(entry.getKey());
            if (entry.getValue()  == 0) {
                addTimeButton(timeEntry, false);
            } else {
                addTimeButton(timeEntry, true);
            }

        }
        showTimes();
        attachCanvases();
    }
    
    /**
     * Inflates an empty row without a parent; attachCanvases adds it to the screen later.
     */
    private void newCanvas() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.component_reservation_form_step_1_canvas_time, null, false);

        timeCanvases.add(v);
    }

    /**
     * Places each new button into the last row, opening a new row whenever the running count
     * passes a multiple of timesPerRow.
     */
    private void addTimeButton(final long timeMillis, boolean available) {
        timeCount++;
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.component_reservation_form_step_1_time, null, false);
        timeViews.add(v);

        final TextView timeView = (TextView) timeViews.get(timeViews.size()-1).findViewById(R.id.tvTime);
        timeView.setText(DatePickerHelper.formatDate(timeMillis, "kk:mm"));
        // A disabled button does not deliver clicks, so full slots cannot be chosen.
        timeView.setEnabled(available);
        timeView.setOnClickListener(new View.OnClickListener() {
            // Moves the highlight to this button, stores its slot millis and writes the validation
            // marker.
            @Override
            public void onClick(View view) {
                if (selectedTimeView != null) {
                    selectedTimeView.setSelected(false);
                }

                timeView.setSelected(true);
                selectedTimeView = timeView;

                selectedTime = timeMillis;
                tvTimeReservation.setText("fill");
            }
        });

        // Example with 4 per row: the 4th button gives ceil(4/4)=1 row, equal to the rows held, so
        // it joins the last row; the 5th gives ceil(5/4)=2 with one row held, so a new row is made
        // first. The count grows by one per call, so at most one row is ever missing.
        int canvasCount = (int) Math.ceil((double) timeCount / timesPerRow);

        if (timeCanvases.size() == canvasCount) {
            LinearLayout lilPlaceholder = timeCanvases.get(timeCanvases.size() - 1).findViewById(R.id.lilCanvasTimes);
            lilPlaceholder.addView(timeViews.get(timeViews.size() - 1));
        } else if (timeCanvases.size() < canvasCount) {
            newCanvas();
            LinearLayout lilPlaceholder = timeCanvases.get(timeCanvases.size() - 1).findViewById(R.id.lilCanvasTimes);
            lilPlaceholder.addView(timeViews.get(timeViews.size() - 1));
        }
    }

    /**
     * Adds the rows in creation order; it runs once all buttons for the date exist.
     */
    private void attachCanvases() {
        for (int i = 0; i < timeCanvases.size(); i++) {
            lilCanvasTimes.addView(timeCanvases.get(i));
        }
    }

    /**
     * Clears the grid, the chosen time and its marker, so a new date or a closed day cannot keep a
     * time chosen earlier.
     */
    private void resetTimes() {
        timeCount = 0;
        timeCanvases.clear();
        timeViews.clear();
        selectedTimeView = null;
        selectedTime = 0;
        tvTimeReservation.setText("");
        lilCanvasTimes.removeAllViews();
    }

    /**
     * Marks the button at index i as chosen. It sets only the highlight and the marker, not
     * selectedTime.
     */
    private void selectTime(int i) {
        // The time buttons come with the slots of a chosen date; before that there is none to
        // select.
        if (i >= timeViews.size()) {
            return;
        }
        TextView tvTime = (TextView) timeViews.get(i).findViewById(R.id.tvTime);
        tvTime.setSelected(true);
        selectedTimeView = tvTime;
        tvTimeReservation.setText("fill");
    }

    /**
     * Fills vehicles with the hint under key "label", then with one Contact per enabled vehicle of
     * the current category. For each vehicle key in the user's list, the vehicle record and its
     * service node are each read once.
     */
    private void loadVehicles() {
        // Inserted first so it keeps index 0 in the LinkedHashMap; onItemSelected treats row 0 as
        // the hint.
        vehicles.put("label", appContext.getResources().getString(R.string.label_form_book_step_2_vehicle_hint));

        DatabaseRefs
                .getUserVehiclesRef(user.getUid())
                .addChildEventListener(vehiclesListener = new ChildEventListener() {
                    // Each vehicle key in the user's list arrives here once when the listener
                    // attaches, and again for keys added later.
                    @Override
                    public void onChildAdded(DataSnapshot dataSnapshot, String s) {

                        DatabaseRefs.getVehicleRef(dataSnapshot.getKey())
                                .addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        final VehicleRecord record = dataSnapshot.getValue(VehicleRecord.class);
                                        // A vehicle entry without its record has nothing to list.
                                        if (record == null) {
                                            return;
                                        }

                                        // Category 1 is a bike and 2 a car, the same codes
                                        // tvAddBike and tvAddCar write; vehicles of the other
                                        // category are left out.
                                        if (record.getEnabled()) {
                                            if (isBike && (record.getCategory() == 1)) {
                                                DatabaseRefs.getVehicleServiceRef(dataSnapshot.getKey())
                                                        .addListenerForSingleValueEvent(new ValueEventListener() {
                                                            @Override
                                                            public void onDataChange(DataSnapshot dataSnapshotService) {
                                                                // An existing service node marks the vehicle as not
                                                                // bookable.
                                                                if (dataSnapshotService.exists()) {
                                                                    // Keyed by the service snapshot's key; putting an
                                                                    // existing key again replaces the Contact and keeps
                                                                    // its row.
                                                                    vehicles.put(dataSnapshotService.getKey(),
                                                                            new Contact(record.getBrand(),
                                                                                    record.getType(),
                                                                                    record.getNumber(),
                                                                        false));
                                                                    vehicleAdapter.notifyDataSetChanged();
                                                                } else {
                                                                    vehicles.put(dataSnapshotService.getKey(),
                                                                            new Contact(record.getBrand(),
                                                                                    record.getType(),
                                                                                    record.getNumber(),
                                                                        true));
                                                                    vehicleAdapter.notifyDataSetChanged();
                                                                    // Only a bookable vehicle ends the wait. A new key
                                                                    // lands at the end of the LinkedHashMap, so size()-1
                                                                    // is its row.
                                                                    if(awaitBikeSelect) {
                                                                        awaitBikeSelect = false;
                                                                        spinVehicles.setSelection(vehicles.size() - 1);
                                                                    }
                                                                }
                                                            }

                                                            @Override
                                                            public void onCancelled(DatabaseError databaseError) {

                                                            }
                                                        });

                                            } else if (!isBike && (record.getCategory() == 2)) {
                                                                // The car branch mirrors the bike branch, ending the
                                                                // wait held in awaitCarSelect instead.
                                                                DatabaseRefs.getVehicleServiceRef(dataSnapshot.getKey())
                                                                        .addListenerForSingleValueEvent(new ValueEventListener() {
                                                                            @Override
                                                                            public void onDataChange(DataSnapshot dataSnapshotService) {
                                                                                if (dataSnapshotService.exists()) {
                                                                                    vehicles.put(dataSnapshotService.getKey(),
                                                                                            new Contact(record.getBrand(),
                                                                                                    record.getType(),
                                                                                                    record.getNumber(),
                                                                                        false));
                                                                                    vehicleAdapter.notifyDataSetChanged();
                                                                                } else {
                                                                                    vehicles.put(dataSnapshotService.getKey(),
                                                                                            new Contact(record.getBrand(),
                                                                                                    record.getType(),
                                                                                                    record.getNumber(),
                                                                                        true));
                                                                                    vehicleAdapter.notifyDataSetChanged();
                                                                                    if(awaitCarSelect) {
                                                                                        awaitCarSelect = false;
                                                                                        spinVehicles.setSelection(vehicles.size() - 1);
                                                                                    }
                                                                                }
                                                                            }

                                                                            @Override
                                                                            public void onCancelled(DatabaseError databaseError) {

                                                                            }
                                                                        });
                                            }
                                        }
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) { }
                                });
                    }

                    // Refreshes one vehicle: an enabled one of this category is read and put again
                    // as in onChildAdded, and a disabled one is dropped from the list.
                    @Override
                    public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                        DatabaseRefs.getVehicleRef(dataSnapshot.getKey())
                                .addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        final VehicleRecord record = dataSnapshot.getValue(VehicleRecord.class);
                                        // A vehicle entry without its record has nothing to list.
                                        if (record == null) {
                                            return;
                                        }

                                        if (record.getEnabled()) {
                                            if (isBike && (record.getCategory() == 1)) {
                                                DatabaseRefs.getVehicleServiceRef(dataSnapshot.getKey())
                                                        .addListenerForSingleValueEvent(new ValueEventListener() {
                                                            @Override
                                                            public void onDataChange(DataSnapshot dataSnapshot) {
                                                                if (dataSnapshot.exists()) {
                                                                    vehicles.put(dataSnapshot.getKey(),
                                                                            new Contact(record.getBrand(),
                                                                                    record.getType(),
                                                                                    record.getNumber(),
                                                                        false));
                                                                    vehicleAdapter.notifyDataSetChanged();
                                                                } else {
                                                                    vehicles.put(dataSnapshot.getKey(),
                                                                            new Contact(record.getBrand(),
                                                                                    record.getType(),
                                                                                    record.getNumber(),
                                                                        true));
                                                                    vehicleAdapter.notifyDataSetChanged();
                                                                    if(awaitBikeSelect) {
                                                                        awaitBikeSelect = false;
                                                                        spinVehicles.setSelection(vehicles.size() - 1);
                                                                    }
                                                                }
                                                            }

                                                            @Override
                                                            public void onCancelled(DatabaseError databaseError) {

                                                            }
                                                        });
                                            } else if (!isBike && (record.getCategory() == 2)) {
                                                                DatabaseRefs.getVehicleServiceRef(dataSnapshot.getKey())
                                                                        .addListenerForSingleValueEvent(new ValueEventListener() {
                                                                            @Override
                                                                            public void onDataChange(
                                                                                    DataSnapshot dataSnapshot) {
                                                                                if (dataSnapshot.exists()) {
                                                                                    vehicles.put(
                                                                                            dataSnapshot.getKey(),
                                                                                            new Contact(
                                                                                                    record.getBrand(),
                                                                                                    record.getType(),
                                                                                                    record.getNumber(),
                                                                                        false));
                                                                                    vehicleAdapter
                                                                                            .notifyDataSetChanged();
                                                                                } else {
                                                                                    vehicles.put(
                                                                                            dataSnapshot.getKey(),
                                                                                            new Contact(
                                                                                                    record.getBrand(),
                                                                                                    record.getType(),
                                                                                                    record.getNumber(),
                                                                                        true));
                                                                                    vehicleAdapter
                                                                                            .notifyDataSetChanged();
                                                                                    if (awaitCarSelect) {
                                                                                        awaitCarSelect = false;
                                                                                        spinVehicles.setSelection(vehicles.size() - 1);
                                                                                        }
                                                                                }
                                                                            }

                                                                            @Override
                                                                            public void onCancelled(
                                                                                    DatabaseError databaseError) {

                                                                            }
                                                                        });
                                            }
                                        }
                                        else {
                                            // A listed vehicle that is now disabled is removed so
                                            // it can no longer be chosen.
                                            if (vehicles.containsKey(dataSnapshot.getKey())) {
                                                vehicles.remove(dataSnapshot.getKey());
                                                vehicleAdapter.notifyDataSetChanged();
                                            }
                                        }

                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) { }
                                });
                    }

                    @Override
                    public void onChildRemoved(DataSnapshot dataSnapshot) { }

                    @Override
                    public void onChildMoved(DataSnapshot dataSnapshot, String s) { }

                    @Override
                    public void onCancelled(DatabaseError databaseError) { }
                });
    }

    /**
     * The activity itself handles selections, through onItemSelected.
     */
    private void setupVehicleSpinner() {
        spinVehicles.setOnItemSelectedListener(this);

        vehicleAdapter = new VehicleSpinnerAdapter(this, vehicles);
        spinVehicles.setAdapter(vehicleAdapter);
    }

    /**
     * Maps the spinner row back to its map key by walking the key set position steps, relying on
     * the adapter listing entries in the map's order. Example: with rows hint, A and B, position 2
     * skips "label" and A and yields B's key.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        List<Object> values = new ArrayList<>(vehicles.values());

        // Row 0, or any row that is not a Contact, selects nothing; only the hint row clears the
        // marker.
        if (position == 0 || !(values.get(position) instanceof Contact)) {
            if (position == 0 && values.get(position) instanceof String) {
                tvSpinVehicle.setText("");
            }
        } else {
            Iterator<String> vehicleIds = vehicles.keySet().iterator();

            for (int i = 0; i < position; i++) {
                vehicleIds.next();
            }

            selectedVehicleId = vehicleIds.next();
            selectedVehicle = (Contact) vehicles.get(selectedVehicleId);

            // Vehicles stored as not bookable cannot be booked. Choosing one resets the spinner to
            // the hint and clears the validated field.
            if (selectedVehicle.isBookable()) {
                tvSpinVehicle.setText("fill");
            } else if(!selectedVehicle.isBookable()){
                tvSpinVehicle.setText("");
                spinVehicles.setSelection(0);
                Toast.makeText(appContext, appContext.getResources()
                        .getString(R.string.label_form_book_step_2_vehicle_booked_toast), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) { }

    /**
     * Copies the chosen day, time, vehicle and issue into the last step's summary views.
     */
    private void fillIssueSummary() {
        tvTimeDate.setText(DatePickerHelper.formatDate(selectedDate, "dd MMMM yyyy"));

        // The kk pattern formats hours from 01 to 24.
        tvTimeTime.setText(DatePickerHelper.formatDate(selectedTime, "kk:mm"));

        // No vehicle is chosen yet when a change or decline request opens the form on this step.
        if (selectedVehicle != null) {
            tvIssueVehicleName.setText(selectedVehicle.getBrand()+" "+selectedVehicle.getType());
            tvIssueVehicleNomor.setText(selectedVehicle.getNumber());
        }

        tvIssueIssue.setText(etIssue.getText());
    }

    /**
     * Joins the day of selectedDate with the time of day of selectedTime, both read in the default
     * time zone. Example: noon on some day for selectedDate and 09:30 for selectedTime give 09:30
     * on that day.
     */
    private Long buildReservationMillis(){
        DateTime millisTime = new DateTime(selectedTime);

        return new DateTime(selectedDate)
                .withHourOfDay(millisTime.getHourOfDay())
                .withMinuteOfHour(millisTime.getMinuteOfHour())
                .withSecondOfMinute(millisTime.getSecondOfMinute())
                .withMillisOfSecond(millisTime.getMillisOfSecond())
                .getMillis();
    }

    /**
     * In change mode nothing is written and the screen closes. Otherwise the press is logged and
     * the booking goes out with the progress dialog passed along to DatabaseWriter.
     */
    private void submitBooking() {
        if (!changeMode) {
            analyticsLogger.logButtonSelect("bookingForm_book");
            // showProgress creates the dialog if needed, so the reference passed below is set.
            showProgress("Sedang mengirim permintaan booking");

            DatabaseWriter.createServiceRequest(
                    user.getUid(),
                    selectedVehicleId,
//                  Mengirim id bengkel
                    workshopId,
//                  membuat timestamp tanggal dan waktu yang dipilih
                    buildReservationMillis(),
//              Mengirim problem
                    etIssue.getText().toString().trim(),
//              Mengirim promo yang dipilih
                    promoSelections,
                    workshop.getName_workshop(),
                    this,
                    progressDialog
            );
        }else {
            finish();
        }
    }

    /**
     * One-shot reads for the header texts; unlike workshopListener, they do not follow later
     * changes.
     */
    private void loadUserAndWorkshop() {
        // load user profile
        DatabaseRefs.getUserRef(user.getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                UserProfile userProfile = dataSnapshot.getValue(UserProfile.class);
                tvUser.setText(userProfile.getName());
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // load workshop information
        DatabaseRefs.getWorkshopRef(workshopId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                WorkshopModel workshopModel = dataSnapshot.getValue(WorkshopModel.class);
                tvWorkshopName.setText(workshopModel.getName_workshop());
                tvWorkshopAddress.setText(workshopModel.getAddress());
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Keeps listening to the brand tree and rebuilds the brand and year spinners for the current
     * category on each change. Under "bike" or "car", each child is a brand and its child keys are
     * that brand's types; TreeMap sorts brands by name and each type list is sorted as well.
     */
    private void loadBrands() {
        DatabaseRefs.getBrandsRef().addValueEventListener(brandsListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
            //        init brands
                Map<String, List<String>> brands = new TreeMap<>();
                Map<String, List<String>> brandsCar = new TreeMap<>();

                if (isBike) {
                    for (DataSnapshot bikeBrand : dataSnapshot.child("bike").getChildren()) {
                        List<String> types = new ArrayList<>();
                        for (DataSnapshot bikeType : bikeBrand.getChildren()) {
                            types.add(bikeType.getKey());
                        }
                        Collections.sort(types);
                        brands.put(bikeBrand.getKey(), types);
                    }

                    setupBikeBrands(brands);
                    setupBikeYears();
                }else {
                    for (DataSnapshot carBrand : dataSnapshot.child("car").getChildren()) {
                        List<String> types = new ArrayList<>();
                        for (DataSnapshot carType : carBrand.getChildren()) {
                            types.add(carType.getKey());
                        }
                        Collections.sort(types);
                        brandsCar.put(carBrand.getKey(), types);
                    }

                    setupCarBrands(brandsCar);
                    setupCarYears();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Row 0 is the hint, followed by one enabled NamedFlag per brand in sorted order. Picking a
     * brand copies its name into tvSpinBrandBike for the validator and rebuilds the type spinner
     * from that brand's list; row 0 clears the text.
     */
    private void setupBikeBrands(final Map<String, List<String>> brands){

        final List<Object> items = new ArrayList<>();

        items.add(appContext.getResources().getString(R.string.label_vehicle_add_brand_hint));
        for (String item : brands.keySet()) {
            items.add(new NamedFlag(item, true));
        }

        spinBrandBike.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i!=0) {
                    if (((NamedFlag)items.get(i)).isEnabled()) {
                        String s = ((NamedFlag)items.get(i)).getName();
                        tvSpinBrandBike.setText(s);
                        setupBikeTypes(brands.get(s));
                    } else if (!((NamedFlag)items.get(i)).isEnabled()){
                        tvSpinBrandBike.setText("");
                        spinBrandBike.setSelection(0);
                        Toast.makeText(appContext,appContext.getResources()
                                .getString(R.string.label_vehicle_add_hint_full_item_spinner),
                                Toast.LENGTH_SHORT).show();
                    }
                }else {
                    tvSpinBrandBike.setText("");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        SimpleItemSpinnerAdapter brandsAdapter = new SimpleItemSpinnerAdapter(appContext, items);
        spinBrandBike.setAdapter(brandsAdapter);
    }

    /**
     * Rebuilt each time a brand is picked, so the type rows always belong to the chosen brand; a
     * chosen type's name goes into tvSpinTypeBike.
     */
    private void setupBikeTypes(List<String> types) {

        final List<Object> items = new ArrayList<>();

        items.add(appContext.getResources().getString(R.string.label_vehicle_add_type_hint));
        for (String item : types) {
            items.add(new NamedFlag(item, true));
        }


        spinTypeBike.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i!=0) {
                    if (((NamedFlag)items.get(i)).isEnabled()) {
                        String s = ((NamedFlag)items.get(i)).getName();
                        tvSpinTypeBike.setText(s);
                    } else if (!((NamedFlag)items.get(i)).isEnabled()){
                        tvSpinTypeBike.setText("");
                        spinTypeBike.setSelection(0);
                        Toast.makeText(appContext,appContext.getResources()
                                    .getString(R.string.label_vehicle_add_hint_full_item_spinner),
                                Toast.LENGTH_SHORT).show();
                    }
                }else if(i == 0) {
                    tvSpinTypeBike.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        SimpleItemSpinnerAdapter typesAdapter = new SimpleItemSpinnerAdapter(appContext, items);
        spinTypeBike.setAdapter(typesAdapter);
    }

    /**
     * Lists every year from 1990 to the current calendar year after the hint, so index 1 is 1990
     * and index n is 1989 + n.
     */
    private void setupBikeYears(){

        final List<Object> items = new ArrayList<>();
        items.add(appContext.getResources().getString(R.string.label_vehicle_add_year_hint));

        int CURRENT_YEAR = Calendar.getInstance().get(Calendar.YEAR);
        int FIRST_YEAR = 1990;

        for (int i=FIRST_YEAR; i<=CURRENT_YEAR; i++) {
            items.add(new NamedFlag(String.valueOf(i), true));
        }

        spinYearBike.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i!=0) {
                    if (((NamedFlag)items.get(i)).isEnabled()) {
                        tvSpinYearBike.setText(((NamedFlag)items.get(i)).getName());
                    } else if (!((NamedFlag)items.get(i)).isEnabled()){
                        tvSpinYearBike.setText("");
                        spinYearBike.setSelection(0);
                        Toast.makeText(appContext,
                                appContext.getResources().getString(R.string.label_vehicle_add_hint_full_item_spinner),
                                Toast.LENGTH_SHORT).show();
                    }
                }else if (i == 0) {
                    tvSpinYearBike.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        SimpleItemSpinnerAdapter yearAdapter = new SimpleItemSpinnerAdapter(appContext, items);
        spinYearBike.setAdapter(yearAdapter);
    }

    /**
     * Car twin of setupBikeBrands, feeding tvSpinBrandCar and setupCarTypes.
     */
    private void setupCarBrands(final Map<String, List<String>> brands){

        final List<Object> items = new ArrayList<>();

        items.add(appContext.getResources().getString(R.string.label_vehicle_add_brand_hint));
        for (String item : brands.keySet()) {
            items.add(new NamedFlag(item, true));
        }
//          membuat object listener onItemSelect, yang akan dipanggil
//          setiap item di klik
        spinBrandCar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i!=0) {
                    if (((NamedFlag)items.get(i)).isEnabled()) {
                        String s = ((NamedFlag)items.get(i)).getName();
                        tvSpinBrandCar.setText(s);
                        setupCarTypes(brands.get(s));
                    } else if (!((NamedFlag)items.get(i)).isEnabled()){
                        tvSpinBrandCar.setText("");
                        spinBrandCar.setSelection(0);
                        Toast.makeText(appContext,appContext.getResources()
                                        .getString(R.string.label_vehicle_add_hint_full_item_spinner),
                                Toast.LENGTH_SHORT).show();
                    }
                }else {
                    tvSpinBrandCar.setText("");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        SimpleItemSpinnerAdapter brandsAdapter = new SimpleItemSpinnerAdapter(appContext, items);
        spinBrandCar.setAdapter(brandsAdapter);
    }

    /**
     * Car twin of setupBikeTypes, writing the chosen type into tvSpinTypeCar.
     */
    private void setupCarTypes(List<String> types) {

        final List<Object> items = new ArrayList<>();

        items.add(appContext.getResources().getString(R.string.label_vehicle_add_type_hint));
        for (String item : types) {
            items.add(new NamedFlag(item, true));
        }


        spinTypeCar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i!=0) {
                    if (((NamedFlag)items.get(i)).isEnabled()) {
                        String s = ((NamedFlag)items.get(i)).getName();
                        tvSpinTypeCar.setText(s);
                    } else if (!((NamedFlag)items.get(i)).isEnabled()){
                        tvSpinTypeCar.setText("");
                        spinTypeCar.setSelection(0);
                        Toast.makeText(appContext,appContext.getResources()
                                        .getString(R.string.label_vehicle_add_hint_full_item_spinner),
                                Toast.LENGTH_SHORT).show();
                    }
                }else if(i == 0) {
                    tvSpinTypeCar.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        SimpleItemSpinnerAdapter typesAdapter = new SimpleItemSpinnerAdapter(appContext, items);
        spinTypeCar.setAdapter(typesAdapter);
    }

    /**
     * Car twin of setupBikeYears, with the same 1990-based indexing, writing into tvSpinYearCar.
     */
    private void setupCarYears(){

        final List<Object> items = new ArrayList<>();
        items.add(appContext.getResources().getString(R.string.label_vehicle_add_year_hint));

        int CURRENT_YEAR = Calendar.getInstance().get(Calendar.YEAR);
        int FIRST_YEAR = 1990;

        for (int i=FIRST_YEAR; i<=CURRENT_YEAR; i++) {
            items.add(new NamedFlag(String.valueOf(i), true));
        }

        spinYearCar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i!=0) {
                    if (((NamedFlag)items.get(i)).isEnabled()) {
                        tvSpinYearCar.setText(((NamedFlag)items.get(i)).getName());
                    } else if (!((NamedFlag)items.get(i)).isEnabled()){
                        tvSpinYearCar.setText("");
                        spinYearCar.setSelection(0);
                        Toast.makeText(appContext,
                                appContext.getResources().getString(R.string.label_vehicle_add_hint_full_item_spinner),
                                Toast.LENGTH_SHORT).show();
                    }
                }else if (i == 0) {
                    tvSpinYearCar.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        SimpleItemSpinnerAdapter yearAdapter = new SimpleItemSpinnerAdapter(appContext, items);
        spinYearCar.setAdapter(yearAdapter);
    }

    /**
     * Child 0 of the switcher is the bike form and child 1 the car form.
     */
    private void setupVehicleForm(){
        lilCategoryVehicle.setVisibility(View.GONE);

        if (isBike){
            vsVehicleAddForm.setDisplayedChild(0);
        }
        else {
            vsVehicleAddForm.setDisplayedChild(1);
        }
    }

    /**
     * Passing 1 sets the animations for moving forward and 2 those for moving back; any other
     * value leaves the last ones in place.
     */
    private void animateStep(int i) {
        if (i == 1) {
            vpStepper.setInAnimation(this, R.anim.anim_slide_out_right);
            vpStepper.setOutAnimation(this, R.anim.anim_slide_out_left);
        } else if (i == 2) {
            vpStepper.setInAnimation(this, R.anim.anim_slide_in_left);
            vpStepper.setOutAnimation(this, R.anim.anim_slide_in_right);
        }

        return;
    }

    /**
     * Accepts a forward move to step 1 or 2, a backward move to step 0 or above, -1 to close and 3
     * to submit; any other target, such as the current step, is ignored. Example: Next on step 2
     * asks for 3 and submits; Previous on step 0 asks for -1 and finishes.
     */
    private void goToStep(int i) {
        if (i > currentStep && i < 3) {
            animateStep(1);
        } else if (i == -1) {
            finish();

            return;
        } else if (i < currentStep && i > -1) {
            animateStep(2);
        } else if (i == 3) {
            submitBooking();

            return;
        } else {
            return;
        }

        // Expands the app bar, flips to the step, updates the buttons and icons, and only then
        // records the new step.
        if (!changeMode) {
            ablFormReservation.setExpanded(true);
            vpStepper.setDisplayedChild(i);

            updateStepButtons(i);

            currentStep = i;
        }else{
            ablFormReservation.setExpanded(true);
            vpStepper.setDisplayedChild(i);

            updateStepButtons(i);

            currentStep = i;
        }
    }

    /**
     * Sets the button labels and step icons for step i. Step 2 also fills the summary, so the
     * summary holds the values as they stand when that step opens.
     */
    private void updateStepButtons(int i) {
//        set button text and icon props according to current step
        if (i == 0) {
            btnPrevious.setText(R.string.label_form_book_close);
            btnNext.setText(R.string.label_form_book_next);

            setStepIcons(
                    new boolean[] {
                            false,
                            true,
                    },               // icon checker
                    new ImageView[] { // image view for respective icon
                            ivIcon2,
                            ivIcon1
                    },
                    new TextView[] {  // text view for respective label
                            tvLabel2,
                            tvLabel1
                    }
            );
        } else if (i == 1) {
            btnPrevious.setText(R.string.label_form_book_previous);
            btnNext.setText(R.string.label_form_book_next);

            setStepIcons(
                    new boolean[] {
                            false,
                            true,
                            true,
                    },            // icon checker
                    new ImageView[] { // image view for respective icon
                            ivIcon3,
                            ivIcon1,
                            ivIcon2
                    },
                    new TextView[] {  // text view for respective label
                            tvLabel3,
                            tvLabel1,
                            tvLabel2
                    }
            );
        } else if (i == 2) {
            btnPrevious.setText(R.string.label_form_book_previous);
            btnNext.setText(R.string.label_form_book_save);

            setStepIcons(
                    new boolean[] {
                            true,
                            true,
                            true,
                    },             // icon checker
                    new ImageView[] { // image view for respective icon
                            ivIcon3,
                            ivIcon2,
                            ivIcon1
                    },
                    new TextView[] {  // text view for respective label
                            tvLabel3,
                            tvLabel2,
                            tvLabel1
                    }
            );

            fillIssueSummary();
        }
    }


    /**
     * Builds a 200 ms crossfade per icon and a recolor per label into animSet, replacing the
     * previous set.
     */
    private void buildIconAnims(ImageView[] icons, TextView[] labels) {
        animSet = new TransitionSet();

        for (int i = 0; i < icons.length; i++) {
            animSet
                    // set up anim for icons consecutively
                    .addTransition(new Crossfade()
                            .addTarget(icons[i])
                            .setDuration(200L))

                    // set up anim for labels consecutively
                    .addTransition(new Recolor()
                            .addTarget(labels[i])
                            .setDuration(200L));

        }
    }

    /**
     * The arrays are matched by index: iconChecker[i] selects icons[i] and colors labels[i] active
     * or disabled. beginDelayedTransition runs before the changes, so the transition animates
     * them.
     */
    private void setStepIcons(boolean[] iconChecker, ImageView[] icons, TextView[] labels) {
        buildIconAnims(icons, labels);

        // run the transition
        TransitionManager.beginDelayedTransition(lilCanvasStepper, animSet);

        // run image select state for each icon
        for (int i = 0; i < icons.length; i++) {
            if (iconChecker[i]) {
                icons[i].setSelected(true);
                labels[i].setTextColor(ContextCompat.getColor(appContext, R.color.color_font_body));
            } else if (!iconChecker[i]) {
                icons[i].setSelected(false);
                labels[i].setTextColor(ContextCompat.getColor(appContext, R.color.color_font_disable));
            }
        }
    }

    /**
     * The panel slides up from the bottom while the dim layer fades, both over 200 ms.
     */
    private void initDimTransition() {
        // initialize dim view transition
        dimAnim = new TransitionSet()
                .addTransition(new Slide(Gravity.BOTTOM)
                        .addTarget(rlCanvasVehicleAdd))
                .addTransition(new Fade()
                        .addTarget(rlDimWindow))
                .setDuration(200L);
    }

    /**
     * Flips the panel flag and shows or hides the panel and the dim layer together under dimAnim.
     */
    private void toggleAddVehicle() {
        addVehicleOpen = !addVehicleOpen;

        // run the transition on dim window and form canvas
        TransitionManager.beginDelayedTransition(clReservationBook, dimAnim);

        // change canvas visibility
        rlCanvasVehicleAdd.setVisibility(addVehicleOpen ? View.VISIBLE : View.GONE);
        rlDimWindow.setVisibility(addVehicleOpen ? View.VISIBLE : View.GONE);
    }

    /**
     * Clears only the form of the current category. Setting each spinner to row 0 clears its text
     * view through the spinner's listener whenever the row actually changes.
     */
    private void resetVehicleForm() {
        if (isBike) {
            etNumberBike.setText("");
            spinBrandBike.setSelection(0);
            spinTypeBike.setSelection(0);
            spinYearBike.setSelection(0);
            bikePhotoSet = false;
            // The photo shown goes with its flag, so the form shows none to save.
            Glide.clear(ivPhotoVehicleBike);
            ivPhotoVehicleBike.setImageResource(R.drawable.ic_add_vehicle_photo);
        } else {
            etNumberCar.setText("");
            spinBrandCar.setSelection(0);
            spinTypeCar.setSelection(0);
            spinYearCar.setSelection(0);
            carPhotoSet = false;
            Glide.clear(ivPhotoVehicleCar);
            ivPhotoVehicleCar.setImageResource(R.drawable.ic_add_vehicle_photo);
        }
    }

    /**
     * On the first showing, the bounds change runs and the time canvas then slides in from the
     * left after a 300 ms delay; on later showings only the bounds animate.
     */
    private void prepareTimesTransition() {
        dimAnim = new TransitionSet()
                .addTransition(new Slide(Gravity.BOTTOM)
                        .addTarget(rlCanvasVehicleAdd))
                .addTransition(new Fade()
                        .addTarget(rlDimWindow))
                .setDuration(200L);

        if (!timesShown) {
            timesAnim = new TransitionSet()
                    .addTransition(new ChangeBounds()
                        .setDuration(300L))
                    .addTransition(new Slide(Gravity.LEFT)
                        .addTarget(lilTimesCanvas)
                        .setStartDelay(300L)
                        .setDuration(300L));
        } else {
            timesAnim = new TransitionSet()
                .addTransition(new ChangeBounds()
                        .setDuration(300L));
        }
    }

    /**
     * Reveals the time canvas with the transition prepared above and remembers that it has been
     * shown.
     */
    private void showTimes() {
        prepareTimesTransition();

        timesShown = true;

        // run the transition on the times canvas
        TransitionManager.beginDelayedTransition(clReservationBook, timesAnim);

        // change canvas visibility
        lilTimesCanvas.setVisibility(View.VISIBLE);
    }

    /**
     * With true, hides the step's vehicle marker and issue field while the panel is open; with
     * false, shows them again after validating. Both paths reset formValid and run the validator,
     * leaving formValid with the result.
     */
    private void validateVehicleForm(boolean toValidate) {
        if (toValidate) {
            tvSpinVehicle.setVisibility(View.INVISIBLE);
            etIssue.setVisibility(View.INVISIBLE);

            formValid = false;

            validator.validate();
        } else {
            formValid = false;
            
            validator.validate();

            tvSpinVehicle.setVisibility(View.VISIBLE);
            etIssue.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The layout slides in from the top while the surrounding views animate their bounds, over 300
     * ms.
     */
    private void prepareSlide(RelativeLayout layout) {
        labelAnim = new TransitionSet()
                .addTransition(new ChangeBounds()
                        .setDuration(300L))
                .addTransition(new Slide(Gravity.TOP)
                        .addTarget(layout)
                        .setDuration(300L));
    }

    /**
     * Flips between GONE and VISIBLE; any other state, INVISIBLE included, becomes GONE.
     */
    private void toggleLayout(RelativeLayout layout) {
        prepareSlide(layout);

        TransitionManager.beginDelayedTransition(clReservationBook, labelAnim);

        // change layout visibility
        layout.setVisibility((layout.getVisibility() == View.GONE) ? View.VISIBLE : View.GONE);
    }

    /**
     * Reads the workshop's promotion ids once, then each promotion record once. Enabled ones get a
     * card appended to lilPromo, so cards appear in the order the reads complete.
     */
    private void loadPromos() {
        // load workshop promotion IDs
        DatabaseRefs.getWorkshopPromotionRef(workshopId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                //get the id of promotions
                for (DataSnapshot dsPromoID : dataSnapshot.getChildren()) {
                    // load information of each
                    DatabaseRefs.getPromotionsRef().child(dsPromoID.getKey()).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshotPromoDetail) {
                            PromoRecord promoRecord = dataSnapshotPromoDetail.getValue(PromoRecord.class);

                            // A listed promotion may be deleted or lack the enabled flag.
                            if (promoRecord == null || promoRecord.getEnabled() == null) {
                                return;
                            }
                            if (promoRecord.getEnabled()) {
                                final View promoView = getLayoutInflater().inflate(
                                        R.layout.card_promo_reservation,
                                        lilPromo,
                                        false
                                );

                                final CheckBox cbPromo = promoView.findViewById(R.id.cbPromo);
                                final TextView tvPromo = (TextView) promoView.findViewById(R.id.tvPromo);
                                final RelativeLayout rlDescription = (RelativeLayout) promoView.findViewById(R.id.rlPromoDescription);
                                final TextView tvDescription = (TextView) promoView.findViewById(R.id.tvPromoDescription);

                                // Taken before the add below, so promoBoxes.get(index) is this
                                // card's box.
                                final int index = promoBoxes.size();
                                final String key = dataSnapshotPromoDetail.getKey();

                                promoBoxes.add(cbPromo);
                                // Set before the preselect below, so a preselected promotion also
                                // passes through this listener and lands in promoSelections.
                                cbPromo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                        // Checking records the key, highlights the title, opens
                                        // the description and unchecks the rest. Each uncheck
                                        // fires that box's own listener, which removes its key, so
                                        // promoSelections holds at most one key.
                                        if (isChecked) {
                                            promoSelections.put(key, true);
                                            tvPromo.setTextColor(ContextCompat.getColor(appContext, R.color.colorPrimary));

                                            toggleLayout(rlDescription);

                                            // uncheck other checkboxes
                                            uncheckOtherPromos(index);
                                        } else {
                                            // remove from selections
                                            if (promoSelections.containsKey(key)) {
                                                promoSelections.remove(key);
                                            }

                                            tvPromo.setTextColor(ContextCompat.getColor(appContext, R.color.color_font_body));

                                            toggleLayout(rlDescription);
                                        }
                                    }
                                });

                                // add values
                                tvPromo.setText(promoRecord.getTitle());
                                tvDescription.setText(promoRecord.getDescription());

                                //Set promo being selected by sender to be checked
                                if (dataSnapshotPromoDetail.getKey().equals(promotionId)) {
                                    cbPromo.setChecked(true);
                                }

                                lilPromo.addView(promoView);
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) { }
                    });
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


    }

    /**
     * setChecked(false) on a box that is already unchecked does not call its listener, so only the
     * previously checked box collapses its description.
     */
    private void uncheckOtherPromos(int index) {
        for (int i=0; i<promoBoxes.size(); i++) {
            if (i != index) {
                promoBoxes.get(i).setChecked(false);
            }
        }
    }

    /**
     * The dialog's own validation listener sets formValid. Submit resets the flag, validates, and
     * turns to the dialog's next page only on success; Close and Cancel both end the activity.
     */
    private void showDeclineDialog(){
        final DialogDeclineBook dialog = new DialogDeclineBook(this, new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                formValid = true;
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                formValid = false;

                for (ValidationError error : errors) {
                    View view = error.getView();
                    String message = error.getCollatedErrorMessage(view.getContext());

                    // Display error messages ;)
                    if (view instanceof TextView) {
                        ((TextView) view).setError(message);
                    } else if (view instanceof EditText) {
                        ((EditText) view).setError(message);
                    } else {
                        Toast.makeText(view.getContext(), message, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        dialog.setBrandType("Honda | Beat Fi");
        dialog.getCloseButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        dialog.getSubmitButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                formValid = false;
                dialog.validate();
                if (formValid) {
                    dialog.nextPage();
                }
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();

    }

    /**
     * Callers read formValid right after validate(), so they rely on this callback running before
     * validate() returns.
     */
    @Override
    public void onValidationSucceeded() {
        formValid = true;
    }

    /**
     * Puts each message on its view as an error, or shows it in a toast for views that are not
     * text views.
     */
    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        formValid = false;

        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(view.getContext());

            // Display error messages ;)
            if (view instanceof TextView) {
                ((TextView) view).setError(message);
            } else if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(view.getContext(), message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Handles picking a vehicle photo: request 1 returns from the gallery and request 2 from the
     * camera, both handing the file to the cropper, whose result is resized and shown. Any result
     * other than RESULT_OK is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The extra holds a bracketed list of paths separated by ", "; the first and
                    // last characters are dropped and the first path is kept. Example: "[/a.jpg,
                    // /b.jpg]" gives "/a.jpg".
                    String uriExtra = data.getStringExtra("ImageArray");
                    uriExtra = uriExtra.substring(1, uriExtra.length() - 1);
                    final List<String> imagesPathList = Arrays.asList(uriExtra.split(", "));
                    // The cropper keeps a fixed 4:3 frame with a minimum of 100 by 100 pixels, and
                    // its result returns here under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                    String path = imagesPathList.get(0);

                    //Mengirim ke Cropper
                    CropImage.activity(Uri.fromFile(new File(path)))
                            .setMinCropResultSize(100, 100)
                            .setInitialCropWindowPaddingRatio(0.0f)
                            .setFixAspectRatio(true)
                            .setActivityTitle("Atur ukuran foto")
                            .setAspectRatio(4, 3)
                            .start(ReservationFormActivity.this);

                    break;
                case 2:
                    String[] projection = { MediaStore.Images.Media.DATA };
                    // Looks up the file path MediaStore holds for cameraUri, the entry inserted
                    // before the camera started.
                    Cursor cursor = managedQuery(cameraUri, projection, null, null,null);
                    int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();

                    // This path goes to the cropper with the same settings as a gallery pick.
                    String capturedImageFilePath = cursor.getString(column_index_data);

                    //mengirim ke aplikasi cropper
                    CropImage.activity(Uri.fromFile(new File(capturedImageFilePath)))
                            .setMinCropResultSize(100, 100)
                            .setInitialCropWindowPaddingRatio(0.0f)
                            .setFixAspectRatio(true)
                            .setActivityTitle("Atur ukuran foto")
                            .setAspectRatio(4, 3)
                            .start(ReservationFormActivity.this);
                    break;


                // Only this crop result sets a photo: the flag for the current category is set,
                // and its URI is replaced by the file of the resized copy.
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    ImageResizer imageResizer = new ImageResizer();

                    if (isBike) {
                        // tampilkan hasil crop dan resize gambar
                        bikePhotoSet = true;
                        bikePhotoUri = result.getUri();
                        bikePhotoUri = Uri.fromFile(
                                new File(
                                        imageResizer.resizeImage(
                                                appContext,
                                                bikePhotoUri.getPath()
                                        )));
                        Glide.with(this)
                                .load(bikePhotoUri)
                                .bitmapTransform(new RoundedCornersTransform(appContext.getApplicationContext(), 15, 0))
                                .placeholder(R.drawable.ic_add_vehicle_photo)
                                .into(ivPhotoVehicleBike);
                    } else {
                        // tampilkan hasil crop dan resize gambar
                        carPhotoSet = true;
                        carPhotoUri = result.getUri();
                        carPhotoUri = Uri.fromFile(
                                new File(
                                        imageResizer.resizeImage(
                                                appContext,
                                                carPhotoUri.getPath()
                                        )));
                        Glide.with(this)
                                .load(carPhotoUri)
                                .bitmapTransform(new RoundedCornersTransform(appContext.getApplicationContext(), 15, 0))
                                .placeholder(R.drawable.ic_add_vehicle_photo)
                                .into(ivPhotoVehicleCar);
                    }
                    break;
            }
        }
    }

    @OnClick
    public void rlBack() {
        onBackPressed();
    }

    /**
     * Going back skips validation; from step 0 it closes the screen.
     */
    @OnClick
    public void btnPrevious() {
        goToStep(currentStep - 1);
    }

    @OnClick
    public void btnNext() {
        validator.validate();

        if (formValid) {
            goToStep(currentStep + 1);
        }
    }

    /**
     * Opens the picker; the chosen day comes back through the listener set up in setupDatePicker.
     */
    @OnClick
    public void tvDate() {
        datePickerHelper.showPicker("reservation");
    }

    /**
     * Saves a new bike after validation. With a photo, a key is pushed first so the upload path
     * vehicles/key/images/millis.jpg and the vehicle share it, and the vehicle is written only
     * once the upload succeeds; without a photo, a null key and photo path are passed. Category 1
     * marks a bike.
     */
    @OnClick
    public void tvAddBike() {
        formValid = false;

        validator.validate();

        if (formValid) {
            showSavingProgress();

            // Runs when the write completes: arms awaitBikeSelect so loadVehicles selects the new
            // bike, hides progress, closes the panel and restores the step fields.
            final DatabaseReference.CompletionListener dbListener = new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                    awaitBikeSelect = true;
                    hideProgress();
                    toggleAddVehicle();
                    validateVehicleForm(false);
                    analyticsLogger.logButtonSelect("bookingForm_addVehicleBike");
                }
            };

            if (bikePhotoSet && bikePhotoUri != null) {
                // push() makes the key on the client, so it is known before anything is stored.
                final String databaseKey = DatabaseRefs.getVehiclesRef().push().getKey();
                final String photoId = new Date().getTime()+".jpg";

                FirebaseStorage.getInstance().getReference("vehicles").child(databaseKey)
                        .child("images").child(photoId).putFile(bikePhotoUri)
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                // When an upload fails, the completion listener never runs, so the
                                // saving progress is hidden here and a toast is shown.
                                hideProgress();
                                Toast.makeText(ReservationFormActivity.this, "Kesalahan: Gagal upload foto", Toast.LENGTH_SHORT).show();
                            }
                        }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                        // The storage path from the upload metadata is what goes into the vehicle
                        // record.
                        String photoUrl = taskSnapshot.getMetadata().getPath();
                        DatabaseWriter.addVehicle(
                                user.getUid(),
                                databaseKey,
                                etNumberBike.getText().toString().trim(),
                                tvSpinBrandBike.getText().toString(),
                                tvSpinTypeBike.getText().toString(),
                                tvSpinYearBike.getText().toString(),
                                1,
                                photoUrl,
                                dbListener
                        );
                    }
                });
            } else {
                DatabaseWriter.addVehicle(
                        user.getUid(),
                        null,
                        etNumberBike.getText().toString().trim(),
                        tvSpinBrandBike.getText().toString(),
                        tvSpinTypeBike.getText().toString(),
                        tvSpinYearBike.getText().toString(),
                        1,
                        null,
                        dbListener
                );
            }
        }
    }

    /**
     * Car twin of tvAddBike, using category 2, the car fields and awaitCarSelect.
     */
    @OnClick
    public void tvAddCar() {
        formValid = false;

        validator.validate();

        if (formValid) {
            showSavingProgress();

            final DatabaseReference.CompletionListener dbListener = new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                    awaitCarSelect = true;
                    hideProgress();
                    toggleAddVehicle();
                    validateVehicleForm(false);
                    analyticsLogger.logButtonSelect("bookingForm_addVehicleCar");
                }
            };

            if (carPhotoSet && carPhotoUri != null) {
                final String databaseKey = DatabaseRefs.getVehiclesRef().push().getKey();
                final String photoId = new Date().getTime()+".jpg";

                FirebaseStorage.getInstance().getReference("vehicles").child(databaseKey)
                        .child("images").child(photoId).putFile(carPhotoUri)
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                // A failed car upload likewise never reaches the completion
                                // listener, so progress is hidden here.
                                hideProgress();
                                Toast.makeText(ReservationFormActivity.this, "Kesalahan: Gagal upload foto", Toast.LENGTH_SHORT).show();
                            }
                        }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                        String photoUrl = taskSnapshot.getMetadata().getPath();
                        DatabaseWriter.addVehicle(
                                user.getUid(),
                                databaseKey,
                                etNumberCar.getText().toString().trim(),
                                tvSpinBrandCar.getText().toString(),
                                tvSpinTypeCar.getText().toString(),
                                tvSpinYearCar.getText().toString(),
                                2,
                                photoUrl,
                                dbListener
                        );
                    }
                });
            } else {
                DatabaseWriter.addVehicle(
                        user.getUid(),
                        null,
                        etNumberCar.getText().toString().trim(),
                        tvSpinBrandCar.getText().toString(),
                        tvSpinTypeCar.getText().toString(),
                        tvSpinYearCar.getText().toString(),
                        2,
                        null,
                        dbListener
                );
            }
        }
    }

    /**
     * Both photo areas first check the storage permission; which photo receives the result is
     * decided by isBike in onActivityResult.
     */
    @OnClick
    public void rlPhotoVehicleBike() {
        requestStoragePermission();
    }

    @OnClick
    public void rlPhotoVehicleCar() {
        requestStoragePermission();
    }

    /**
     * Opens the panel with an empty form scrolled to the top, after hiding the step fields.
     */
    @OnClick
    public void ivAddVehicle() {
        resetVehicleForm();

        svVehicleAdd.smoothScrollTo(0,0);

        validateVehicleForm(true);
        toggleAddVehicle();
    }

    /**
     * Tapping the dim layer closes the panel and brings the step fields back.
     */
    @OnClick
    public void rlDimWindow() {
        toggleAddVehicle();

        validateVehicleForm(false);
    }

    /**
     * Asks for storage access through Dexter and routes the answer to the source dialog, the
     * denial message or the rationale.
     */
    private void requestStoragePermission(){
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        showImageSourceDialog();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        showPermissionMessage(response.isPermanentlyDenied());
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest request, PermissionToken token) {
                        showRationale(token);
                    }
                }).check();
    }

    /**
     * After a permanent denial, the app's details settings screen is opened so the permission can
     * be granted there.
     */
    private void showPermissionMessage(boolean isPermanentlyDenied) {
        if (isPermanentlyDenied) {
            Toast.makeText(
                    appContext,
                    "Berikan izin Penyimpanan dari setelan perangkat",
                    Toast.LENGTH_SHORT
            ).show();

            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", appContext.getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        } else {
            Toast.makeText(
                    appContext,
                    "Tidak dapat mengirim foto karena tidak mendapatkan izin Penyimpanan",
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    /**
     * Every way out resolves the token: OK continues the request, while Cancel and dismissal
     * cancel it and show the non-permanent message.
     */
    private void showRationale(final PermissionToken token) {
        new AlertDialog.Builder(this)
                .setTitle("Izin Penyimpanan")
                .setMessage("Izin penyimpanan dibutuhkan untuk mengirimkan foto dari penyimpanan perangkat")
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                token.cancelPermissionRequest();
                showPermissionMessage(false);
            }
        })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        token.continuePermissionRequest();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        token.cancelPermissionRequest();
                        showPermissionMessage(false);
                    }
                })
                .show();
    }

    /**
     * The camera and gallery choices lead to request codes 2 and 1 in onActivityResult.
     */
    private void showImageSourceDialog() {
        //Gallery
        final DialogChatRoomGallery dialog = new DialogChatRoomGallery(this);

        dialog.getRlCamera().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inserts an empty image entry so the camera writes into a URI this activity
                // knows; onActivityResult reads cameraUri back for request 2.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "temp.jpg");
                cameraUri = getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values
                );

                Intent cameraImageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                cameraImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);

                // Ensure that there's a camera activity to handle the intent
                if (cameraImageIntent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(cameraImageIntent, 2);
                }

                dialog.dismiss();
            }
        });

        dialog.getRlGallery().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ReservationFormActivity.this, CustomGalleryActivity.class);
                intent.putExtra("chooseOne",true);
                startActivityForResult(intent, 1);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The label applies only when the dialog is created; a dialog made earlier keeps its first
     * message.
     */
    public void showProgress(String progressDialogLabel) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(progressDialogLabel);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    /**
     * Shares the dialog with showProgress, so the saving label shows only if this call creates it.
     */
    public void showSavingProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.progress_dialog_saving));
            progressDialog.setCancelable(false);
        }

        progressDialog.show();
    }

    /**
     * Does nothing when no dialog exists or it is already hidden.
     */
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * While the panel is open, back closes it and restores the step fields instead of leaving the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (!addVehicleOpen) {
            super.onBackPressed();

            overridePendingTransition(R.anim.anim_open_scale_half, R.anim.anim_close_translate);
        } else if (addVehicleOpen){
            toggleAddVehicle();
            validateVehicleForm(false);
        }
    }

    /**
     * Every finish path, including step -1 and the dialog buttons, gets the closing animation.
     */
    @Override
    public void finish() {
        super.finish();

        overridePendingTransition(R.anim.anim_open_scale_half, R.anim.anim_close_translate);
    }

    /**
     * The slot reference is rebuilt from the current selectedDate, which is the date slotsListener
     * was last attached for.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The screen's database listeners go with it.
        if (workshopListener != null) {
            DatabaseRefs.getWorkshopRef(workshopId).removeEventListener(workshopListener);
        }
        if (slotsListener != null) {
            DatabaseRefs.getWorkshopSlotRef(workshopId, selectedDate).removeEventListener(slotsListener);
        }
        if (vehiclesListener != null) {
            DatabaseRefs.getUserVehiclesRef(user.getUid()).removeEventListener(vehiclesListener);
        }
        if (brandsListener != null) {
            DatabaseRefs.getBrandsRef().removeEventListener(brandsListener);
        }
    }


}

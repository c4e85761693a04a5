/*
 * Shows a signed-in user's licence and vehicle document expiry reminders, and lets them add new
 * expiry dates through a slide-up form. On creation it reads the user's name, then listens to the
 * user's licence expiry node and vehicle list in the database. Those callbacks fill one
 * insertion-ordered reminders map that is passed to the list adapter, then refresh the list and
 * the empty state. The form has a rider page for a licence class and date and a vehicle page for
 * registration and tax dates of a chosen motorcycle or car. Save runs annotation validation, then
 * writes through DatabaseWriter. The form and selected-item panels open with transitions, Back
 * closes whichever is open before leaving, and onDestroy removes the database listeners.
 */
package com.jaldanix.rider.app.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.transitionseverywhere.Fade;
import com.transitionseverywhere.TransitionManager;
import com.transitionseverywhere.TransitionSet;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ValueEventListener;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.jaldanix.rider.app.R;
import com.jaldanix.rider.app.adapters.ReminderAdapter;
import com.jaldanix.rider.app.adapters.VehicleSpinnerAdapter;
import com.jaldanix.rider.app.data.DatabaseRefs;
import com.jaldanix.rider.app.data.DatabaseWriter;
import com.jaldanix.rider.app.models.Contact;
import com.jaldanix.rider.app.models.DatePickerHelper;
import com.jaldanix.rider.app.models.ReminderItem;
import com.jaldanix.rider.app.models.firebase.VehicleRecord;
import com.jaldanix.rider.app.util.AnalyticsLogger;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * Acts as its own Saripaar listener, so validate() reports back through onValidationSucceeded and
 * onValidationFailed, which set the flag that submitForm reads.
 */
public class ReminderActivity extends AppCompatActivity implements Validator.ValidationListener {

    // ___________________________________________
    //   VARIABLES
    // -------------------------------------------

    private boolean selectedPanelVisible;
    private AnalyticsLogger analytics;
    private Context context;
    private Validator validator;
    /**
     * Each adapter wraps the matching vehicle map; every change to that map is followed by
     * notifyDataSetChanged on its adapter.
     */
    private VehicleSpinnerAdapter bikeAdapter, carAdapter;
    /**
     * Records which date row opened the picker: 1 for licence, 2 for registration, 3 for tax.
     * onDateSet reads it, and for 2 and 3 isMotorcycle decides whether the bike or the car field
     * is filled.
     */
    private int dateTarget;
    private DatePickerHelper datePicker;
    private ReminderAdapter reminderAdapter;

    // Firebase
    private FirebaseUser user;

    // CONSTANT
    private final int stepOne = 1;
    private final int stepTwo = 2;
    private final int stepThree = 3;
    private final int stepFour = 4;
    private final int stepFive = 5;
    private final int stepSix = 6;
    private final int stepSeven = 7;
    private final int stepZero = 0;
    /**
     * Has the same value as stepOne. showPage uses it as the index of the vehicle page, while
     * stepOne names the forward flip and the licence date target.
     */
    private final int stepOneAlt = 1;

    // Animations
    private TransitionSet hideTransition;
    private TransitionSet showTransition;

    // Model
    private Long simExpire, bikeStnkExpire, bikeTaxExpire, carStnkExpire, carTaxExpire;
    /**
     * Licence type from the radio group, 3 to 7, on the same scale saveReminder uses for licence
     * class keys.
     */
    private int selectedType;
    /**
     * Keys are licence class names from the licence node, or a vehicle record key plus _REG or
     * _TAX. The map is handed to the adapter, and each change here is followed by
     * notifyDataSetChanged.
     */
    private Map<String, ReminderItem> reminders = new LinkedHashMap<>();
    /**
     * Each map starts with one String hint under "label" at spinner position 0, followed by
     * Contact entries keyed by vehicle record key.
     */
    private Map<String, Object> bikeVehicles = new LinkedHashMap<>(), carVehicles = new LinkedHashMap<>();
    /**
     * A selected key is set only when a real vehicle row is picked. userName is read before the
     * licence listener is attached, so every licence reminder is built with it.
     */
    private String selectedBikeKey, selectedCarKey, userName;

    // Page currently shown in the add form
    private int currentPage = stepZero;

    /**
     * True while the add form is open. It is flipped only in toggleFormPanel, and onBackPressed
     * reads it.
     */
    private boolean formVisible;

    // Vehicle category selected in the add form
    private boolean isMotorcycle;

    // Success validation on all required input
    private boolean validationPassed;

    // Database listeners kept so that onDestroy can remove them
    private com.google.firebase.database.ChildEventListener licenseListener, vehiclesListener;

    // ___________________________________________
    //   IMPLEMENTATION
    // -------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder);
        // Plays the opening animation; finish and onBackPressed play the matching closing pair.
        overridePendingTransition(R.anim.anim_open_translate, R.anim.anim_close_scale_half);
        // Binding must follow setContentView, because the bound fields are looked up in the
        // inflated layout and initialize uses them immediately.
        ButterKnife.bind(ReminderActivity.this);
        initialize();
    }

    /**
     * Order matters here. reminderAdapter is built before the licence listener is attached, and
     * the spinner adapters are built before loadVehicles, because their callbacks call
     * notifyDataSetChanged on them. isMotorcycle is set before updateVehicleCategory so the
     * switcher opens on the motorcycle child.
     */
    private void initialize() {

        // Get current user
        user = FirebaseAuth.getInstance().getCurrentUser();

        // With no signed-in user, every later step would need a uid. The screen hands off to
        // onboarding and returns before any listener is stored, which is what onDestroy's null
        // checks depend on.
        if (user == null) {
            startActivity(new Intent(ReminderActivity.this, OnBoardingActivity.class));
            finish();
            return;
        }

        // The application context is used for the analytics logger, layout manager, spinner
        // adapters and view animations.
        context = ReminderActivity.this.getApplicationContext();
        analytics = new AnalyticsLogger(context);

        // Toolbar title
        tReminder.setTitle(getResources().getString(R.string.label_reminder_toolbar));

        // Initialise validator
        validator = new Validator(this);
        validator.setValidationListener(this);

        // setup reminder list adapter
        initReminderList();

        // setup simselector radio
        setupTypeRadio();

        // construct the ui from firebase
        subscribeReminders();

        // setup vehicle spinner
        setupVehicleSpinners();

        // Get vehicle from firebase
        loadVehicles();

        // setup datepicker
        setupDatePicker();

        // set rider to active
        selectTab(true);

        // prepare transition animation
        createTransitions();

        // Force motorcycle
        isMotorcycle = true;

        // set correct vehicle category view
        updateVehicleCategory();

        // set empty based on number of children
        updateEmptyState();
    }

    private void initReminderList() {

        // The adapter receives the user's uid, the shared reminders map and this activity.
        reminderAdapter = new ReminderAdapter(user.getUid(), this.reminders, ReminderActivity.this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false);
        // With reverse layout and stack-from-end together, the list is drawn in reverse adapter
        // order and starts filled from the bottom edge.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        rvReminder.setLayoutManager(linearLayoutManager);
        rvReminder.setItemAnimator(new DefaultItemAnimator());
        rvReminder.setAdapter(this.reminderAdapter);

    }

    /**
     * Chains two reads: the user's name once, and then a live listener on the licence expiry node.
     * The name comes first because saveReminder puts userName into each licence ReminderItem.
     */
    private void subscribeReminders() {

        DatabaseRefs.getUserNameRef(user.getUid()).addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(com.google.firebase.database.DataSnapshot dataSnapshot) {

                // Stays null if the name node holds no value; the licence reminders are still
                // built, with a null name.
                userName = dataSnapshot.getValue(String.class);

                // A screen already closed adds no listener that nothing would remove.
                if (isDestroyed()) {
                    return;
                }

                // Each child of the licence node has a licence class as its key and an expiry time
                // in milliseconds as its value. The listener is stored so onDestroy can remove it.
                licenseListener = DatabaseRefs.getUserLicenseExpireRef(user.getUid()).addChildEventListener(new com.google.firebase.database.ChildEventListener() {

                    @Override
                    public void onChildAdded(com.google.firebase.database.DataSnapshot dataSnapshot, String s) {

                        // Added and changed children both go through saveReminder. Its put
                        // replaces an existing entry with the same key, so a changed date
                        // overwrites the old reminder.
                        Long expire = dataSnapshot.getValue(Long.class);
                        saveReminder(dataSnapshot.getKey(), expire);
                    }

                    @Override
                    public void onChildChanged(com.google.firebase.database.DataSnapshot dataSnapshot, String s) {

                        Long expire = dataSnapshot.getValue(Long.class);
                        saveReminder(dataSnapshot.getKey(), expire);
                    }

                    @Override
                    public void onChildMoved(com.google.firebase.database.DataSnapshot dataSnapshot, String s) {}

                    @Override
                    public void onChildRemoved(com.google.firebase.database.DataSnapshot dataSnapshot) {

                        // A deleted licence child drops its entry by the same key; the empty state
                        // is rechecked, since this may remove the last reminder.
                        reminders.remove(dataSnapshot.getKey());
                        reminderAdapter.notifyDataSetChanged();
                        updateEmptyState();
                    }

                    @Override
                    public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {}
                });
            }

            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {}
        });
    }

    /**
     * Maps a licence class key to a reminder type and stores it. For example, "SIM B2" gives type
     * 5, and "SIM D" gives 7.
     */
    private void saveReminder(String key, Long expire) {

        // A key that matches no case keeps type 3, the same as "SIM A".
        Integer type = 3;
        switch (key) {

            case "SIM A":
                type = 3;
                break;

            case "SIM B1":
                type = 4;
                break;

            case "SIM B2":
                type = 5;
                break;

            case "SIM C":
                type = 6;
                break;

            case "SIM D":
                type = 7;
                break;
        }

        // The licence key itself is the map key, so each class has at most one reminder.
        reminders.put(key, new ReminderItem(key, expire, userName, type));
        reminderAdapter.notifyDataSetChanged();
        updateEmptyState();
    }

    /**
     * Both spinners share a pattern. A picked row is resolved back to its map entry, and a hidden
     * mirror text field is filled or emptied so the NotEmpty rule on it reflects whether a real
     * vehicle is chosen.
     */
    private void setupVehicleSpinners() {

        // setup the array for the spinner
        spinVehiclesBike.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                // LinkedHashMap has no index access, so both iterators are advanced position times
                // over the same map and stay aligned. For example, position 2 skips "label" and
                // the first vehicle and lands on the second vehicle.
                Iterator<String> keyIterator = bikeVehicles.keySet().iterator();
                Iterator<Object> valueIterator = bikeVehicles.values().iterator();

                for (int i = 0; i < position; i++) {

                    keyIterator.next();
                    valueIterator.next();
                }

                Object value = valueIterator.next();
                String key = keyIterator.next();

                // Position 0 is the hint row. Only a Contact at a later position counts as a real
                // choice and sets selectedBikeKey.
                if (position != 0 && value instanceof Contact) {

                    // Format the enabled item into the select view
                    selectedBikeKey = key;
                    // Any non-empty text satisfies NotEmpty on this mirror field; the word itself
                    // has no other use in this file.
                    tvSpinVehicleBike.setText("fill");

                } else if (position == 0 && value instanceof String) {

                    //New choice title selected
                    tvSpinVehicleBike.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        // The adapter is built over bikeVehicles, which loadVehicles fills later; the listener
        // above walks the same map.
        bikeAdapter = new VehicleSpinnerAdapter(context, bikeVehicles);
        spinVehiclesBike.setAdapter(bikeAdapter);


        spinVehiclesCar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                // Same walk as for motorcycles, over carVehicles.
                Iterator<String> keyIterator = carVehicles.keySet().iterator();
                Iterator<Object> valueIterator = carVehicles.values().iterator();

                for (int i = 0; i < position; i++) {

                    keyIterator.next();
                    valueIterator.next();
                }

                Object value = valueIterator.next();
                String key = keyIterator.next();

                if (position != 0 && value instanceof Contact) {

                    // Format the enabled item into the select view
                    selectedCarKey = key;
                    // Fills the car mirror field so its NotEmpty rule passes.
                    tvSpinVehicleCar.setText("fill");

                } else if (position == 0 && value instanceof String) {

                    //New choice title selected
                    tvSpinVehicleCar.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        carAdapter = new VehicleSpinnerAdapter(context, carVehicles);
        spinVehiclesCar.setAdapter(carAdapter);
    }

    /**
     * Fills both spinner maps and adds vehicle reminders. Each child of the user's vehicle list
     * names a vehicle record, which is then read once on its own.
     */
    private void loadVehicles() {

        // Inserted before any vehicle, so the hint stays first in both LinkedHashMaps and
        // therefore at spinner position 0.
        this.bikeVehicles.put("label", context.getResources().getString(R.string.label_reminder_vehicle_hint));
        this.carVehicles.put("label", context.getResources().getString(R.string.label_reminder_vehicle_hint));

        // Stored so onDestroy can remove it. Removed and moved children are ignored.
        vehiclesListener = DatabaseRefs.getUserVehiclesRef(user.getUid()).addChildEventListener(new com.google.firebase.database.ChildEventListener() {

            @Override
            public void onChildAdded(com.google.firebase.database.DataSnapshot dataSnapshot, String s) {

                // A single read gets the current record for this vehicle key; later edits arrive
                // through onChildChanged below.
                DatabaseRefs.getVehicleRef(dataSnapshot.getKey()).addListenerForSingleValueEvent(new ValueEventListener() {

                    @Override
                    public void onDataChange(com.google.firebase.database.DataSnapshot dataSnapshot) {

                        VehicleRecord vehicleRecord = dataSnapshot.getValue(VehicleRecord.class);

                        // A record that was deleted or never written has nothing to show.
                        if (vehicleRecord == null) {
                            return;
                        }

                        // A disabled record is skipped entirely when first added.
                        if (vehicleRecord.getEnabled()) {

                            // adding vehicle to the card vehicle list
                            if (vehicleRecord.getCategory() == 1) {

                                // Category 1 goes to the motorcycle spinner and category 2 to the
                                // car spinner; put with the same key replaces an earlier entry.
                                String vKey = dataSnapshot.getKey();
                                bikeVehicles.put(vKey, new Contact(vehicleRecord.getBrand(), vehicleRecord.getType(), vehicleRecord.getNumber(), true));
                                bikeAdapter.notifyDataSetChanged();

                            } else if (vehicleRecord.getCategory() == 2) {

                                String vKey = dataSnapshot.getKey();
                                carVehicles.put(vKey, new Contact(vehicleRecord.getBrand(), vehicleRecord.getType(), vehicleRecord.getNumber(), true));
                                carAdapter.notifyDataSetChanged();

                            }

                            // Add reminder for vehicle stnk
                            if (vehicleRecord.getReg_expire_date() != null)
                                reminders.put(dataSnapshot.getKey() + "_REG", new ReminderItem(dataSnapshot.getKey(), vehicleRecord.getReg_expire_date(), vehicleRecord.getNumber(), vehicleRecord.getBrand(), vehicleRecord.getType(), 1));

                            // Add reminder for vehicle tax
                            if (vehicleRecord.getTax_expire_date() != null)
                                reminders.put(dataSnapshot.getKey() + "_TAX", new ReminderItem(dataSnapshot.getKey(), vehicleRecord.getTax_expire_date(), vehicleRecord.getNumber(), vehicleRecord.getBrand(), vehicleRecord.getType(), 2));

                            // Any registration (type 1) or tax (type 2) reminder for this record
                            // is now in the map under the record key plus _REG or _TAX. For
                            // example, key k gives k_REG and k_TAX. The list and empty state are
                            // refreshed once for both.
                            reminderAdapter.notifyDataSetChanged();
                            updateEmptyState();
                        }
                    }

                    @Override
                    public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {}
                });
            }

            @Override
            public void onChildChanged(com.google.firebase.database.DataSnapshot dataSnapshot, String s) {

                // Re-reads the record when its list entry changes. Unlike the add path, a now-null
                // date removes the matching _REG or _TAX reminder, so cleared dates drop off the
                // list.
                DatabaseRefs.getVehicleRef(dataSnapshot.getKey()).addListenerForSingleValueEvent(new ValueEventListener() {

                    @Override
                    public void onDataChange(com.google.firebase.database.DataSnapshot dataSnapshot) {

                        VehicleRecord vehicleRecord = dataSnapshot.getValue(VehicleRecord.class);

                        // A record that was deleted or never written has nothing to show.
                        if (vehicleRecord == null) {
                            return;
                        }

                        if (vehicleRecord.getEnabled()) {

                            // adding vehicle to the card vehicle list
                            if (vehicleRecord.getCategory() == 1) {

                                String vKey = dataSnapshot.getKey();
                                bikeVehicles.put(vKey, new Contact(vehicleRecord.getBrand(), vehicleRecord.getType(), vehicleRecord.getNumber(), true));
                                bikeAdapter.notifyDataSetChanged();

                            } else if (vehicleRecord.getCategory() == 2) {

                                String vKey = dataSnapshot.getKey();
                                carVehicles.put(vKey, new Contact(vehicleRecord.getBrand(), vehicleRecord.getType(), vehicleRecord.getNumber(), true));
                                carAdapter.notifyDataSetChanged();

                            }

                            // Add reminder for vehicle stnk
                            if (vehicleRecord.getReg_expire_date() != null)
                                reminders.put(dataSnapshot.getKey() + "_REG", new ReminderItem(dataSnapshot.getKey(), vehicleRecord.getReg_expire_date(), vehicleRecord.getNumber(), vehicleRecord.getBrand(), vehicleRecord.getType(), 1));
                            else if (reminders.containsKey(dataSnapshot.getKey() + "_REG")) reminders.remove(dataSnapshot.getKey() + "_REG");

                            // Add reminder for vehicle tax
                            if (vehicleRecord.getTax_expire_date() != null)
                                reminders.put(dataSnapshot.getKey() + "_TAX", new ReminderItem(dataSnapshot.getKey(), vehicleRecord.getTax_expire_date(), vehicleRecord.getNumber(), vehicleRecord.getBrand(), vehicleRecord.getType(), 2));
                            else if (reminders.containsKey(dataSnapshot.getKey() + "_TAX")) reminders.remove(dataSnapshot.getKey() + "_TAX");

                            // Refreshes after both the reminder updates and the removals above.
                            reminderAdapter.notifyDataSetChanged();
                            updateEmptyState();

                        } else {

                            // A record that is now disabled is taken out of whichever spinner map
                            // holds it, checking motorcycles first.
                            if (bikeVehicles.containsKey(dataSnapshot.getKey())) {

                                bikeVehicles.remove(dataSnapshot.getKey());
                                bikeAdapter.notifyDataSetChanged();

                            } else if (carVehicles.containsKey(dataSnapshot.getKey())) {

                                carVehicles.remove(dataSnapshot.getKey());
                                carAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {}
                });
            }

            @Override
            public void onChildRemoved(com.google.firebase.database.DataSnapshot dataSnapshot) {}

            @Override
            public void onChildMoved(com.google.firebase.database.DataSnapshot dataSnapshot, String s) {}

            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {}
        });
    }

    /**
     * Saves the page that is open. Page 0 writes the licence expiry and type; page 1 writes the
     * registration and tax dates for the vehicle chosen in the current category.
     */
    private void submitForm() {

        // Cleared before each run so that a true left over from an earlier save cannot pass this
        // one. The check below relies on the listener having set the flag by the time validate()
        // returns.
        validationPassed = false;
        validator.validate();

        if (validationPassed) {

            // currentPage is kept in step with the flipper by showPage, so 0 is the rider page and
            // 1 is the vehicle page.
            if (currentPage == 0) {

                analytics.logButtonSelect("reminder_addRider");
                // Writes the date from the picker and the type from the radio group.
                DatabaseWriter.setSimExpireDate(user.getUid(), simExpire, selectedType);

            } else if (currentPage == 1) {

                if (isMotorcycle) {

                    analytics.logButtonSelect("reminder_addVehicleBike");
                    // Uses the key set by the motorcycle spinner listener and the two dates picked
                    // for that category.
                    DatabaseWriter.updateVehicleExpireDates(user.getUid(), selectedBikeKey, bikeStnkExpire, bikeTaxExpire);

                } else {

                    analytics.logButtonSelect("reminder_addVehicleCar");
                    DatabaseWriter.updateVehicleExpireDates(user.getUid(), selectedCarKey, carStnkExpire, carTaxExpire);
                }
            }

            // The form closes only after a passing validation; on failure it stays open with the
            // errors shown.
            toggleFormPanel();
        }
    }

    /**
     * One picker serves all five date rows; dateTarget and isMotorcycle decide which field
     * receives the date.
     */
    private void setupDatePicker() {

        datePicker = new DatePickerHelper(ReminderActivity.this, ReminderActivity.class, new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                // Set selected date into TextView
                DateTime selectedDate = new DateTime(year, monthOfYear + 1, dayOfMonth, 23, 59, 59, 59);
                // Picker months are zero-based and Joda months start at 1, so picking March
                // arrives as 2 and becomes 3. The time is set to 23:59:59 so the whole chosen day
                // falls before the expiry.
                if (dateTarget == 1) {
                    simExpire = selectedDate.getMillis();
                    tvDateSIM.setText(DatePickerHelper.formatDate(simExpire, "dd MMMM yyyy"));

                } else if (dateTarget == 2) {
                    if (isMotorcycle) {
                        bikeStnkExpire = selectedDate.getMillis();
                        tvDateSTNKBike.setText(DatePickerHelper.formatDate(bikeStnkExpire, "dd MMMM yyyy"));
                    } else {
                        carStnkExpire = selectedDate.getMillis();
                        tvDateSTNKCar.setText(DatePickerHelper.formatDate(carStnkExpire, "dd MMMM yyyy"));
                    }

                } else if (dateTarget == 3) {
                    if (isMotorcycle) {
                        bikeTaxExpire = selectedDate.getMillis();
                        tvDateTaxBike.setText(DatePickerHelper.formatDate(bikeTaxExpire, "dd MMMM yyyy"));
                    } else {
                        carTaxExpire = selectedDate.getMillis();
                        tvDateTaxCar.setText(DatePickerHelper.formatDate(carTaxExpire, "dd MMMM yyyy"));
                    }

                }
            }
        });
    }

    /**
     * Turns the checked radio button into a licence type of 3 to 7, on the same scale saveReminder
     * uses for "SIM A" to "SIM D".
     */
    private void setupTypeRadio() {

        rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                if (i == R.id.rA) {
                    selectedType = 3;
                } else if (i == R.id.rB1) {
                    selectedType = 4;
                } else if (i == R.id.rB2) {
                    selectedType = 5;
                } else if (i == R.id.rC) {
                    selectedType = 6;
                } else if (i == R.id.rD) {
                    selectedType = 7;
                }
                // clearCheck in resetForm comes here with -1: no type is chosen, so the field is
                // emptied and the NotEmpty rule asks for one.
                if (i == -1) {
                    tvTypeSIM.setText("");
                    return;
                }
                // Marks the hidden type field as filled so its NotEmpty rule passes.
                tvTypeSIM.setText("fill");
            }
        });
    }

    /**
     * stepOne selects the forward slide pair; any other value selects the backward pair.
     */
    private void animatePageFlip(int target) {
        // Animate forward transition
        if (target == stepOne) {
            vfReminder.setInAnimation(context, R.anim.anim_slide_out_right);
            vfReminder.setOutAnimation(context, R.anim.anim_slide_out_left);

        } else {
            // Animate backward transition
            vfReminder.setInAnimation(context, R.anim.anim_slide_in_left);
            vfReminder.setOutAnimation(context, R.anim.anim_slide_in_right);
        }
    }

    /**
     * Only pages 0 and 1 are reachable. For example, with page 0 shown, target 1 plays the forward
     * flip and shows child 1, while target 0 returns with nothing changed.
     */
    private void showPage(int target) {

        // check if page is current, needs to change page & forward motion
        if (target != currentPage && target == stepOneAlt) {

            animatePageFlip(stepOne);

            // check if page is current, needs to change page & backward motion
        } else if (target != currentPage && target == stepZero) animatePageFlip(stepTwo);

        else {

            return;
        }

        // Child index and page number are the same value, so currentPage matches the visible
        // child.
        vfReminder.setDisplayedChild(target);
        currentPage = target;
    }

    /**
     * Marks the rider tab (true) or the vehicle tab (false) as selected by setting the icon and
     * label together.
     */
    private void selectTab(boolean left) {

        if (left) {

            ivRider.setSelected(true);
            tvRider.setSelected(true);
            ivVehicle.setSelected(false);
            tvVehicle.setSelected(false);

        } else {

            ivRider.setSelected(false);
            tvRider.setSelected(false);
            ivVehicle.setSelected(true);
            tvVehicle.setSelected(true);
        }
    }

    /**
     * The show set slides the form up from the bottom, fades the dim layer and the button, and
     * scales the button from 0.7. The hide set slides the selected toolbar from the top and
     * animates the coordinator's bounds.
     */
    private void createTransitions() {

        // Milliseconds, shared by both sets.
        long duration = 200;

        showTransition = new TransitionSet().addTransition(new com.transitionseverywhere.Slide(Gravity.BOTTOM)
                .addTarget(rlCanvasReminderAdd)).addTransition(new Fade().addTarget(rlDimWindow))
                .addTransition(new Fade().addTarget(fabReminder))
                .addTransition(new com.transitionseverywhere.extra.Scale(0.7f).addTarget(fabReminder))
                .setDuration(duration);

        hideTransition = new TransitionSet().addTransition(new com.transitionseverywhere.Slide(Gravity.TOP)
                .addTarget(tSelectedReminder)).addTransition(new ChangeBounds().addTarget(clReminder))
                .setDuration(duration);
    }

    /**
     * An open selected panel is closed first, so the two panels are never shown at once.
     */
    private void toggleFormPanel() {

        if (selectedPanelVisible) {

            reminderAdapter.clearSelection();
            toggleSelectedPanel();
        }

        // The same call opens and closes the form, so each caller toggles it rather than setting a
        // state.
        formVisible = !formVisible;

        // The transition must start before the visibility changes, so the changes below are
        // animated instead of applied instantly.
        TransitionManager.beginDelayedTransition(clReminder, showTransition);
        rlCanvasReminderAdd.setVisibility(formVisible ? View.VISIBLE : View.GONE);
        rlDimWindow.setVisibility(formVisible ? View.VISIBLE : View.GONE);
        // The button is hidden while the form is open and returns when the form closes.
        fabReminder.setVisibility(formVisible ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows or hides the selected-reminder toolbar, animated within the root layout.
     */
    public void toggleSelectedPanel() {

        selectedPanelVisible = !selectedPanelVisible;
        TransitionManager.beginDelayedTransition(activity_reminder, hideTransition);
        tSelectedReminder.setVisibility(selectedPanelVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Clears every shown field, including the hidden mirrors, so each NotEmpty rule fails until a
     * value is chosen again.
     */
    private void resetForm() {

        rGroup.clearCheck();
        tvDateSIM.setText("");
        tvDateSTNKBike.setText("");
        tvDateTaxBike.setText("");
        // Returns the spinner to the hint row at position 0.
        spinVehiclesBike.setSelection(0);
        tvSpinVehicleBike.setText("");
        tvDateSTNKCar.setText("");
        tvDateTaxCar.setText("");
        spinVehiclesCar.setSelection(0);
        tvSpinVehicleCar.setText("");
    }

    /**
     * Shows the empty layout when the map has no entries and the list layout otherwise; every add
     * or remove path calls it.
     */
    public void updateEmptyState() {

        if (reminders.size() == stepZero) {

            lilReminderEmpty.setVisibility(View.VISIBLE);
            rlReminderAvailable.setVisibility(View.GONE);

        } else if (reminders.size() != stepZero) {

            // counter overview
            rlReminderAvailable.setVisibility(View.VISIBLE);
            lilReminderEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * The switcher holds two children, motorcycle then car; the chosen category's child is shown.
     */
    public void updateVehicleCategory() {

        // Motorcycle slides in from one side and car from the other, to match the order of the two
        // children.
        if (isMotorcycle) {

            vsVehicleCategory.setInAnimation(context, R.anim.anim_slide_out_right);
            vsVehicleCategory.setOutAnimation(context, R.anim.anim_slide_out_left);
            vsVehicleCategory.setDisplayedChild(0);

        } else {

            vsVehicleCategory.setInAnimation(context, R.anim.anim_slide_in_left);
            vsVehicleCategory.setOutAnimation(context, R.anim.anim_slide_in_right);
            vsVehicleCategory.setDisplayedChild(1);
        }
    }

    // ___________________________________________
    //   ANNOTATIONS
    // -------------------------------------------

    @Override
    public void onValidationSucceeded() {

        // Read by submitForm right after validate().
        validationPassed = true;
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {

        // Each failed view gets its error inline where possible; any other view kind falls back to
        // a long toast.
        validationPassed = false;

        for (ValidationError error : errors) {
            View view = error.getView();
            // Gathers every failed rule on this view into one message.
            String message = error.getCollatedErrorMessage(view.getContext());

            // Display error messages
            if (view instanceof TextView) {

                // setError shows the message on the field itself, including the read-only date and
                // mirror fields.
                TextView et_error = (TextView) view;
                et_error.setError(message);

            } else if (view instanceof EditText) {

                EditText et_error = (EditText) view;
                et_error.setError(message);

            } else {

                Toast.makeText(view.getContext(), message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Opens a fresh form. Fields are reset, the rider page and tab are selected, the category goes
     * back to motorcycle, and the panel is toggled last so it appears already cleared.
     */
    @OnClick
    public void fabReminder() {

        resetForm();
        showPage(stepZero);
        svReminderAdd.smoothScrollTo(stepZero, stepZero);
        selectTab(true);
        vehicleMotor();
        toggleFormPanel();
    }

    /**
     * Tapping the dimmed area closes the form, the same as Back.
     */
    @OnClick
    public void rlDimWindow() {

        toggleFormPanel();
    }

    @OnClick
    public void tvSave() {

        submitForm();
    }

    /**
     * Shows the rider page, scrolls to the top and marks the rider tab.
     */
    @OnClick
    public void lilRider() {

        showPage(stepZero);
        svReminderAdd.smoothScrollTo(stepZero, stepZero);
        selectTab(true);
    }

    /**
     * Shows the vehicle page and marks its tab; stepOneAlt is the vehicle page index.
     */
    @OnClick
    public void lilVehicle() {

        showPage(stepOneAlt);
        svReminderAdd.smoothScrollTo(stepZero, stepZero);
        selectTab(false);
    }

    /**
     * Sets the target to 1 before showing the picker, so onDateSet fills the licence date.
     */
    @OnClick
    public void tvDateSIM() {

        dateTarget = stepOne;
        datePicker.showPicker("SIM");
    }

    @OnClick
    public void tvDateSTNKBike() {

        dateTarget = stepTwo;
        datePicker.showPicker("STNK");
    }

    @OnClick
    public void tvDateTaxBike() {

        dateTarget = stepThree;
        datePicker.showPicker("TAX");
    }

    /**
     * Car rows share targets 2 and 3 with the bike rows; isMotorcycle tells them apart in
     * onDateSet.
     */
    @OnClick
    public void tvDateSTNKCar() {

        dateTarget = stepTwo;
        datePicker.showPicker("STNK");
    }

    @OnClick
    public void tvDateTaxCar() {

        dateTarget = stepThree;
        datePicker.showPicker("TAX");
    }

    @OnClick
    public void rlBack() {

        onBackPressed();
    }

    /**
     * Disables the chosen category's label and enables the other one, so the disabled label shows
     * the current choice. isMotorcycle is set before updateVehicleCategory reads it.
     */
    @OnClick
    public void vehicleMotor() {

        tvVehicleMotor.setEnabled(false);
        tvVehicleCar.setEnabled(true);
        svReminderAdd.smoothScrollTo(stepZero, stepZero);
        isMotorcycle = true;
        updateVehicleCategory();
    }

    @OnClick
    public void vehicleCar() {

        tvVehicleMotor.setEnabled(true);
        tvVehicleCar.setEnabled(false);
        svReminderAdd.smoothScrollTo(stepZero, stepZero);
        isMotorcycle = false;
        updateVehicleCategory();
    }

    @Override
    public void onBackPressed() {

        // Back closes the form first, then the selected panel. It leaves the screen only when
        // neither is open.
        if (!formVisible && !selectedPanelVisible) {

            super.onBackPressed();
            overridePendingTransition(R.anim.anim_open_scale_half, R.anim.anim_close_translate);

        } else if (formVisible) {

            toggleFormPanel();

        } else if (selectedPanelVisible) {

            reminderAdapter.clearSelection();
            toggleSelectedPanel();
        }
    }

    /**
     * Every finish, including the redirect to onboarding, plays the closing animation pair.
     */
    @Override
    public void finish() {

        super.finish();
        overridePendingTransition(R.anim.anim_open_scale_half, R.anim.anim_close_translate);
    }

    /**
     * Removes the two listeners kept in fields. The null checks also keep user from being
     * dereferenced when initialize returned early without a user.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        if (licenseListener != null) {
            DatabaseRefs.getUserLicenseExpireRef(user.getUid()).removeEventListener(licenseListener);
        }
        if (vehiclesListener != null) {
            DatabaseRefs.getUserVehiclesRef(user.getUid()).removeEventListener(vehiclesListener);
        }
    }

    @BindView(R.id.tvSelectedTitle) public TextView tvSelectedTitle;

    @BindView(R.id.lilDelete) public LinearLayout lilDelete;

    @BindView(R.id.rvReminder) RecyclerView rvReminder;

    @BindView(R.id.activity_reminder) RelativeLayout activity_reminder;

    @BindView(R.id.tReminder) Toolbar tReminder;

    @BindView(R.id.clReminder) CoordinatorLayout clReminder;

    @BindView(R.id.fabReminder) FloatingActionButton fabReminder;

    @BindView(R.id.svReminderAdd) ScrollView svReminderAdd;

    @BindView(R.id.tvSave) TextView tvSave;

    @BindView(R.id.vfReminder) ViewFlipper vfReminder;

    @BindView(R.id.ivRider) ImageView ivRider, ivVehicle;

    @BindView(R.id.tvRider) TextView tvRider, tvVehicle;

    @BindView(R.id.lilRider) LinearLayout lilRider, lilVehicle, lilReminderEmpty;

    @BindView(R.id.rlReminderAvailable) RelativeLayout rlReminderAvailable, rlCanvasReminderAdd, rlDimWindow, tSelectedReminder;

    @BindView(R.id.rGroup) RadioGroup rGroup;

    @BindView(R.id.rA) RadioButton rA, rB1, rB2, rC, rD;

    /**
     * Saripaar checks these fields for empty text on each save; onValidationFailed shows the
     * message on each field that fails.
     */
    @NotEmpty(messageResId = R.string.edit_empty_error)
    @BindView(R.id.tvDateSIM) TextView tvDateSIM, tvTypeSIM;

    @NotEmpty(messageResId = R.string.edit_empty_error)
    @BindView(R.id.tvDateSTNKBike) TextView tvDateSTNKBike, tvDateTaxBike;

    @NotEmpty(messageResId = R.string.edit_empty_error)
    @BindView(R.id.tvDateSTNKCar) TextView tvDateSTNKCar, tvDateTaxCar;

    @BindView(R.id.spinVehiclesBike) Spinner spinVehiclesBike;

    /**
     * Hidden mirror of the motorcycle spinner, filled by the spinner listener only when a real
     * vehicle row is picked.
     */
    @NotEmpty(messageResId = R.string.edit_empty_error)
    @BindView(R.id.tvSpinVehicleBike) TextView tvSpinVehicleBike;

    @BindView(R.id.spinVehiclesCar) Spinner spinVehiclesCar;

    /**
     * Hidden mirror of the car spinner, handled the same way as the motorcycle one.
     */
    @NotEmpty(messageResId = R.string.edit_empty_error)
    @BindView(R.id.tvSpinVehicleCar) TextView tvSpinVehicleCar;

    @BindView(R.id.tvVehicleMotor) TextView tvVehicleMotor, tvVehicleCar;

    @BindView(R.id.vsVehicleCategory) ViewSwitcher vsVehicleCategory;
}

/*
 * Shows the signed-in user's enabled vehicles and lets them add a bike or a car with number,
 * brand, type, year and an optional photo. initVehicle wires everything together: a child listener
 * on the user's vehicle list looks up each vehicle record and its service entry, then fills the
 * vehicles map that VehicleAdapter displays. A brands listener builds the two brand spinners, and
 * picking a brand fills its type spinner. Each spinner choice is copied into a TextView, and
 * Saripaar validates those TextViews before the add methods save their text. A photo goes through
 * the permission check, the camera or gallery, cropping and resizing, and a Firebase Storage
 * upload before the record is written. isBikeMode decides which form a photo belongs to.
 */
package com.jaldanix.rider.app.activities;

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
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.transitionseverywhere.ChangeBounds;
import com.transitionseverywhere.Fade;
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
import com.jaldanix.rider.app.adapters.SimpleItemSpinnerAdapter;
import com.jaldanix.rider.app.adapters.VehicleAdapter;
import com.jaldanix.rider.app.data.DatabaseRefs;
import com.jaldanix.rider.app.data.DatabaseWriter;
import com.jaldanix.rider.app.models.Contact;
import com.jaldanix.rider.app.models.NamedFlag;
import com.jaldanix.rider.app.models.dialogs.DialogChatRoomGallery;
import com.jaldanix.rider.app.models.firebase.VehicleRecord;
import com.jaldanix.rider.app.util.AnalyticsLogger;
import com.jaldanix.rider.app.util.ImageResizer;
import com.jaldanix.rider.app.util.RoundedCornersTransform;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class VehicleActivity extends AppCompatActivity implements Validator.ValidationListener {

    /**
     * Read once in initVehicle; every later getUid() call relies on it being non-null, so the
     * screen needs a signed-in user.
     */
    private FirebaseUser currentUser;
    /**
     * The application context, not the activity, so it is used for resources, toasts and
     * animations but never to show dialogs.
     */
    private Context context;

    private ProgressDialog progressDialog;
    private Validator validator;
    /**
     * Set by onValidationSucceeded or onValidationFailed; the add methods clear it, run validate()
     * and read it straight after, so they rely on the callback firing before validate() returns.
     */
    private boolean isFormValid;
    /**
     * True while the bike form is shown; switchAddForm sets it, and the crop result uses it to
     * choose which photo slot to fill.
     */
    private boolean isBikeMode;
    private AnalyticsLogger analytics;

    /**
     * Content URI inserted into MediaStore before the camera starts; result case 2 reads the
     * captured file path back from it.
     */
    private Uri cameraPhotoUri;
    /**
     * File URI of the resized bike photo, uploaded when the bike form is saved.
     */
    private Uri bikePhotoUri;
    private Uri carPhotoUri;

    /**
     * Set when a cropped photo lands in the slot and cleared by resetForm; the save only uploads
     * when the flag is set and the URI is non-null.
     */
    private boolean hasBikePhoto;
    private boolean hasCarPhoto;

    /**
     * Track the two overlay panels; the toggle methods flip these, and onBackPressed checks them
     * to decide what Back closes.
     */
    private boolean isAddPanelShown;
    private boolean isSelectedPanelShown;

    /**
     * Built once in setupTransitions and reused on every toggle, so both directions of a panel
     * animate the same way.
     */
    private TransitionSet addTransition;
    private TransitionSet selectedTransition;

    /**
     * Created in setupVehicleList over the vehicles map; the database callbacks notify it after
     * each change to that map.
     */
    private VehicleAdapter vehicleAdapter;

    /**
     * The database listeners this screen keeps, removed in onDestroy.
     */
    private ChildEventListener vehiclesListener;
    /**
     * Kept so onDestroy can detach it, because it is a continuing listener that fires on every
     * change to the brands node.
     */
    private ValueEventListener brandsListener;

    @NotEmpty(messageResId = R.string.edit_empty_error)
    @BindView(R.id.etNumberBike) EditText etNumberBike;

    @NotEmpty(messageResId = R.string.edit_empty_error)
    @BindView(R.id.etNumberCar) EditText etNumberCar;

    @NotEmpty(messageResId = R.string.edit_empty_error)
    @BindView(R.id.tvSpinBrandBike) TextView tvSpinBrandBike;

    @NotEmpty(messageResId = R.string.edit_empty_error)
    @BindView(R.id.tvSpinBrandCar) TextView tvSpinBrandCar;

    @NotEmpty(messageResId = R.string.edit_empty_error)
    @BindView(R.id.tvSpinTypeBike) TextView tvSpinTypeBike;

    @NotEmpty(messageResId = R.string.edit_empty_error)
    @BindView(R.id.tvSpinTypeCar) TextView tvSpinTypeCar;

    @NotEmpty(messageResId = R.string.edit_empty_error)
    @BindView(R.id.tvSpinYearBike) TextView tvSpinYearBike;

    @NotEmpty(messageResId = R.string.edit_empty_error)
    @BindView(R.id.tvSpinYearCar) TextView tvSpinYearCar;

    /**
     * Show the chosen photo, or the add-photo drawable when none is chosen.
     */
    @BindView(R.id.ivPhotoVehicleBike) ImageView ivPhotoVehicleBike;
    @BindView(R.id.ivPhotoVehicleCar) ImageView ivPhotoVehicleCar;

    @BindView(R.id.svVehicleAdd) ScrollView svVehicleAdd;
    /**
     * Child 0 is the bike form and child 1 the car form, as switchAddForm uses them.
     */
    @BindView(R.id.vsVehicleAddForm) ViewSwitcher vsVehicleAddForm;

    @BindView(R.id.activity_vehicle) RelativeLayout activity_vehicle;
    @BindView(R.id.clVehicle) CoordinatorLayout clVehicle;
    @BindView(R.id.tVehicle) Toolbar tVehicle;
    @BindView(R.id.lilVehicleEmpty) LinearLayout lilVehicleEmpty;
    @BindView(R.id.rlVehicleAvailable) RelativeLayout rlVehicleAvailable;
    @BindView(R.id.tvSelectedTitle) TextView tvSelectedTitle;
    @BindView(R.id.fabVehicle) FloatingActionButton fabVehicle;
    @BindView(R.id.rlCanvasVehicleAdd) RelativeLayout rlCanvasVehicleAdd;
    @BindView(R.id.rlDimWindow) RelativeLayout rlDimWindow;

    @BindView(R.id.tvVehicleMotor) TextView tvVehicleMotor;
    @BindView(R.id.tvVehicleCar) TextView tvVehicleCar;
    @BindView(R.id.tSelectedVehicle) RelativeLayout tSelectedVehicle;
    @BindView(R.id.lilDelete) LinearLayout lilDelete;
    @BindView(R.id.rvVehicle) RecyclerView rvVehicle;

    /**
     * Each spinner's position 0 is a hint string and positions above it are NamedFlag items; the
     * listeners rely on this layout when they cast.
     */
    @BindView(R.id.spinBrandBike) Spinner spinBrandBike;
    @BindView(R.id.spinBrandCar) Spinner spinBrandCar;
    @BindView(R.id.spinTypeBike) Spinner spinTypeBike;
    @BindView(R.id.spinTypeCar) Spinner spinTypeCar;
    @BindView(R.id.spinYearBike) Spinner spinYearBike;
    @BindView(R.id.spinYearCar) Spinner spinYearCar;

    /**
     * Keyed by vehicle snapshot key and passed to VehicleAdapter. LinkedHashMap keeps the order in
     * which entries first arrived, and a put on an existing key updates the entry in place without
     * moving it.
     */
    private Map<String, Contact> vehicles = new LinkedHashMap<>();

    public TextView getTvSelectedTitle() {
        return tvSelectedTitle;
    }

    public LinearLayout getLilDelete() {
        return lilDelete;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle);
        // Pairs with the exit animation set in finish and onBackPressed.
        overridePendingTransition(R.anim.anim_open_translate, R.anim.anim_close_scale_half);

        // Must run before initVehicle, which reads the bound views straight away.
        ButterKnife.bind(this);
        initVehicle();
    }

    /**
     * Order matters only in part: the vehicle listener's callbacks use vehicleAdapter, but
     * Firebase delivers them later on the main thread, by which time setupVehicleList has created
     * it. updateEmptyState runs first so the empty view shows until data arrives.
     */
    private void initVehicle() {
        currentUser = FirebaseAuth.getInstance().getCurrentUser();
        context = getApplicationContext();
        analytics = new AnalyticsLogger(context);

        tVehicle.setTitle(getResources().getString(R.string.label_vehicle_toolbar));

        validator = new Validator(this);
        validator.setValidationListener(this);

        listenVehicleChanges();
        updateEmptyState();
        setupVehicleList();
        loadBrands();

        setupTransitions();
    }

    private void listenVehicleChanges() {
        // Three reads in a row: each key under the user's vehicle list leads to the vehicle
        // record, and an enabled record leads to a one-shot read of its service reference. Only
        // then is the entry stored and the list refreshed.
        vehiclesListener = DatabaseRefs.getUserVehiclesRef(currentUser.getUid()).addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(final DataSnapshot vehicleSnapshot, String s) {
                // One-shot read, so later edits to this record reach the screen only through
                // onChildChanged on the user's list.
                DatabaseRefs.getVehicleRef(vehicleSnapshot.getKey()).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        final VehicleRecord vehicle = snapshot.getValue(VehicleRecord.class);
                        if (vehicle != null) {
                            // Disabled vehicles are never added on first load.
                            if (vehicle.getEnabled()) {
                                DatabaseRefs.getVehicleServiceRef(snapshot.getKey()).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        // Both branches store the same brand, type and number;
                                        // only the last Contact argument differs. It is false when
                                        // a service entry exists and true when none does.
                                        if (dataSnapshot.exists()) {
                                            // The key comes from the service snapshot, not from
                                            // the vehicle snapshot.
                                            vehicles.put(dataSnapshot.getKey(),
                                                    new Contact(
                                                            vehicle.getBrand(),
                                                            vehicle.getType(),
                                                            vehicle.getNumber(),
                                                            false));

                                            updateEmptyState();
                                            vehicleAdapter.notifyDataSetChanged();
                                        } else {
                                            vehicles.put(dataSnapshot.getKey(),
                                                    new Contact(
                                                            vehicle.getBrand(),
                                                            vehicle.getType(),
                                                            vehicle.getNumber(),
                                                            true));

                                            updateEmptyState();
                                            vehicleAdapter.notifyDataSetChanged();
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
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            }

            @Override
            public void onChildChanged(final DataSnapshot vehicleSnapshot, String s) {
                // Re-reads the whole vehicle record because the changed child under the user's
                // list doesn't carry the vehicle data itself.
                DatabaseRefs.getVehicleRef(vehicleSnapshot.getKey()).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        final VehicleRecord vehicle = snapshot.getValue(VehicleRecord.class);
                        // A record that was deleted or never written has nothing to show.
                        if (vehicle == null) {
                            return;
                        }
                        // A vehicle that is now disabled leaves the list; an enabled one is stored
                        // again with fresh data and service state.
                        if (!vehicle.getEnabled()) {
                            // Walks the map keys in order to find the adapter position of the
                            // removed key, bounded by the map size. Example: keys [a, b, c] and
                            // key b gives i = 1. The walk has to happen before the remove below,
                            // because the key's position can't be found once it is gone.
                            Iterator<String> iterator = vehicles.keySet().iterator();
                            for (int i = 0; i < vehicles.size(); i++) {
                                if (snapshot.getKey().equals(iterator.next())) {
                                    vehicleAdapter.notifyItemRemoved(i);
                                    break;
                                }
                            }

                            // If the key was never in the map, nothing was notified and this
                            // remove does nothing.
                            vehicles.remove(snapshot.getKey());

                            updateEmptyState();
                        } else {
                            DatabaseRefs.getVehicleServiceRef(snapshot.getKey()).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot serviceSnapshot) {
                                    if (serviceSnapshot.exists()) {
                                        // An existing key keeps its place in the LinkedHashMap, so
                                        // an edited vehicle stays where it was in the list.
                                        vehicles.put(serviceSnapshot.getKey(),
                                                new Contact(
                                                        vehicle.getBrand(),
                                                        vehicle.getType(),
                                                        vehicle.getNumber(),
                                                        false));

                                        updateEmptyState();
                                        vehicleAdapter.notifyDataSetChanged();
                                    } else {
                                        vehicles.put(serviceSnapshot.getKey(),
                                                new Contact(
                                                        vehicle.getBrand(),
                                                        vehicle.getType(),
                                                        vehicle.getNumber(),
                                                        true));

                                        updateEmptyState();
                                        vehicleAdapter.notifyDataSetChanged();
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {

                                }
                            });
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    private void setupVehicleList() {
        // The adapter gets the same map instance and this activity, so the two share the data.
        vehicleAdapter = new VehicleAdapter(currentUser.getUid(), vehicles, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,
                false);
        // With reverse layout, adapter position 0 sits at the bottom, so vehicles added later
        // appear above earlier ones.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        rvVehicle.setLayoutManager(layoutManager);
        rvVehicle.setItemAnimator(new DefaultItemAnimator());
        rvVehicle.setAdapter(vehicleAdapter);
    }

    private void loadBrands() {
        // Expects children "bike" and "car", each holding brand keys whose child keys are type
        // names. A value listener, so both spinner sets are rebuilt each time the brands node
        // changes.
        brandsListener = DatabaseRefs.getBrandsRef().addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each brand maps to its sorted list of types
                final Map<String, List<String>> bikeBrands = new TreeMap<>();
                // TreeMap keeps the brands in alphabetical key order, which sets the spinner
                // order.
                final Map<String, List<String>> carBrands = new TreeMap<>();

                for (DataSnapshot brandSnapshot : dataSnapshot.child("bike").getChildren()) {
                    List<String> types = new ArrayList<>();
                    for (DataSnapshot typeSnapshot : brandSnapshot.getChildren()) {
                        types.add(typeSnapshot.getKey());
                    }
                    // Types are sorted as well, so the type spinner lists them alphabetically.
                    Collections.sort(types);
                    bikeBrands.put(brandSnapshot.getKey(), types);
                }

                for (DataSnapshot brandSnapshot : dataSnapshot.child("car").getChildren()) {
                    List<String> types = new ArrayList<>();
                    for (DataSnapshot typeSnapshot : brandSnapshot.getChildren()) {
                        types.add(typeSnapshot.getKey());
                    }
                    Collections.sort(types);
                    carBrands.put(brandSnapshot.getKey(), types);
                }

                loadBikeBrandSpinner(bikeBrands);
                loadCarBrandSpinner(carBrands);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // The years don't depend on the database, so they are set up straight away rather than
        // inside the callback.
        setupYearSpinners();
    }

    /**
     * Rebuilds the list, the listener and a new adapter on each call, so a brands update replaces
     * the old choices.
     */
    private void loadBikeBrandSpinner(final Map<String, List<String>> types) {
        // Position 0 holds the hint text, the rest are NamedFlag items
        final List brands = new ArrayList<>();
        brands.add(context.getResources().getString(R.string.label_vehicle_add_brand_hint));
        for (String brand : types.keySet()) {
            brands.add(new NamedFlag(brand, true));
        }

        spinBrandBike.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the hint string and can't be cast to NamedFlag, so it only clears
                // the TextView, which makes validation fail until a brand is picked.
                if (i != 0) {
                    if (((NamedFlag) brands.get(i)).isEnabled()) {
                        String selectedBrand = ((NamedFlag) brands.get(i)).getName();
                        tvSpinBrandBike.setText(selectedBrand);
                        // Fills the type spinner with this brand's sorted types from the map built
                        // in loadBrands.
                        loadBikeTypeSpinner(types.get(selectedBrand));
                    } else {
                        // An item not enabled is refused: the TextView is cleared, the spinner
                        // goes back to the hint, and a toast explains why.
                        if (!((NamedFlag) brands.get(i)).isEnabled()) {
                            tvSpinBrandBike.setText("");
                            spinBrandBike.setSelection(0);
                            Toast.makeText(context, context.getResources()
                                            .getString(R.string.label_vehicle_add_hint_full_item_spinner),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    tvSpinBrandBike.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        SimpleItemSpinnerAdapter brandAdapter = new SimpleItemSpinnerAdapter(context, brands);
        spinBrandBike.setAdapter(brandAdapter);
    }

    /**
     * Same as the bike brand spinner, but for the car form; it writes tvSpinBrandCar and fills the
     * car type spinner.
     */
    private void loadCarBrandSpinner(final Map<String, List<String>> types) {
        final List brands = new ArrayList<>();
        brands.add(context.getResources().getString(R.string.label_vehicle_add_brand_hint));
        for (String brand : types.keySet()) {
            brands.add(new NamedFlag(brand, true));
        }

        spinBrandCar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i != 0) {
                    if (((NamedFlag) brands.get(i)).isEnabled()) {
                        String selectedBrand = ((NamedFlag) brands.get(i)).getName();
                        tvSpinBrandCar.setText(selectedBrand);
                        loadCarTypeSpinner(types.get(selectedBrand));
                    } else {
                        if (!((NamedFlag) brands.get(i)).isEnabled()) {
                            tvSpinBrandCar.setText("");
                            spinBrandCar.setSelection(0);
                            Toast.makeText(context, context.getResources()
                                            .getString(R.string.label_vehicle_add_hint_full_item_spinner),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    tvSpinBrandCar.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        SimpleItemSpinnerAdapter brandAdapter = new SimpleItemSpinnerAdapter(context, brands);
        spinBrandCar.setAdapter(brandAdapter);
    }

    /**
     * Called each time a bike brand is chosen; it replaces the type spinner's items and listener
     * with those for that brand.
     */
    private void loadBikeTypeSpinner(List<String> types) {
        final List typeItems = new ArrayList<>();
        typeItems.add(context.getResources().getString(R.string.label_vehicle_add_type_hint));
        for (String type : types) {
            typeItems.add(new NamedFlag(type, true));
        }

        spinTypeBike.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Index 0 is the hint; any other index is a NamedFlag whose name becomes the
                // chosen type.
                if (i != 0) {
                    if (((NamedFlag) typeItems.get(i)).isEnabled()) {
                        tvSpinTypeBike.setText(((NamedFlag) typeItems.get(i)).getName());
                    } else {
                        if (!((NamedFlag) typeItems.get(i)).isEnabled()) {
                            tvSpinTypeBike.setText("");
                            spinTypeBike.setSelection(0);
                            Toast.makeText(context, context.getResources()
                                            .getString(R.string.label_vehicle_add_hint_full_item_spinner),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    tvSpinTypeBike.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        SimpleItemSpinnerAdapter typeAdapter = new SimpleItemSpinnerAdapter(context, typeItems);
        spinTypeBike.setAdapter(typeAdapter);
    }

    /**
     * Car counterpart of loadBikeTypeSpinner, filling tvSpinTypeCar.
     */
    private void loadCarTypeSpinner(List<String> types) {
        final List typeItems = new ArrayList<>();
        typeItems.add(context.getResources().getString(R.string.label_vehicle_add_type_hint));
        for (String type : types) {
            typeItems.add(new NamedFlag(type, true));
        }

        spinTypeCar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i != 0) {
                    if (((NamedFlag) typeItems.get(i)).isEnabled()) {
                        tvSpinTypeCar.setText(((NamedFlag) typeItems.get(i)).getName());
                    } else {
                        if (!((NamedFlag) typeItems.get(i)).isEnabled()) {
                            tvSpinTypeCar.setText("");
                            spinTypeCar.setSelection(0);
                            Toast.makeText(context, context.getResources()
                                            .getString(R.string.label_vehicle_add_hint_full_item_spinner),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    tvSpinTypeCar.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        SimpleItemSpinnerAdapter typeAdapter = new SimpleItemSpinnerAdapter(context, typeItems);
        spinTypeCar.setAdapter(typeAdapter);
    }

    /**
     * Both year spinners hold the same items but use separate lists, so each listener indexes its
     * own list.
     */
    private void setupYearSpinners() {
        final List bikeYears = new ArrayList<>();
        final List carYears = new ArrayList<>();

        bikeYears.add(context.getResources().getString(R.string.label_vehicle_add_year_hint));
        carYears.add(context.getResources().getString(R.string.label_vehicle_add_year_hint));

        // Years from 1990 up to the current year
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Position i maps to year 1989 + i: position 1 is 1990, and the last position is the
        // current year. The list grows by one entry each calendar year.
        for (int i = 1990; i <= currentYear; i++) {
            bikeYears.add(new NamedFlag(String.valueOf(i), true));
            carYears.add(new NamedFlag(String.valueOf(i), true));
        }

        spinYearBike.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same hint and enabled rules as the brand spinners, applied to tvSpinYearBike.
                if (i != 0) {
                    if (((NamedFlag) bikeYears.get(i)).isEnabled()) {
                        tvSpinYearBike.setText(((NamedFlag) bikeYears.get(i)).getName());
                    } else {
                        if (!((NamedFlag) bikeYears.get(i)).isEnabled()) {
                            tvSpinYearBike.setText("");
                            spinYearBike.setSelection(0);
                            Toast.makeText(context, context.getResources()
                                            .getString(R.string.label_vehicle_add_hint_full_item_spinner),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    tvSpinYearBike.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinYearCar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same logic for the car year, applied to tvSpinYearCar.
                if (i != 0) {
                    if (((NamedFlag) carYears.get(i)).isEnabled()) {
                        tvSpinYearCar.setText(((NamedFlag) carYears.get(i)).getName());
                    } else {
                        if (!((NamedFlag) carYears.get(i)).isEnabled()) {
                            tvSpinYearCar.setText("");
                            spinYearCar.setSelection(0);
                            Toast.makeText(context, context.getResources()
                                            .getString(R.string.label_vehicle_add_hint_full_item_spinner),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    tvSpinYearCar.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        SimpleItemSpinnerAdapter bikeYearAdapter = new SimpleItemSpinnerAdapter(context, bikeYears);
        SimpleItemSpinnerAdapter carYearAdapter = new SimpleItemSpinnerAdapter(context, carYears);
        spinYearBike.setAdapter(bikeYearAdapter);
        spinYearCar.setAdapter(carYearAdapter);
    }

    private void setupTransitions() {
        // The add panel slides up from the bottom while the dim layer fades; the fab fades and
        // scales from 0.7 as it hides or shows. Everything takes 200 ms.
        addTransition = new TransitionSet()
                .addTransition(new Slide(Gravity.BOTTOM).addTarget(rlCanvasVehicleAdd))
                .addTransition(new Fade().addTarget(rlDimWindow))
                .addTransition(new Fade().addTarget(fabVehicle))
                .addTransition(new com.transitionseverywhere.extra.Scale(0.7f).addTarget(fabVehicle))
                .setDuration(200L);

        // The selection bar slides in from the top while ChangeBounds animates the list container
        // shifting to make room for it.
        selectedTransition = new TransitionSet()
                .addTransition(new Slide(Gravity.TOP).addTarget(tSelectedVehicle))
                .addTransition(new ChangeBounds().addTarget(clVehicle))
                .setDuration(200L);
    }

    private void toggleAddPanel() {
        // The two panels are never open together: opening the add panel first clears the adapter
        // selection and closes the selection bar.
        if (isSelectedPanelShown) {
            vehicleAdapter.clearSelection();
            toggleSelectedPanel();
        }

        isAddPanelShown = !isAddPanelShown;

        // Must be called before the visibility changes so the transition captures the start state;
        // setting visibility first would skip the animation.
        TransitionManager.beginDelayedTransition(clVehicle, addTransition);

        rlCanvasVehicleAdd.setVisibility(isAddPanelShown ? View.VISIBLE : View.GONE);
        rlDimWindow.setVisibility(isAddPanelShown ? View.VISIBLE : View.GONE);
        // The fab is shown only while the add panel is hidden.
        fabVehicle.setVisibility(!isAddPanelShown ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, which leaves the photo slot unchanged.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                // Result from CustomGalleryActivity. ImageArray arrives as a bracketed,
                // comma-separated list; the first and last characters are dropped, the rest is
                // split on ", " and the first path is kept. Example: "[/a.jpg, /b.jpg]" gives
                // "/a.jpg".
                case 1:
                    String items = data.getStringExtra("ImageArray");
                    items = items.substring(1, items.length() - 1);
                    List<String> itemList = Arrays.asList(items.split(", "));
                    String path = itemList.get(0);

                    // Crops at a fixed 4:3 ratio with a minimum of 100 by 100 and no initial
                    // padding; the result returns under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                    CropImage.activity(Uri.fromFile(new File(path))).setMinCropResultSize(100, 100).setInitialCropWindowPaddingRatio(0.0f).setFixAspectRatio(true)
                            .setActivityTitle("Atur ukuran foto").setAspectRatio(4, 3).start(VehicleActivity.this);

                    break;
                // Camera result. The photo was written to cameraPhotoUri, a content URI, so its
                // file path is read from the DATA column of the first cursor row.
                case 2:
                    String[] projection = { MediaStore.Images.Media.DATA };
                    Cursor cursor = managedQuery(cameraPhotoUri, projection, null, null, null);
                    int column_index_data = cursor.getColumnIndexOrThrow(
                            MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    String capturedPath = cursor.getString(column_index_data);

                    CropImage.activity(Uri.fromFile(new File(capturedPath))).setMinCropResultSize(100, 100).setInitialCropWindowPaddingRatio(0.0f).setFixAspectRatio(true)
                            .setActivityTitle("Atur ukuran foto").setAspectRatio(4, 3).start(VehicleActivity.this);
                    break;
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                    // Both camera and gallery images end here after cropping; isBikeMode, set when
                    // the form was switched, picks the slot.
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);

                    ImageResizer imageResizer = new ImageResizer();
                    if (isBikeMode) {
                        hasBikePhoto = true;
                        bikePhotoUri = result.getUri();
                        // The cropped URI is replaced by the file that ImageResizer writes, so the
                        // upload sends the resized image.
                        bikePhotoUri = Uri.fromFile(new File(imageResizer.
                                resizeImage(context, bikePhotoUri.getPath())));

                        // Glide loads through the activity, so a load still running is dropped
                        // when the activity is destroyed.
                        Glide.with(VehicleActivity.this)
                                .load(bikePhotoUri)
                                .bitmapTransform(new RoundedCornersTransform(context.getApplicationContext(),
                                        15, 0))
                                .placeholder(R.drawable.ic_add_vehicle_photo)
                                .into(ivPhotoVehicleBike);
                    } else {
                        hasCarPhoto = true;
                        carPhotoUri = result.getUri();
                        carPhotoUri = Uri.fromFile(new File(imageResizer.
                                resizeImage(context, carPhotoUri.getPath())));

                        Glide.with(VehicleActivity.this)
                                .load(carPhotoUri)
                                .bitmapTransform(new RoundedCornersTransform(context.getApplicationContext(),
                                        15, 0))
                                .placeholder(R.drawable.ic_add_vehicle_photo)
                                .into(ivPhotoVehicleCar);
                    }

                    break;
            }
        }
    }

    @OnClick(R.id.rlBack)
    public void rlBack() {
        onBackPressed();
    }

    /**
     * Always opens on the bike form with an empty form scrolled to the top; vehicleMotor also sets
     * isBikeMode to true.
     */
    @OnClick(R.id.fabVehicle)
    public void fabVehicle() {
        vehicleMotor();
        resetForm();

        svVehicleAdd.smoothScrollTo(0, 0);
        toggleAddPanel();
    }

    /**
     * The dim layer only shows while the add panel is open, so tapping it closes the panel.
     */
    @OnClick(R.id.rlDimWindow)
    public void rlDimWindow() {
        toggleAddPanel();
    }

    @OnClick(R.id.tvAddBike)
    public void tvAddBike() {
        isFormValid = false;
        validator.validate();

        if (isFormValid) {
            showProgress();

            // Closes the panel and logs the event once the write completes, and does the same
            // whatever databaseError holds.
            final DatabaseReference.CompletionListener completionListener = new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError databaseError, DatabaseReference
                        databaseReference) {
                    hideProgress();
                    toggleAddPanel();
                    analytics.logEvent("vehicle_addVehicleBike");
                }
            };

            // With a photo, the record key is generated first with push(), which only makes a key
            // on the device, so the storage folder and the record can share it.
            if (hasBikePhoto && bikePhotoUri != null) {
                final String id = DatabaseRefs.getVehiclesRef().push().getKey();
                // The file name is the current time in milliseconds with a .jpg suffix, for
                // example 1700000000000.jpg.
                String filename = new Date().getTime() + ".jpg";

                FirebaseStorage.getInstance().getReference("vehicles").child(id)
                        .child("images").child(filename).putFile(bikePhotoUri)
                        .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        // On upload failure no record is written and the add panel stays open, so
                        // the user can try again.
                        hideProgress();
                        Toast.makeText(VehicleActivity.this,
                                "Kesalahan: Gagal upload foto",
                                Toast.LENGTH_SHORT).show();
                    }
                }).addOnSuccessListener(new OnSuccessListener<com.google.firebase.storage.UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(com.google.firebase.storage.UploadTask.TaskSnapshot taskSnapshot) {
                        // The storage path, not a download URL, is what gets stored with the
                        // vehicle.
                        String photoPath = taskSnapshot.getMetadata().getPath();

                        // Passes 1 for the bike form; the car form passes 2.
                        DatabaseWriter.addVehicle(currentUser.getUid(), id,
                                etNumberBike.getText().toString().trim(),
                                tvSpinBrandBike.getText().toString(),
                                tvSpinTypeBike.getText().toString(),
                                tvSpinYearBike.getText().toString(),
                                1, photoPath, completionListener);
                    }
                });
            } else {
                // Without a photo, a null id and a null photo path go to
                // DatabaseWriter.addVehicle.
                DatabaseWriter.addVehicle(currentUser.getUid(), null,
                        etNumberBike.getText().toString().trim(),
                        tvSpinBrandBike.getText().toString(),
                        tvSpinTypeBike.getText().toString(),
                        tvSpinYearBike.getText().toString(),
                        1, null, completionListener);
            }
        }
    }

    /**
     * Mirrors tvAddBike using the car fields, carPhotoUri and the value 2.
     */
    @OnClick(R.id.tvAddCar)
    public void tvAddCar() {
        isFormValid = false;
        validator.validate();

        if (isFormValid) {
            showProgress();

            final DatabaseReference.CompletionListener completionListener = new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                    hideProgress();
                    toggleAddPanel();
                    analytics.logEvent("vehicle_addVehicleCar");
                }
            };

            if (hasCarPhoto && carPhotoUri != null) {
                final String id = DatabaseRefs.getVehiclesRef().push().getKey();
                String filename = new Date().getTime() + ".jpg";

                FirebaseStorage.getInstance().getReference("vehicles").child(id)
                        .child("images").child(filename).putFile(carPhotoUri)
                        .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        hideProgress();
                        Toast.makeText(VehicleActivity.this,
                                "Kesalahan: Gagal upload foto",
                                Toast.LENGTH_SHORT).show();
                    }
                }).addOnSuccessListener(new OnSuccessListener<com.google.firebase.storage.UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(com.google.firebase.storage.UploadTask.TaskSnapshot taskSnapshot) {
                        String photoPath = taskSnapshot.getMetadata().getPath();

                        DatabaseWriter.addVehicle(currentUser.getUid(), id,
                                etNumberCar.getText().toString().trim(),
                                tvSpinBrandCar.getText().toString(),
                                tvSpinTypeCar.getText().toString(),
                                tvSpinYearCar.getText().toString(),
                                2, photoPath, completionListener);
                    }
                });
            } else {
                DatabaseWriter.addVehicle(currentUser.getUid(), null,
                        etNumberCar.getText().toString().trim(),
                        tvSpinBrandCar.getText().toString(),
                        tvSpinTypeCar.getText().toString(),
                        tvSpinYearCar.getText().toString(),
                        2, null, completionListener);
            }
        }
    }

    /**
     * The bike and car photo slots share one flow; the slot that gets the image depends on
     * isBikeMode when the crop result arrives.
     */
    @OnClick(R.id.rlPhotoVehicleBike)
    public void rlPhotoVehicleBike() {
        requestPhotoPermission();
    }

    @OnClick(R.id.rlPhotoVehicleCar)
    public void rlPhotoVehicleCar() {
        requestPhotoPermission();
    }

    @OnClick(R.id.tvVehicleMotor)
    public void vehicleMotor() {
        // Disables the selected tab button so it reads as the active one and can't be clicked
        // again.
        tvVehicleMotor.setEnabled(false);
        tvVehicleCar.setEnabled(true);

        svVehicleAdd.smoothScrollTo(0, 0);
        switchAddForm(true);
    }

    @OnClick(R.id.tvVehicleCar)
    public void vehicleCar() {
        tvVehicleMotor.setEnabled(true);
        tvVehicleCar.setEnabled(false);

        svVehicleAdd.smoothScrollTo(0, 0);
        switchAddForm(false);
    }

    /**
     * Storage permission is checked on every photo request. Granted opens the source dialog,
     * denied is handled by handleStoragePermission, and a rationale shows the explanation dialog
     * holding Dexter's token.
     */
    private void requestPhotoPermission() {
        Dexter
                .withActivity(this)
                .withPermission("android.permission.WRITE_EXTERNAL_STORAGE")
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        showPhotoSourceDialog();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        handleStoragePermission(response.isPermanentlyDenied());
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        showPermissionRationale(token);
                    }
                })
                .check();
    }

    private void handleStoragePermission(boolean deniedPermanently) {
        // After a permanent denial the system prompt no longer appears, so this opens the app's
        // details page in system settings, addressed by a package: URI.
        if (deniedPermanently) {
            String message = "Berikan izin Penyimpanan dari setelan perangkat";
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

            final Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        } else {
            String message = "Tidak dapat mengirim foto karena tidak mendapatkan" +
                    " izin Penyimpanan";
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    private void showPermissionRationale(final PermissionToken permissionToken) {
        new AlertDialog.Builder(this)
                .setTitle("Izin Penyimpanan")
                .setMessage("Izin penyimpanan dibutuhkan untuk mengirimkan foto dari penyimpanan perangkat")
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Cancelling the token ends Dexter's pending request; the user is then
                        // told, as for an ordinary denial.
                        permissionToken.cancelPermissionRequest();
                        handleStoragePermission(false);
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Continuing lets Dexter show the system prompt, and its answer comes back
                        // through the listener in requestPhotoPermission.
                        permissionToken.continuePermissionRequest();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Only back or a touch outside cancels; the buttons' dismiss does not come
                        // here, so OK's continue stands and Cancel runs once.
                        permissionToken.cancelPermissionRequest();
                        handleStoragePermission(false);
                    }
                })
                .show();
    }

    private void showPhotoSourceDialog() {
        final DialogChatRoomGallery galleryDialog = new DialogChatRoomGallery(VehicleActivity.this);
        galleryDialog.getRlCamera().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inserting an empty MediaStore entry gives a content URI that the camera app
                // writes into through EXTRA_OUTPUT; it is kept in cameraPhotoUri for result case
                // 2.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "temp.jpg");
                cameraPhotoUri = getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Intent cameraIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        cameraPhotoUri);
                // Starts the camera only if some app can handle the intent; the dialog closes
                // either way.
                if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(cameraIntent, 2);
                }
                galleryDialog.dismiss();
            }
        });

        galleryDialog.getRlGallery().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VehicleActivity.this,
                        CustomGalleryActivity.class);
                // Asks the gallery for a single image; its result comes back as request code 1.
                intent.putExtra("chooseOne", true);
                startActivityForResult(intent, 1);
                galleryDialog.dismiss();
            }
        });

        galleryDialog.show();
    }

    public void toggleSelectedPanel() {
        isSelectedPanelShown = !isSelectedPanelShown;

        // The transition starts on the root layout so the list container's move is animated as
        // well.
        TransitionManager.beginDelayedTransition(activity_vehicle, selectedTransition);
        tSelectedVehicle.setVisibility(isSelectedPanelShown ? View.VISIBLE : View.GONE);
    }

    /**
     * Setting position 0 fires each spinner's listener, which clears the matching TextView. The
     * photo flags are cleared and both photo views show the empty photo again; the photo URIs are
     * left as they were.
     */
    private void resetForm() {
        etNumberBike.setText("");
        spinBrandBike.setSelection(0);
        spinTypeBike.setSelection(0);
        spinYearBike.setSelection(0);

        etNumberCar.setText("");
        spinBrandCar.setSelection(0);
        spinTypeCar.setSelection(0);
        spinYearCar.setSelection(0);

        hasBikePhoto = false;
        hasCarPhoto = false;
        // The photos shown go with their flags, so the form shows none to save.
        Glide.clear(ivPhotoVehicleBike);
        Glide.clear(ivPhotoVehicleCar);
        ivPhotoVehicleBike.setImageResource(R.drawable.ic_add_vehicle_photo);
        ivPhotoVehicleCar.setImageResource(R.drawable.ic_add_vehicle_photo);
    }

    /**
     * Switches between the empty message and the list according to the map size; it is called
     * after every change to the map.
     */
    public void updateEmptyState() {
        if (vehicles.size() == 0) {
            lilVehicleEmpty.setVisibility(View.VISIBLE);
            rlVehicleAvailable.setVisibility(View.GONE);
        } else if (vehicles.size() != 0) {
            rlVehicleAvailable.setVisibility(View.VISIBLE);
            lilVehicleEmpty.setVisibility(View.GONE);
        }
    }

    public void switchAddForm(boolean showBikeForm) {
        // Child 1 is the car form and child 0 the bike form; each direction uses its own in and
        // out animations.
        if (!showBikeForm) {
            vsVehicleAddForm.setInAnimation(context,
                    R.anim.anim_slide_out_right);
            vsVehicleAddForm.setOutAnimation(context,
                    R.anim.anim_slide_out_left);
            vsVehicleAddForm.setDisplayedChild(1);
        } else {
            vsVehicleAddForm.setInAnimation(context,
                    R.anim.anim_slide_in_left);
            vsVehicleAddForm.setOutAnimation(context,
                    R.anim.anim_slide_in_right);
            vsVehicleAddForm.setDisplayedChild(0);
        }

        // Set last, after the form has switched; later crop results read it to route the photo.
        isBikeMode = showBikeForm;
    }

    @Override
    public void onValidationSucceeded() {
        isFormValid = true;
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        isFormValid = false;

        // Each failed field shows its message through setError; a view that isn't a text field
        // gets a long toast instead.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(view.getContext());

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
     * The dialog is created once and reused; it can't be cancelled, so it stays up until
     * hideProgress runs.
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.progress_dialog_saving));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void hideProgress() {
        // The check means a second call, such as after an upload failure, does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes whichever panel is open, the add panel first; it leaves the screen only when
        // neither is open.
        if (!isAddPanelShown &&
                !isSelectedPanelShown) {
            super.onBackPressed();
            overridePendingTransition(R.anim.anim_open_scale_half, R.anim.anim_close_translate);
        } else {
            if (isAddPanelShown) {
                toggleAddPanel();
            } else if (isSelectedPanelShown) {
                // Clears the adapter selection before hiding the bar, as toggleAddPanel does.
                vehicleAdapter.clearSelection();
                toggleSelectedPanel();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the two continuing listeners are removed here; references are rebuilt with the same
        // uid and paths used to register them.
        if (vehiclesListener != null) {
            DatabaseRefs.getUserVehiclesRef(currentUser.getUid()).removeEventListener(vehiclesListener);
        }
        if (brandsListener != null) {
            DatabaseRefs.getBrandsRef().removeEventListener(brandsListener);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Sets the exit animation for every way the activity finishes, not only the Back button.
        overridePendingTransition(R.anim.anim_open_scale_half, R.anim.anim_close_translate);
    }
}

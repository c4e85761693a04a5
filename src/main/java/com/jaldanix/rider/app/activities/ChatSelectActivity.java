/*
 * Gathers bookable workshops near the rider into a bike map and a car map and lets the rider
 * narrow them by a text search or by a city-and-brand filter. Once location permission is granted,
 * a listener on the rider's stored location starts a GeoFire query. Each key that enters it is
 * loaded from the workshop node, turned into a Listing with a distance in kilometres, put into the
 * bike or car map by category, re-sorted by distance and handed to its adapter. Search and filter
 * fill separate result maps, and searchMode decides which pair of maps the adapters, empty views
 * and bookmark updates use. Scrolling to the bottom widens the query radius, and the listeners are
 * detached in onStop and onDestroy.
 */
package com.jaldanix.rider.app.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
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

import com.transitionseverywhere.TransitionManager;
import com.transitionseverywhere.TransitionSet;
import com.firebase.geofire.GeoQuery;
import com.firebase.geofire.GeoQueryEventListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.PermissionToken;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.jaldanix.rider.app.R;
import com.jaldanix.rider.app.adapters.HomeChatSelectAdapter;
import com.jaldanix.rider.app.adapters.SimpleItemSpinnerAdapter;
import com.jaldanix.rider.app.api.ApiClient;
import com.jaldanix.rider.app.api.SearchResponse;
import com.jaldanix.rider.app.api.TipsService;
import com.jaldanix.rider.app.data.DatabaseRefs;
import com.jaldanix.rider.app.models.DatePickerHelper;
import com.jaldanix.rider.app.models.Listing;
import com.jaldanix.rider.app.models.NamedFlag;
import com.jaldanix.rider.app.models.firebase.LocationModel;
import com.jaldanix.rider.app.models.firebase.WorkshopModel;
import com.jaldanix.rider.app.util.AnalyticsLogger;
import com.jaldanix.rider.app.util.MapSorter;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists nearby workshops in two tabs, bikes and cars, that the rider can open a chat with. The
 * bike tab is fed by a geo query around the rider's stored location. A text search or a city and
 * brand filter can replace the shown items with result maps. A separate listener on the rider's
 * bookmarked workshops keeps each item's bookmarked flag current.
 */
public class ChatSelectActivity extends AppCompatActivity implements Validator.ValidationListener {
    // [START define_appbar]
    @BindView(R.id.abl_select_chat) AppBarLayout ablSelectChat;
    @BindView(R.id.ctl_select_chat) CollapsingToolbarLayout ctlSelectChat;
    @BindView(R.id.tool_select_chat) Toolbar tSelectChat;
    @BindView(R.id.et_search) EditText etSearch;
    // [END define_appbar]
    // [START define_view]
    @BindView(R.id.activity_chat_selection) RelativeLayout activity_chat_selection;
    @BindView(R.id.v_loading) View vLoading;
    @BindView(R.id.nsv_chat_selection) NestedScrollView nsvChatSelection;
    @BindView(R.id.vs_chat_select) ViewSwitcher vsChatSelect;
    @BindView(R.id.svChatSelect) ScrollView svChatSelect;
    @BindView(R.id.rlCanvasFilter) RelativeLayout rlCanvasFilter;
    @BindView(R.id.rlDimWindow) RelativeLayout rlDimWindow;
    @BindView(R.id.tvVehicleCar) TextView tvVehicleCar;
    @BindView(R.id.tvVehicleMotor) TextView tvVehicleMotor;
    @BindView(R.id.clChatSelect) CoordinatorLayout clChatSelect;
    @BindView(R.id.rlToolbarSearch) RelativeLayout rlToolbarSearch;
    @BindView(R.id.rlSearchButton) RelativeLayout rlSearchButton;
    @BindView(R.id.rl_chat_select_available) RelativeLayout rlChatSelectAvailable;
    // [END define_view]

    // [START advance_search]
    @BindView(R.id.rlAdvanceSearch) RelativeLayout rlAdvanceSearch;
    @BindView(R.id.spinCity) Spinner spinCity;
    @BindView(R.id.spinBrand) Spinner spinBrand;
    @BindView(R.id.tvCity) @NotEmpty(messageResId = R.string.edit_empty_error) TextView tvCity;
    @BindView(R.id.tvBrand) @NotEmpty(messageResId = R.string.edit_empty_error) TextView tvBrand;
    /**
     * Noon-of-day millis of the last date chosen in the picker; it is zero until a date is picked.
     */
    private long selectedDateMillis;
    private Validator validator;
    /**
     * Written by the two validation callbacks and read in tvSave straight after validate().
     */
    private boolean validated;
    // [END advance_search]

    // [START bike_list]
    @BindView(R.id.recycler_view_bike) RecyclerView recyclerViewBike;
    @BindView(R.id.lilChatSelectBikeEmpty) LinearLayout lilChatSelectBikeEmpty;
    /**
     * Points at bikeWorkshops or bikeSearchResults through setItems, depending on searchMode;
     * carAdapter follows the same rule for the car maps.
     */
    private HomeChatSelectAdapter bikeAdapter;
    // [END bike_list]

    // [START car_list]
    @BindView(R.id.recycler_view_car) RecyclerView recyclerViewCar;
    @BindView(R.id.lilChatSelectCarEmpty) LinearLayout lilChatSelectCarEmpty;
    private HomeChatSelectAdapter carAdapter;
    // [END car_list]

    // [Start define_variables]
    private final String tag = "ChatSelectAct";
    private final String geoTag = "ChatSelectAct_geo";

    private AnalyticsLogger analytics;
    private DatePickerHelper datePicker;
    private Context context;
    private ProgressDialog progressDialog;
    private TipsService apiService;
    /**
     * Holds the latest request issued by performSearch.
     */
    private Call<SearchResponse> searchCall;
    /**
     * Kept so that a later grant can dismiss the indefinite snackbar.
     */
    private Snackbar permissionSnackbar;

    // Search mode
    private boolean searchMode, filterOpen, loadingMore;
    // Animate
    private TransitionSet searchTransition, filterTransition;
    private Location workshopLocation, userLocation;
    private Integer searchRadiusKm;
    private com.firebase.geofire.GeoFire geoFire;
    /**
     * Null until the first stored location arrives; while it is null, loadMoreWorkshops returns
     * early and onDestroy skips its cleanup.
     */
    private GeoQuery geoQuery;
    private FirebaseUser currentUser;

    // Workshops available
    private Map<String,Object> bikeWorkshops = new LinkedHashMap<>();
    /**
     * The search maps hold results from the text search or the city and brand filter and are shown
     * only in search mode; the base maps are fed only by the geo query. All four are keyed by
     * workshop id with Listing values, and after each change they are replaced by the sorter's
     * distance-ordered result.
     */
    private Map<String,Object> bikeSearchResults = new LinkedHashMap<>();
    /**
     * Ids from the bookmark listener; every new Listing reads its bookmarked flag from here.
     */
    private List<String> bookmarkedWorkshopIds = new ArrayList<>();
    private Map<String,Object> carWorkshops = new LinkedHashMap<>();
    private Map<String,Object> carSearchResults = new LinkedHashMap<>();
    /**
     * The last location dialog, kept so that a later location can close it.
     */
    private AlertDialog locationDialog;
    private ValueEventListener locationListener;
    /**
     * filterListener is replaced on each filter save and removed in onDestroy.
     */
    private ChildEventListener bookmarkListener, filterListener;
    private String apiKey;
    // [END define_variables]

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_select);
        overridePendingTransition(R.anim.anim_open_translate, R.anim.anim_close_scale_half);

        // Binding must come before initData, because initData already reads bound views such as
        // tSelectChat and etSearch.
        ButterKnife.bind(this);

        apiService = ApiClient.getClient().create(TipsService.class);
        apiKey = "YOUR_API_KEY";

        // [START init_recycler]
        initData();
        // Both maps are still empty here, so these two calls show the empty views and hide the
        // recycler views until the first workshop arrives.
        updateEmptyState(true);
        updateEmptyState(false);
        setupBikeList();
        setupCarList();
        // [END init_recycler]

        requestLocationPermission();
        // initData sets currentUser and the maps, and the list setups build the adapters from
        // them. Only after that are the permission and bookmark listeners started, because their
        // callbacks write into those maps and notify those adapters. The list setups and every
        // listener path read currentUser's uid, so a signed-in user is a precondition of this
        // activity.
        listenBookmarkChanges();
    }

    /**
     * Prepares the state the later steps share: the signed-in user, analytics, the toolbar title,
     * the search-box action, the spinners, the date picker, the transitions, the saripaar
     * validator and the GeoFire objects. The spinners fill asynchronously from the database, so
     * they can still be empty when the screen first shows.
     */
    private void initData() {
        currentUser = FirebaseAuth.getInstance().getCurrentUser();
        analytics = new AnalyticsLogger(getApplicationContext());

        tSelectChat.setTitle(getResources().getString(R.string.label_chat_select_toolbar));

        // The application context is used for toasts, resources, layout managers and system
        // services; dialogs and snackbars use the activity or its views instead.
        context = getApplicationContext();
        searchMode = false;
        filterOpen = false;

        // A search runs from the keyboard's search action, not from a button.
        etSearch.setOnEditorActionListener(createEditorActionListener());
        loadSpinnerData();
        setupDatePicker();
        initAnimations();

        // [START validations]
        // Create Validator from saripaar. Create ValidationListener.
        validator = new Validator(this);
        // The activity is its own ValidationListener, so tvSave learns the outcome through the
        // validated field.
        validator.setValidationListener(this);
        // [END validations]

        // [START geo]
        geoFire = new com.firebase.geofire.GeoFire(DatabaseRefs.getWorkshopsLocationRef());
        // Both Location objects live as long as the activity and are changed in place.
        // userLocation holds the rider's last known pin, and workshopLocation is overwritten
        // before every distanceTo call. Database callbacks run on the main thread, so these
        // set-then-measure steps never interleave.
        userLocation = new Location("user");
        workshopLocation = new Location("workshop");
        // Starting radius of the geo query in kilometres. loadMoreWorkshops adds 5 each time, so
        // after two bottom scrolls the query covers 40 km; nothing in the shown code lowers it.
        searchRadiusKm = 30; // 30 KM on default
        loadingMore = false;
        // [END geo]
    }

    /**
     * Asks for fine location through Dexter. Only a grant leads to listenUserLocation. A denial or
     * a cancelled rationale leaves the lists without a geo query and shows the persistent snackbar
     * instead; unless the denial is permanent, its OK action calls this method again.
     */
    private void requestLocationPermission() {
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new com.karumi.dexter.listener.single.PermissionListener() {
                    @Override public void onPermissionGranted(PermissionGrantedResponse response) {
                        // A grant can follow an earlier denial that left the indefinite snackbar
                        // on screen, so it is dismissed here.
                        if (permissionSnackbar != null && permissionSnackbar.isShown()) {
                            permissionSnackbar.dismiss();
                        }

                        // From here on, the rider's stored location drives the geo query.
                        listenUserLocation();
                    }

                    @Override public void onPermissionDenied(com.karumi.dexter.listener.PermissionDeniedResponse response) {
                        // isPermanentlyDenied decides which action the snackbar offers.
                        showLocationSnackbar(response.isPermanentlyDenied());
                    }

                    @Override public void onPermissionRationaleShouldBeShown(com.karumi.dexter.listener.PermissionRequest request, PermissionToken token) {
                        showPermissionRationale(token);
                    }
                }).check();
    }

    /**
     * The snackbar is indefinite, so it stays until its action is used or a later grant dismisses
     * it. After a permanent denial the system no longer shows the prompt, so the action opens this
     * app's details page in system settings, built from the package name; otherwise the action
     * repeats the permission request.
     */
    private void showLocationSnackbar(boolean permanentlyDenied) {
        permissionSnackbar = Snackbar.make(nsvChatSelection, "Izin Lokasi dibutuhkan agar aplikasi dapat menampilkan bengkel yang terdekat dari Anda", Snackbar.LENGTH_INDEFINITE);
        if (permanentlyDenied) {
            permissionSnackbar.setAction("Settings", new View.OnClickListener() {
                @Override public void onClick(View view) {
                    Intent i = new Intent();
                    i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    i.setData(Uri.fromParts("package", context.getPackageName(), null));
                    startActivity(i);
                }
            });
        } else {
            permissionSnackbar.setAction(android.R.string.ok, new View.OnClickListener() {
                @Override public void onClick(View view) {
                    requestLocationPermission();
                }
            });
        }

        permissionSnackbar.show();
    }

    /**
     * Shown when Dexter reports that a rationale is due. The token is resolved on every path: OK
     * continues to the system prompt, while Cancel or dismissing the dialog cancels the request
     * and falls back to the non-permanent snackbar.
     */
    private void showPermissionRationale(final PermissionToken token) {
        new AlertDialog.Builder(ChatSelectActivity.this)
                .setTitle("Izin Lokasi")
                .setMessage("Izin Lokasi dibutuhkan agar aplikasi dapat menampilkan bengkel yang terdekat dari Anda")
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        token.cancelPermissionRequest();
                        showLocationSnackbar(false);
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        token.continuePermissionRequest();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override public void onCancel(DialogInterface dialog) {
                        token.cancelPermissionRequest();
                        showLocationSnackbar(false);
                    }
                })
                .show();
    }

    /**
     * The adapter receives the bikeWorkshops map object itself, so any code that later replaces
     * that map must call setItems again. This method also installs the bottom-of-scroll listener
     * that asks for more workshops.
     */
    private void setupBikeList() {
        // specify an adapter (see also next example)
        bikeAdapter = new HomeChatSelectAdapter(bikeWorkshops, this, currentUser.getUid());
        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerViewBike.setLayoutManager(layoutManager);
        recyclerViewBike.setItemAnimator(new DefaultItemAnimator());
        recyclerViewBike.setAdapter(bikeAdapter);
        nsvChatSelection.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The scroll view's last child holds the content; if it is absent there is nothing
                // to measure and the event is ignored.
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // Content height minus viewport height is the largest scrollY. With content
                    // 2000 px tall in an 800 px viewport, the bottom is reached at scrollY 1200.
                    // The second test lets only downward scrolls trigger.
                    if ((scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())) &&
                            scrollY > oldScrollY) {
                        // loadingMore stays true until the geo query reports ready, so the many
                        // scroll events near the bottom widen the radius only once per load.
                        if (!loadingMore) {
                            loadMoreWorkshops();
                        }
                    }
                }
            }
        });
    }

    /**
     * Same setup for the car list. NestedScrollView keeps one scroll-change listener, so the
     * listener set here replaces the one from setupBikeList; both run the same test and call
     * loadMoreWorkshops.
     */
    private void setupCarList() {
        // specify an adapter (see also next example)
        carAdapter = new HomeChatSelectAdapter(carWorkshops, this, currentUser.getUid());
        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerViewCar.setLayoutManager(layoutManager);
        recyclerViewCar.setItemAnimator(new DefaultItemAnimator());
        recyclerViewCar.setAdapter(carAdapter);
        nsvChatSelection.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    if ((scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())) &&
                            scrollY > oldScrollY) {
                        if (!loadingMore) {
                            loadMoreWorkshops();
                        }
                    }
                }
            }
        });
    }

    /**
     * A wider radius makes GeoFire report the workshops in the added ring as entered keys, which
     * fetchWorkshop then adds to the lists. The loading view and loadingMore are set before the
     * change, and onGeoQueryReady clears both once the larger area has loaded.
     */
    private void loadMoreWorkshops() {
        // Without a location there is no geo query to widen yet.
        if (geoQuery == null) {
            return;
        }
        loadingMore = true;
        setLoading(true);
        // The new radius is applied to the live query; keys already inside stay inside, so their
        // listings are not fetched again.
        searchRadiusKm += 5;
        geoQuery.setRadius(searchRadiusKm);
    }

    /**
     * Changes only the loading view; loadingMore is left to the callers.
     */
    private void setLoading(boolean state) {
        vLoading.setVisibility(state ? View.VISIBLE : View.GONE);
    }

    /**
     * Clears loadingMore and hides the view together, so the scroll listener can trigger again.
     */
    private void hideLoading() {
        loadingMore = false;
        setLoading(false);
    }

    /**
     * Listens continuously to the rider's location node. An empty value shows a dialog. A present
     * value updates userLocation and then creates the geo query on the first fix or moves its
     * centre on later ones, so the query exists only once a real location is known.
     */
    private void listenUserLocation() {
        locationListener = new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot dataSnapshot) {
                LocationModel lokasi = dataSnapshot.getValue(LocationModel.class);
                // A new dialog is built for each empty snapshot; its only button closes it and
                // does nothing else.
                if (lokasi == null) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(ChatSelectActivity.this);
                    alertDialog
                            .setTitle("Lokasi belum didapatkan")
                            .setMessage("Pastikan GPS perangkat sudah aktif kemudian coba keluar gedung untuk mendapatkan lokasi")
                            .setCancelable(true)
                            .setPositiveButton("Baiklah", new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(android.content.DialogInterface dialog, int which) {
                                }
                            });
                    locationDialog = alertDialog.create();
                    locationDialog.show();
                } else {
                    // A location that arrives later closes the dialog left open by an earlier
                    // empty snapshot.
                    if (locationDialog != null) {
                        locationDialog.dismiss();
                    }
                    userLocation.setLatitude(lokasi.getLat());
                    userLocation.setLongitude(lokasi.getLon());
                    if (geoQuery == null) {
                        startGeoQuery();
                    } else {
                        // Reset geoQuery location to retrieve new user pin
                        geoQuery.setCenter(new com.firebase.geofire.GeoLocation(lokasi.getLat(), lokasi.getLon()));
                        // Moving the centre changes which keys are inside, but existing listings
                        // keep their old distances until they are recomputed here from the new
                        // userLocation.
                        refreshDistances();
                    }
                }
            }

            @Override public void onCancelled(DatabaseError databaseError) {
            }
        };

        // The listener is stored so that onStop can detach it from the same node.
        DatabaseRefs.getUserLocationRef(currentUser.getUid()).addValueEventListener(locationListener);
    }

    /**
     * Child listener on the rider's bookmark node. Added and removed keys are applied to the maps
     * currently shown: the result maps in search mode, the geo query maps otherwise. Within each
     * pair the bike map is checked before the car map, and only the first match is updated.
     */
    private void listenBookmarkChanges() {
        bookmarkListener = DatabaseRefs.getUserWorkshopBookmarkRef(currentUser.getUid()).addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // Every bookmarked key is recorded, even ones not listed yet, so items built later can
                // start with the correct bookmarked flag.
                bookmarkedWorkshopIds.add(dataSnapshot.getKey());
                // Firebase also calls onChildAdded once for every bookmark already stored when the
                // listener is attached, so this same path seeds the flags at startup.
                if (searchMode) {
                    if (bikeSearchResults.containsKey(dataSnapshot.getKey())) {
                        ((Listing)bikeSearchResults.get(dataSnapshot.getKey())).setBookmarked(true);
                        // The Listing is changed in place, so a notify is enough and no map has to
                        // be handed over again.
                        bikeAdapter.notifyDataSetChanged();
                    } else if (carSearchResults.containsKey(dataSnapshot.getKey())) {
                        ((Listing)carSearchResults.get(dataSnapshot.getKey())).setBookmarked(true);
                        carAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (bikeWorkshops.containsKey(dataSnapshot.getKey())) {
                        ((Listing)bikeWorkshops.get(dataSnapshot.getKey())).setBookmarked(true);
                        bikeAdapter.notifyDataSetChanged();
                    } else if (carWorkshops.containsKey(dataSnapshot.getKey())) {
                        ((Listing)carWorkshops.get(dataSnapshot.getKey())).setBookmarked(true);
                        carAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override public void onChildChanged(DataSnapshot dataSnapshot, String s) {}

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                // Mirrors the added case: the key is dropped from the bookmarked set and the matching
                // item is marked not bookmarked.
                bookmarkedWorkshopIds.remove(dataSnapshot.getKey());
                if (searchMode) {
                    if (bikeSearchResults.containsKey(dataSnapshot.getKey())) {
                        ((Listing)bikeSearchResults.get(dataSnapshot.getKey())).setBookmarked(false);
                        bikeAdapter.notifyDataSetChanged();
                    } else if (carSearchResults.containsKey(dataSnapshot.getKey())) {
                        ((Listing)carSearchResults.get(dataSnapshot.getKey())).setBookmarked(false);
                        carAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (bikeWorkshops.containsKey(dataSnapshot.getKey())) {
                        ((Listing)bikeWorkshops.get(dataSnapshot.getKey())).setBookmarked(false);
                        bikeAdapter.notifyDataSetChanged();
                    } else if (carWorkshops.containsKey(dataSnapshot.getKey())) {
                        ((Listing)carWorkshops.get(dataSnapshot.getKey())).setBookmarked(false);
                        carAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {}

            @Override public void onCancelled(DatabaseError databaseError) {}
        });
    }

    /**
     * Creates the query around userLocation with the current radius. Entered and moved keys both
     * go through fetchWorkshop, which builds a fresh Listing and puts it under the same key, so a
     * moved workshop replaces its old entry instead of appearing twice. Exited keys are removed
     * from whichever base map holds them.
     */
    private void startGeoQuery() {
        // GeoFire takes the radius in kilometres, the same unit as searchRadiusKm.
        geoQuery = geoFire.queryAtLocation(new com.firebase.geofire.GeoLocation(userLocation.getLatitude(), userLocation.getLongitude()), searchRadiusKm);
        geoQuery.addGeoQueryEventListener(new GeoQueryEventListener() {
                           @Override
                           public void onKeyEntered(String key, com.firebase.geofire.GeoLocation location) {
                               fetchWorkshop(key);
                           }

                           @Override
                           public void onKeyExited(String key) {
                               // remove from adapter
                               if (bikeWorkshops.containsKey(key)) {
                                   // Only the base maps change here; in search mode the result
                                   // maps and the lists on screen stay as they are.
                                   bikeWorkshops.remove(key);
                                   updateEmptyState(true);
                                   bikeAdapter.notifyDataSetChanged();
                               } else if (carWorkshops.containsKey(key)) {
                                   carWorkshops.remove(key);
                                   updateEmptyState(false);
                                   carAdapter.notifyDataSetChanged();
                               }

                           }

                           @Override
                           public void onKeyMoved(String key, com.firebase.geofire.GeoLocation location) {
                               // update on adapter
                               fetchWorkshop(key);
                           }

                           @Override
                           public void onGeoQueryReady() {
                               // GeoFire calls this after the initial keys are reported and again
                               // after each radius or centre change has been applied, which ends a
                               // load-more round.
                               hideLoading();
                           }

                           @Override
                           public void onGeoQueryError(DatabaseError error) {
                               // Basic-Geofire errors
                               Log.e(geoTag, error.getMessage());
                           }
                       }
        );
    }

    /**
     * Loads one workshop record once. If the workshop is open for booking, it builds a Listing
     * with the current distance and a bookmarked flag taken from bookmarkedWorkshopIds. A null
     * category or 1 goes to the bike map with the bike flag true, 2 goes to the car map with it
     * false, and any other value is dropped.
     */
    private void fetchWorkshop(final String key) {
        DatabaseRefs.getWorkshopRef(key).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot dataSnapshot) {
                // Workshop from key. On Success.
                WorkshopModel existingModel = dataSnapshot.getValue(WorkshopModel.class);
                // A location without its workshop record (removed since) is not listed.
                if (existingModel == null) {
                    return;
                }
                // A workshop that is not bookable adds nothing, and any listing already stored
                // under its key is left unchanged.
                if (existingModel.getBook_available()) {
                    workshopLocation.setLatitude(existingModel.getLatitude());
                    workshopLocation.setLongitude(existingModel.getLongitude());
                    // distanceTo returns metres, so dividing by 1000 gives kilometres: a workshop
                    // 2,500 m away is stored as 2.5.
                    Float distance = userLocation.distanceTo(workshopLocation) / 1000.0f;
                    // The null test comes first because the == 1 and == 2 tests below unbox the
                    // category and would throw on null.
                    if (existingModel.getCategory() == null) {
                        Listing item = new Listing(dataSnapshot.getKey(),
                                existingModel.getName_workshop(),
                                existingModel.getAddress(),
                                existingModel.getLatitude(),
                                existingModel.getLongitude(),
                                distance,
                                bookmarkedWorkshopIds.contains(dataSnapshot.getKey()),
                                true, existingModel.getType());
                        bikeWorkshops.put(key, item);
                        // The sorter returns a new map, so the field is reassigned. The adapter
                        // must then be handed the new map, because it still points at the old one.
                        // In search mode it keeps the results; toggleSearch hands the map over.
                        bikeWorkshops = MapSorter.sortByDistance(bikeWorkshops);
                        bikeAdapter.setItems(searchMode ? bikeSearchResults : bikeWorkshops);
                        updateEmptyState(true);
                        bikeAdapter.notifyDataSetChanged();
                    } else if (existingModel.getCategory() == 1) {
                        // Category 1 takes the same path as a missing category.
                        Listing item = new Listing(dataSnapshot.getKey(),
                                existingModel.getName_workshop(),
                                existingModel.getAddress(),
                                existingModel.getLatitude(),
                                existingModel.getLongitude(),
                                distance,
                                bookmarkedWorkshopIds.contains(dataSnapshot.getKey()),
                                true, existingModel.getType());
                        bikeWorkshops.put(key, item);
                        bikeWorkshops = MapSorter.sortByDistance(bikeWorkshops);
                        bikeAdapter.setItems(searchMode ? bikeSearchResults : bikeWorkshops);
                        updateEmptyState(true);
                        bikeAdapter.notifyDataSetChanged();
                    } else if (existingModel.getCategory() == 2) {
                        // Category 2 is the only car case; here the bike flag passed to Listing is
                        // false.
                        Listing item = new Listing(dataSnapshot.getKey(),
                                existingModel.getName_workshop(),
                                existingModel.getAddress(),
                                existingModel.getLatitude(),
                                existingModel.getLongitude(),
                                distance,
                                bookmarkedWorkshopIds.contains(dataSnapshot.getKey()),
                                false, existingModel.getType());
                        // The car map and car adapter are updated apart from the bike ones, so
                        // each recycler view and empty view changes on its own.
                        carWorkshops.put(key, item);
                        carWorkshops = MapSorter.sortByDistance(carWorkshops);
                        carAdapter.setItems(searchMode ? carSearchResults : carWorkshops);
                        updateEmptyState(false);
                        carAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Recomputes every listing's distance from the moved userLocation, re-sorts each base map and
     * hands it to its adapter again, with the same searchMode choice as fetchWorkshop. Values that
     * are not Listing objects are skipped.
     */
    private void refreshDistances() {
        // Sort by distance too.
        for (Map.Entry<String, Object> entry : bikeWorkshops.entrySet()) {
            // Values are typed Object, so the instanceof check guards the cast.
            if (entry.getValue() instanceof Listing) {
                Listing existingItem = ((Listing) entry.getValue());
                workshopLocation.setLatitude(existingItem.getLatitude());
                workshopLocation.setLongitude(existingItem.getLongitude());
                Float distance = userLocation.distanceTo(workshopLocation) / 1000.0f;
                // The distance is in km, so sorting after this orders items by
                // the new distance.
                existingItem.setDistance(distance);
                entry.setValue(existingItem);
            }
        }
        // Sorting runs once after the loop, when every distance is current.
        bikeWorkshops = MapSorter.sortByDistance(bikeWorkshops);
        bikeAdapter.setItems(searchMode ? bikeSearchResults : bikeWorkshops);
        updateEmptyState(true);
        bikeAdapter.notifyDataSetChanged();

        for (Map.Entry<String, Object> entry : carWorkshops.entrySet()) {
            if (entry.getValue() instanceof Listing) {
                Listing itemCars = ((Listing) entry.getValue());
                workshopLocation.setLatitude(itemCars.getLatitude());
                workshopLocation.setLongitude(itemCars.getLongitude());
                Float distance = userLocation.distanceTo(workshopLocation) / 1000.0f;
                itemCars.setDistance(distance);
                entry.setValue(itemCars);
            }
        }
        carWorkshops = MapSorter.sortByDistance(carWorkshops);
        carAdapter.setItems(searchMode ? carSearchResults : carWorkshops);
        updateEmptyState(false);
        carAdapter.notifyDataSetChanged();
    }

    /**
     * Chooses between the list and its empty view for one vehicle type, true for bikes and false
     * for cars, by the size of the map that the current mode shows. Callers run it after each
     * change to those maps.
     */
    private void updateEmptyState(boolean bike) {
        if (bike) {
            // In search mode an empty result map shows the empty view even when the geo query maps
            // have items.
            if ((searchMode ? bikeSearchResults : bikeWorkshops).size() == 0) {
                lilChatSelectBikeEmpty.setVisibility(View.VISIBLE);
                recyclerViewBike.setVisibility(View.GONE);
            } else {
                recyclerViewBike.setVisibility(View.VISIBLE);
                lilChatSelectBikeEmpty.setVisibility(View.GONE);
            }
        } else {
            if ((searchMode ? carSearchResults : carWorkshops).size() == 0) {
                lilChatSelectCarEmpty.setVisibility(View.VISIBLE);
                recyclerViewCar.setVisibility(View.GONE);
            } else {
                recyclerViewCar.setVisibility(View.VISIBLE);
                lilChatSelectCarEmpty.setVisibility(View.GONE);
            }
        }
    }

    private void setupDatePicker() {
        datePicker = new DatePickerHelper(this, ChatSelectActivity.class, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                // The picker counts months from 0 while Joda counts from 1, so a pick in the third
                // month arrives as 2 and becomes 3. The time is fixed at 12:00 in the default
                // zone.
                DateTime selectedDate = new DateTime(year, monthOfYear + 1, dayOfMonth, 12, 0, 0, 0);
                selectedDateMillis = selectedDate.getMillis();

                Toast.makeText(context, "save changes date : " + DatePickerHelper.formatDate(selectedDateMillis, "dd MMMM yyyy"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadSpinnerData() {
        loadCitySpinner();
        loadBrandSpinner();
    }

    /**
     * Reads the cities node once. Position 0 holds the hint string and each later position a
     * NamedFlag built from a city key, so the list is one entry longer than the number of cities.
     */
    private void loadCitySpinner() {
        DatabaseRefs.getCitiesRef().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                final List<Object> items = new ArrayList<>();
                items.add(context.getResources().getString(R.string.label_home_reservation_search_city_hint));
                // Each child key becomes the stored and shown name; the child values are not read.
                for (DataSnapshot city : dataSnapshot.getChildren()) {
                    items.add(new NamedFlag(city.getKey(), true));
                }

                spinCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Picking the hint clears tvCity, which makes its NotEmpty rule fail on
                        // the next save, so the filter cannot run without a real city.
                        if (position != 0) {
                            // jangan pertama, karena untuk hint
                            tvCity.setText(((NamedFlag) items.get(position)).getName());
                        } else {
                            tvCity.setText("");
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {}
                });

                SimpleItemSpinnerAdapter adapter = new SimpleItemSpinnerAdapter(context, items);
                spinCity.setAdapter(adapter);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {}
        });
    }

    /**
     * Built like the city spinner but filled only from the bike child of the brands node. The
     * chosen name is later matched against the keys of a workshop's type map in tvSave.
     */
    private void loadBrandSpinner() {
        DatabaseRefs.getBrandsRef().child("bike").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                final List<Object> items = new ArrayList<>();
                items.add(context.getResources().getString(R.string.label_home_reservation_search_brand_hint));
                for (DataSnapshot brand : dataSnapshot.getChildren()) {
                    items.add(new NamedFlag(brand.getKey(), true));
                }

                spinBrand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Position 0 is the hint, so it clears tvBrand and the brand's NotEmpty
                        // rule then fails on save.
                        if (position != 0) {
                            tvBrand.setText(((NamedFlag) items.get(position)).getName());
                        } else {
                            tvBrand.setText("");
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                SimpleItemSpinnerAdapter adapter = new SimpleItemSpinnerAdapter(context, items);
                spinBrand.setAdapter(adapter);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Two 200 ms transition sets for beginDelayedTransition. In the filter set the panel slides at
     * the bottom edge while the dim layer fades. The search set slides the collapsing toolbar at
     * the top edge and the advanced-search bar at the bottom edge, fades the search button and the
     * toolbar search box, and animates layout bounds.
     */
    private void initAnimations() {
        // Transitions scene.
        filterTransition = new TransitionSet()
                .addTransition(new com.transitionseverywhere.Slide(Gravity.BOTTOM).addTarget(rlCanvasFilter))
                .addTransition(new com.transitionseverywhere.Fade().addTarget(rlDimWindow))
                .setDuration(200);

        searchTransition = new TransitionSet()
                .addTransition(new com.transitionseverywhere.Slide(Gravity.TOP).addTarget(ctlSelectChat))
                .addTransition(new com.transitionseverywhere.Slide(Gravity.BOTTOM).addTarget(rlAdvanceSearch))
                .addTransition(new com.transitionseverywhere.ChangeBounds())
                .addTransition(new com.transitionseverywhere.Fade().addTarget(rlSearchButton))
                .addTransition(new com.transitionseverywhere.Fade().addTarget(rlToolbarSearch))
                .setDuration(200);
    }

    @OnClick(R.id.rl_search) public void rlSearch() {
        toggleSearch();
    }

    @OnClick(R.id.rl_back) public void rlBack() {
        onBackPressed();
    }

    @OnClick(R.id.lilBack) public void lilBack() {
        onBackPressed();
    }

    /**
     * Logs the tap and shows a toast; no search is started.
     */
    @OnClick({R.id.tvSearchDate}) public void tvSearchDate() {
        // Log analytics button click.
        analytics.logButtonSelect("chatSelect_searchDate");

        Toast.makeText(context, "Coming soon!", Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.tvSearchFilter) public void tvSearchFilter() {
        // Log analytics button click.
        analytics.logButtonSelect("chatSelect_searchFilter");
        toggleFilter();
    }

    /**
     * Tapping the dim layer behind the open panel closes it, because toggleFilter flips filterOpen
     * back from true.
     */
    @OnClick(R.id.rlDimWindow) public void rlDimWindow() {
        toggleFilter();
    }

    // [START validation_onclick]
    @OnClick(R.id.tvSave) public void tvSave() {
        // validated is reset first so that an earlier success cannot carry over. The check below
        // relies on validate() having called onValidationSucceeded or onValidationFailed before it
        // returns.
        validated = false;
        validator.validate();
        if (validated) {
            // The panel closes before the query starts, so the lists are visible while matches
            // arrive.
            toggleFilter();
            // Both values are trimmed and logged as brand, underscore, city: brand A with city B
            // gives the label A_B.
            final String brand = tvBrand.getText().toString().trim();
            final String city = tvCity.getText().toString().trim();
            // Log analytics button click.
            analytics.logButtonSelectNamed("chatSelect_filterSet", brand + "_" + city);

            // Filter workshops here.
            bikeSearchResults.clear();
            // Both result maps are emptied and handed to the adapters before the query starts, so
            // the old lists disappear at once and the empty views show until matches arrive.
            carSearchResults.clear();
            bikeAdapter.setItems(bikeSearchResults);
            bikeAdapter.notifyDataSetChanged();
            updateEmptyState(true);
            carAdapter.setItems(carSearchResults);
            carAdapter.notifyDataSetChanged();
            updateEmptyState(false);
            // Result maps are cleared before the query, so only workshops in this city that offer
            // the chosen brand are shown. The previous filter's listener is removed first.
            if (filterListener != null) {
                DatabaseRefs.getWorkshopsRef().removeEventListener(filterListener);
            }
            // The query returns only workshops whose city child equals the selected city, and the
            // brand is checked per child afterwards. onChildAdded fires for each match present now
            // and for each one added while the listener stays attached.
            filterListener = DatabaseRefs.getWorkshopsRef().orderByChild("city").equalTo(city).addChildEventListener(new ChildEventListener() {
                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                    WorkshopModel existingModel = dataSnapshot.getValue(WorkshopModel.class);
                    // A match needs three things: it is open for booking, the chosen brand is
                    // among its type keys, and its category is null, 1 or 2; anything else is
                    // skipped.
                    if (existingModel.getBook_available()) {
                        if (existingModel.getType().containsKey(brand)) {
                            workshopLocation.setLatitude(existingModel.getLatitude());
                            workshopLocation.setLongitude(existingModel.getLongitude());
                            // Distance is measured from the last known userLocation; if no
                            // location has arrived yet, that object still holds its initial
                            // coordinates.
                            Float distance = userLocation.distanceTo(workshopLocation) / 1000.0f;
                            if (existingModel.getCategory() == null) {
                                Listing item = new Listing(dataSnapshot.getKey(),
                                        existingModel.getName_workshop(),
                                        existingModel.getAddress(),
                                        existingModel.getLatitude(),
                                        existingModel.getLongitude(),
                                        distance,
                                        bookmarkedWorkshopIds.contains(dataSnapshot.getKey()),
                                        true, existingModel.getType());
                                bikeSearchResults.put(dataSnapshot.getKey(), item);
                                // Each match re-sorts the whole result map, so the list grows in
                                // distance order as children arrive.
                                bikeSearchResults = MapSorter.sortByDistance(bikeSearchResults);
                                bikeAdapter.setItems(bikeSearchResults);
                                updateEmptyState(true);
                                bikeAdapter.notifyDataSetChanged();
                            } else if (existingModel.getCategory() == 1) {
                                Listing item = new Listing(dataSnapshot.getKey(),
                                        existingModel.getName_workshop(),
                                        existingModel.getAddress(),
                                        existingModel.getLatitude(),
                                        existingModel.getLongitude(),
                                        distance,
                                        bookmarkedWorkshopIds.contains(dataSnapshot.getKey()),
                                        true, existingModel.getType());
                                bikeSearchResults.put(dataSnapshot.getKey(), item);
                                bikeSearchResults = MapSorter.sortByDistance(bikeSearchResults);
                                bikeAdapter.setItems(bikeSearchResults);
                                updateEmptyState(true);
                                bikeAdapter.notifyDataSetChanged();
                            } else if (existingModel.getCategory() == 2) {
                                Listing item = new Listing(dataSnapshot.getKey(),
                                        existingModel.getName_workshop(),
                                        existingModel.getAddress(),
                                        existingModel.getLatitude(),
                                        existingModel.getLongitude(),
                                        distance,
                                        bookmarkedWorkshopIds.contains(dataSnapshot.getKey()),
                                        false, existingModel.getType());
                                carSearchResults.put(dataSnapshot.getKey(), item);
                                carSearchResults = MapSorter.sortByDistance(carSearchResults);
                                carAdapter.setItems(carSearchResults);
                                updateEmptyState(false);
                                carAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }

                @Override
                public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {}

                @Override
                public void onChildRemoved(DataSnapshot dataSnapshot) {}

                @Override
                public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {}

                @Override
                public void onCancelled(DatabaseError databaseError) {}
            });
        }
    }

    @Override
    public void onValidationSucceeded() {
        validated = true;
    }

    /**
     * Each failing view shows the collated message as its error; views that are not text views
     * fall back to a long toast. validated stays false, so tvSave goes no further.
     */
    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        validated = false;
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(view.getContext());

            // Display error messages
            if (view instanceof TextView) {
                ((TextView) view).setError(message);
            } else if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(view.getContext(), message, Toast.LENGTH_LONG).show();
            }
        }
    }
    // [END validation_onclick]

    @OnClick(R.id.vehicleMotor) public void vehicleMotor() {
        // Log analytics button click.
        analytics.logButtonSelect("chatSelect_vehicleBike");
        // The bike label is disabled and the car label enabled, so the labels reflect the bike
        // tab; the list then scrolls to the top and the switcher shows its bike child.
        tvVehicleMotor.setEnabled(false);
        tvVehicleCar.setEnabled(true);
        svChatSelect.smoothScrollTo(0, 0);
        svChatSelect.smoothScrollTo(0, 0);
        switchVehicleView(true);
    }

    /**
     * Logs the tap and shows a toast without switching the view.
     */
    @OnClick(R.id.vehicleCar) public void vehicleCar() {
        // Log analytics button click.
        analytics.logButtonSelect("chatSelect_vehicleCar");

        Toast.makeText(context, "Coming soon!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Flips filterOpen and sets both visibilities inside a delayed transition, so the panel and
     * the dim layer animate with filterTransition. The two views always share the same visibility.
     */
    public void toggleFilter() {
        filterOpen = !filterOpen;
        TransitionManager.beginDelayedTransition(activity_chat_selection, filterTransition);
        rlCanvasFilter.setVisibility(filterOpen ? View.VISIBLE : View.GONE);
        rlDimWindow.setVisibility(filterOpen ? View.VISIBLE : View.GONE);
    }

    /**
     * Entering search clears the text box. Leaving hands the base maps back to both adapters and
     * refreshes both empty views, so geo results gathered during search show at that point.
     */
    public void toggleSearch() {
        searchMode = !searchMode;
        if (searchMode) {
            // Only the query text is cleared; the result maps keep whatever the last search or
            // filter left in them.
            etSearch.setText("");
        } else {
            bikeAdapter.setItems(bikeWorkshops);
            bikeAdapter.notifyDataSetChanged();
            carAdapter.setItems(carWorkshops);
            carAdapter.notifyDataSetChanged();
            updateEmptyState(true);
            updateEmptyState(false);
        }
        // delay keyboard here so the animation feels smooth.
        new Handler().postDelayed(new Runnable() {
            // The runnable reads searchMode when it runs 300 ms later, not when it is posted, so
            // two quick toggles leave the keyboard matching the final mode.
            @Override
            public void run() {
                toggleKeyboard(searchMode);
            }
        }, 300);

        TransitionManager.beginDelayedTransition(activity_chat_selection, searchTransition);
        // no scrolling while searching
        ((AppBarLayout.LayoutParams) ctlSelectChat.getLayoutParams()).setScrollFlags(searchMode ? 0
                : AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
        // With scroll flags 0 the collapsing toolbar no longer scrolls away, and it is hidden
        // while the toolbar search box and advanced-search bar show. Leaving search restores
        // scroll, exit-until-collapsed and snap.
        ctlSelectChat.setVisibility(searchMode ? View.GONE : View.VISIBLE);
        rlSearchButton.setVisibility(searchMode ? View.GONE : View.VISIBLE);
        rlToolbarSearch.setVisibility(searchMode ? View.VISIBLE : View.GONE);
        rlAdvanceSearch.setVisibility(searchMode ? View.VISIBLE : View.GONE);
        svChatSelect.smoothScrollTo(0, 0);
        nsvChatSelection.smoothScrollTo(0, 0);
    }

    /**
     * Showing needs etSearch focused first, because the input method attaches to the focused view.
     * Hiding uses the window token and also hides the cursor.
     */
    private void toggleKeyboard(boolean show) {
        if (show) {
            etSearch.setCursorVisible(true);
            etSearch.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT);
        } else {
            etSearch.setCursorVisible(false);
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        }

    }

    /**
     * The dialog is created on first use and then reused. The user cannot cancel it, so it stays
     * until hideProgress runs from a search callback.
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.progress_dialog_loading));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Only the keyboard's search action runs performSearch and is reported as handled; any other
     * action returns false, so default editor handling still applies.
     */
    private TextView.OnEditorActionListener createEditorActionListener() {
        return new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    handled = true;
                }
                return handled;
            }
        };
    }

    /**
     * Sends the trimmed query to the search API asynchronously. The response lists workshop ids,
     * and each id is loaded from the database on its own. As in fetchWorkshop, a workshop is kept
     * only if it is bookable and is placed by category, but into the result maps. The keyboard is
     * hidden as soon as the call is queued, before any answer.
     */
    private void performSearch() {
        // Store value and hide soft keyboard.
        final String query = etSearch.getText().toString().trim();

        // Show loading
        showProgress();

        // Log analytics button click.
        analytics.logSearch("chatSelect", query);

        // The API supplies only ids; names, coordinates and categories come from the per-id
        // database reads below.
        searchCall = apiService.searchWorkshops(apiKey, query);
        searchCall.enqueue(new Callback<SearchResponse>() {
            @Override
            public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                // On Android, Retrofit delivers these callbacks on the main thread, so toasts and
                // views can be used directly. A missing body, as from an error status, shows a
                // notice and closes the progress dialog.
                if(response.body() == null){
                    Toast.makeText(context, "Mohon maaf, fitur search sedang dalam perbaikan", Toast.LENGTH_SHORT).show();
                    hideProgress();
                } else {
                    List<String> searchResults = response.body().getWorkshopIds();
                    hideProgress();
                    // An empty id list leaves the previous results untouched and only shows a
                    // snackbar.
                    if (searchResults.size() == 0) {
                        Snackbar.make(activity_chat_selection, R.string.warning_null_data_search, Snackbar.LENGTH_SHORT).show();
                    } else {
                        // The result maps are cleared in place before the per-id reads start; the
                        // lists refresh when the first kept record arrives.
                        bikeSearchResults.clear();
                        carSearchResults.clear();
                        for (String workshopId : searchResults) {
                            // The reads can finish in any order. Each kept record re-sorts its
                            // map, so the list shows in distance order however the reads arrive.
                            DatabaseRefs.getWorkshopRef(workshopId).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    // Workshop from id. On Success.
                                    WorkshopModel existingModel = dataSnapshot.getValue(WorkshopModel.class);
                                    // An id whose workshop was removed since is left out.
                                    if (existingModel == null) {
                                        return;
                                    }
                                    if (existingModel.getBook_available()) {
                                        workshopLocation.setLatitude(existingModel.getLatitude());
                                        workshopLocation.setLongitude(existingModel.getLongitude());
                                        Float distance = userLocation.distanceTo(workshopLocation) / 1000.0f;
                                        if (existingModel.getCategory() == null) {
                                            Listing item = new Listing(dataSnapshot.getKey(),
                                                    existingModel.getName_workshop(),
                                                    existingModel.getAddress(),
                                                    existingModel.getLatitude(),
                                                    existingModel.getLongitude(),
                                                    distance,
                                                    bookmarkedWorkshopIds.contains(dataSnapshot.getKey()),
                                                    true, existingModel.getType());
                                            bikeSearchResults.put(dataSnapshot.getKey(), item);
                                            bikeSearchResults = MapSorter.sortByDistance(bikeSearchResults);
                                            bikeAdapter.setItems(bikeSearchResults);
                                            updateEmptyState(true);
                                            bikeAdapter.notifyDataSetChanged();
                                        } else if (existingModel.getCategory() == 1) {
                                            Listing item = new Listing(dataSnapshot.getKey(),
                                                    existingModel.getName_workshop(),
                                                    existingModel.getAddress(),
                                                    existingModel.getLatitude(),
                                                    existingModel.getLongitude(),
                                                    distance,
                                                    bookmarkedWorkshopIds.contains(dataSnapshot.getKey()),
                                                    true, existingModel.getType());
                                            bikeSearchResults.put(dataSnapshot.getKey(), item);
                                            bikeSearchResults = MapSorter.sortByDistance(bikeSearchResults);
                                            bikeAdapter.setItems(bikeSearchResults);
                                            updateEmptyState(true);
                                            bikeAdapter.notifyDataSetChanged();
                                        } else if (existingModel.getCategory() == 2) {
                                            Listing item = new Listing(dataSnapshot.getKey(),
                                                    existingModel.getName_workshop(),
                                                    existingModel.getAddress(),
                                                    existingModel.getLatitude(),
                                                    existingModel.getLongitude(),
                                                    distance,
                                                    bookmarkedWorkshopIds.contains(dataSnapshot.getKey()),
                                                    false, existingModel.getType());
                                            carSearchResults.put(dataSnapshot.getKey(), item);
                                            carSearchResults = MapSorter.sortByDistance(carSearchResults);
                                            carAdapter.setItems(carSearchResults);
                                            updateEmptyState(false);
                                            carAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }

                                @Override public void onCancelled(DatabaseError databaseError) {
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SearchResponse> call, Throwable t) {
                // Network and conversion failures end here: the progress dialog closes, a snackbar
                // shows and the throwable goes to the debug log.
                hideProgress();
                Snackbar.make(activity_chat_selection, R.string.warning_error_searching, Snackbar.LENGTH_SHORT).show();
                Log.d("THROW", t.toString());
            }
        });

        toggleKeyboard(false);
    }

    public void switchVehicleView(boolean showBikes) {
        // true shows the first child (bikes) and false the second (cars), each with its own slide
        // animations.
        if (!showBikes) {
            vsChatSelect.setInAnimation(context, R.anim.anim_slide_out_right);
            vsChatSelect.setOutAnimation(context, R.anim.anim_slide_out_left);
            vsChatSelect.setDisplayedChild(1);
        } else {
            vsChatSelect.setInAnimation(context, R.anim.anim_slide_in_left);
            vsChatSelect.setOutAnimation(context, R.anim.anim_slide_in_right);
            vsChatSelect.setDisplayedChild(0);
        }
    }

    /**
     * Back unwinds one layer at a time. In search mode it first closes an open filter panel and
     * leaves search on the next press. Only outside search with the panel closed does it finish
     * the activity with the reverse animation.
     */
    @Override
    public void onBackPressed() {
        if (searchMode && !filterOpen) {
            toggleSearch();
        } else if (searchMode && filterOpen) {
            toggleFilter();
        } else if (!searchMode && !filterOpen) {
            super.onBackPressed();
            overridePendingTransition(R.anim.anim_open_scale_half, R.anim.anim_close_translate);
        }
    }

    /**
     * Only the location listener is detached when the activity stops; the bookmark, filter and geo
     * query listeners stay until onDestroy.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (locationListener != null) {
            DatabaseRefs.getUserLocationRef(currentUser.getUid()).removeEventListener(locationListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bookmarkListener != null) {
            DatabaseRefs.getUserWorkshopBookmarkRef(currentUser.getUid()).removeEventListener(bookmarkListener);
        }
        if (filterListener != null) {
            DatabaseRefs.getWorkshopsRef().removeEventListener(filterListener);
        }
        // removeAllListeners detaches the query's event listener, so no workshop fetches start
        // after destruction.
        if (geoQuery != null) {
            geoQuery.removeAllListeners();
        }
    }

    /**
     * Every path that finishes the activity plays the same reverse transition that onBackPressed
     * sets.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_open_scale_half, R.anim.anim_close_translate);
    }
}

/*
 * Shows the user's nearby and searched workshops in two lists, bike and car, under one scroll
 * view. The user's stored location, read from the database once location permission is granted,
 * centres a GeoFire radius query. Each workshop that enters the query is loaded, given its
 * distance in kilometres, and sorted into the bike map. A text search through a Retrofit service
 * and a city/brand filter built on a database query fill separate search-result maps instead. The
 * searchMode flag decides which maps the adapters show and which maps bookmark changes touch, and
 * a live bookmark listener keeps each listing's bookmarked state in step.
 */
package com.jaldanix.rider.app.fragments;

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
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.firebase.geofire.GeoFire;
import com.firebase.geofire.GeoLocation;
import com.firebase.geofire.GeoQuery;
import com.firebase.geofire.GeoQueryEventListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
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
import com.jaldanix.rider.app.activities.HomeActivity;
import com.jaldanix.rider.app.adapters.HomeReservationAdapter;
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

public class ReservationFragment extends Fragment implements Validator.ValidationListener {


    // =========================================================================
    // BIND VIEW
    // =========================================================================
    @BindView(R.id.etSearch)            EditText etSearch;
    /**
     * Holds two pages; flipPage moves between them with slide animations.
     */
    @BindView(R.id.vsHomeReservation)   ViewSwitcher vsHomeReservation;
    @BindView(R.id.tvVehicleMotor)      TextView tvVehicleMotor;
    @BindView(R.id.tvVehicleCar)        TextView tvVehicleCar;
    @BindView(R.id.svHomeReservation)   ScrollView svHomeReservation;
    /**
     * Holds both lists. It is scrolled to the top on tab and search changes, anchors the location
     * snackbar, and its scroll listener drives loadMore.
     */
    @BindView(R.id.nsvReservation)      NestedScrollView nsvReservation;
    @BindView(R.id.recyclerViewBike)    RecyclerView recyclerViewBike;
    @BindView(R.id.recyclerViewCar)     RecyclerView recyclerViewCar;
    /**
     * updateEmptyState shows this in place of recyclerViewBike whenever the map that list should
     * display is empty; the car pair below works the same way.
     */
    @BindView(R.id.lilReservationBikeEmpty) LinearLayout lilReservationBikeEmpty;
    @BindView (R.id.lilReservationCarEmpty) LinearLayout lilReservationCarEmpty;
    @BindView(R.id.rlReservationAvailable)  RelativeLayout rlReservationAvailable;
    @BindView(R.id.rlSearchButton)      RelativeLayout rlSearchButton;
    @BindView(R.id.rlAdvanceSearch)     RelativeLayout rlAdvanceSearch;
    @BindView(R.id.rlToolbarSearch)     RelativeLayout rlToolbarSearch;
    /**
     * The filter panel and the dim layer below are always shown and hidden together by
     * toggleFilter.
     */
    @BindView(R.id.rlCanvasFilter)      RelativeLayout rlCanvasFilter;
    @BindView(R.id.rlDimWindow)         RelativeLayout rlDimWindow;
    @BindView(R.id.spinCity)            Spinner spinCity;
    @BindView(R.id.spinBrand)           Spinner spinBrand;
    @BindView(R.id.layoutReservation)   RelativeLayout layoutReservation;
    /**
     * Visible from loadMore until the geo query next reports ready.
     */
    @BindView(R.id.vLoading)            View vLoading;

    // =========================================================================
    // SEARCH FORM
    // =========================================================================
    @NotEmpty(messageResId = R.string.edit_empty_error)
    @BindView(R.id.tvCity)              TextView tvCity;
    /**
     * The spinner's hint row clears this text, so choosing no brand makes validation fail; tvCity
     * behaves the same way.
     */
    @NotEmpty(messageResId = R.string.edit_empty_error)
    @BindView(R.id.tvBrand)             TextView tvBrand;

    // =========================================================================
    // TAG FOR LOG
    // =========================================================================
    private final String logTag = "ResF";
    /**
     * Used only when logging geo query errors.
     */
    private final String geoLogTag = "ResF_geo";

    // =========================================================================
    // FRAGMENT VARIABLE
    // =========================================================================
    private View                rootView;
    private HomeActivity        homeActivity;
    private Context             context;
    private FirebaseUser        currentUser;

    /**
     * Nearby listings from the geo query, keyed by workshop ID. Each insert replaces this field
     * with the map returned by MapSorter.sortByDistance, so the adapter must be handed the new map
     * through setItems afterwards.
     */
    private Map<String, Object> bikeWorkshops       = new LinkedHashMap<>();
    /**
     * Listings from the text search or the city/brand filter. Both paths clear it before filling
     * it, and the lists show it while searchMode is true.
     */
    private Map<String, Object> bikeSearchResults   = new LinkedHashMap<>();
    /**
     * Workshop IDs of the user's bookmarks, kept by the bookmark listener. Every new Listing reads
     * its starting bookmarked state from here with contains.
     */
    private List<String>        bookmarkedWorkshopIds = new ArrayList<>();
    /**
     * Built around bikeWorkshops; setItems later swaps the map it shows between the nearby and
     * search maps.
     */
    private HomeReservationAdapter  bikeAdapter;
    /**
     * Nearby car listings. Geo exits remove keys from it, and refreshDistances recomputes and
     * sorts it.
     */
    private Map<String, Object> carWorkshops        = new LinkedHashMap<>();
    private Map<String, Object> carSearchResults    = new LinkedHashMap<>();
    private HomeReservationAdapter  carAdapter;

    /**
     * Both transition sets are built once in setupTransitions and reused on every toggle.
     */
    private TransitionSet         filterTransition;
    private TransitionSet         searchTransition;
    private ProgressDialog progressDialog;
    /**
     * True while the search bar is open. It picks which maps the lists show, which maps
     * updateEmptyState counts, and which maps bookmark changes update.
     */
    private boolean searchMode;
    /**
     * Flipped by toggleFilter and passed to the activity each time.
     */
    private boolean filterVisible;
    /**
     * Reset before each validation in tvSave and set by the two validation callbacks.
     */
    private boolean validationPassed;
    private DatePickerHelper datePickerDialog;
    /**
     * Set to noon local time of the picked day, in epoch milliseconds.
     */
    private long selectedDateMillis;
    private Validator validator;
    private GeoFire         geoFire;
    /**
     * Null until the first stored location arrives; listenUserLocation uses that null to decide
     * between starting the query and moving its centre.
     */
    private GeoQuery        geoQuery;
    private AlertDialog     locationDialog;
    /**
     * Kept so onStop and onDetach can remove the same listener from the user's location node.
     */
    private ValueEventListener userLocationListener;
    private ChildEventListener bookmarkListener;
    /**
     * The filter query and its listener are kept as a pair so the next filter or onDestroyView can
     * detach the old listener from the query it was added to.
     */
    private Query           filterQuery;
    private ChildEventListener filterListener;
    /**
     * Last known user position; its coordinates are set by the location listener and read by every
     * distance calculation.
     */
    private Location        userLocation;
    /**
     * Reused as the second point of every distanceTo call; each use sets both coordinates just
     * before measuring.
     */
    private Location        workshopLocation;
    /**
     * Radius of the geo query in kilometres. It starts at 30 and loadMore adds 5 per call, so two
     * loads give 40.
     */
    private Integer         searchRadius;
    /**
     * Blocks repeated loadMore calls from scroll events until the geo query reports ready.
     */
    private boolean         loadingMore;
    private Snackbar        locationSnackbar;
    private TipsService     apiService;
    private String          apiKey;
    /**
     * Holds the latest search call; each search replaces it.
     */
    private Call<SearchResponse> searchCall;
    private AnalyticsLogger analytics;

    // =========================================================================
    // BUTTERKNIFE CLICK BINDING
    // =========================================================================

    @OnClick(R.id.rlSearchButton)
    public void rlSearch(){
        // Logs the tap before the search bar opens.
        analytics.logButtonSelect("workshopList_searchBox");
        toggleSearch();
    }

    @OnClick(R.id.tvSearchCancel)
    public void lilBack(){
        // The cancel control goes through the activity's back handling rather than calling
        // toggleSearch here.
        homeActivity.onBackPressed();
    }

    @OnClick(R.id.lilSearch)
    public void lilSearch(){
        // Runs the same search as the keyboard's search action.
        searchWorkshops();
    }

    @OnClick(R.id.etSearch)
    public void etSearch(){
        // Tapping the field shows the cursor, focuses it and asks for the soft keyboard.
        toggleKeyboard(true);
    }

    @OnClick(R.id.tvSearchDate)
    public void tvSearchDate(){
        analytics.logButtonSelect("workshopList_searchDate");
        // Only shows a toast; the date picker set up in initialize is not opened from here.
        Toast.makeText(context, "Coming soon!", Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.tvSearchFilter)
    public void tvSearchFilter(){
        analytics.logButtonSelect("workshopList_searchFilter");
        // Opens the filter panel, or closes it if it is already open.
        toggleFilter();
    }

    @OnClick(R.id.rlDimWindow)
    public void rlDimWindow(){
        // The dim layer is visible only while the filter is open, so tapping it always closes the
        // panel.
        toggleFilter();
    }

    @OnClick(R.id.tvSave)
    public void tvSave(){
        // The flag is cleared first so a stale true from an earlier run cannot let this run
        // through; onValidationSucceeded sets it back to true.
        validationPassed = false;
        validator.validate();
        if (validationPassed) {
            // Valid input closes the panel before the query starts.
            toggleFilter();
            // Trimmed and held in final locals so the listener below can still read them after the
            // views change.
            final String brand = tvBrand.getText().toString().trim();
            final String city = tvCity.getText().toString().trim();
            analytics.logButtonSelectNamed("workshopList_filterSet", brand + "_" + city);
            // Both result maps are emptied and shown at once, so the old results disappear before
            // new children arrive.
            bikeSearchResults.clear();
            carSearchResults.clear();
            showSearchResults();
            // The new filter replaces the earlier one, so the earlier listener is removed first.
            if(filterListener != null){
                filterQuery.removeEventListener(filterListener);
            }
            // Matches workshops whose city child equals the chosen city exactly; the brand is
            // checked per child below.
            filterQuery = DatabaseRefs.getWorkshopsRef().orderByChild("city").equalTo(city);
            // onChildAdded fires once for each existing match and again for matches added later,
            // so results arrive one workshop at a time.
            filterListener = filterQuery.addChildEventListener(new ChildEventListener() {
                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                    // Each child is read into the workshop model before its fields are checked.
                    WorkshopModel workshop = dataSnapshot.getValue(WorkshopModel.class);
                    // A workshop is kept only when booking is available and its type map has the
                    // chosen brand as a key.
                    if (workshop.getBook_available() && workshop.getType().containsKey(brand)) {
                        workshopLocation.setLatitude(workshop.getLatitude());
                        workshopLocation.setLongitude(workshop.getLongitude());
                        // distanceTo gives metres, so dividing by 1000 gives kilometres; 2,500 m
                        // becomes 2.5.
                        Float distance = userLocation.distanceTo(workshopLocation) / 1000;
                        // A null category and category 1 both go to the bike list. Category 2 goes
                        // to the car list with the bike-workshop flag false. Any other category is
                        // dropped.
                        if(workshop.getCategory() == null){
                            // The true argument marks the listing as a bike workshop; the bookmark
                            // state comes from the current ID list.
                            Listing listing = new Listing(dataSnapshot.getKey(), workshop.getName_workshop(), workshop.getAddress(), workshop.getLatitude(),
                                    workshop.getLongitude(), distance, bookmarkedWorkshopIds.contains(dataSnapshot.getKey()), true,
                                    workshop.getType());
                            // Putting the same key again replaces the earlier listing rather than
                            // adding a second row.
                            bikeSearchResults.put(dataSnapshot.getKey(), listing);
                            // Sorting returns a new map, which is why setItems follows every sort.
                            bikeSearchResults = MapSorter.sortByDistance(bikeSearchResults);
                            bikeAdapter.setItems(bikeSearchResults);
                            // Refreshes the empty layout for the bike list before the adapter
                            // redraws.
                            updateEmptyState(true);
                            bikeAdapter.notifyDataSetChanged();
                        } else if(workshop.getCategory() == 1){
                            Listing listing = new Listing(dataSnapshot.getKey(), workshop.getName_workshop(), workshop.getAddress(), workshop.getLatitude(),
                                    workshop.getLongitude(), distance, bookmarkedWorkshopIds.contains(dataSnapshot.getKey()), true,
                                    workshop.getType());
                            // Same steps as the null-category branch.
                            bikeSearchResults.put(dataSnapshot.getKey(), listing);
                            bikeSearchResults = MapSorter.sortByDistance(bikeSearchResults);
                            bikeAdapter.setItems(bikeSearchResults);
                            updateEmptyState(true);
                            bikeAdapter.notifyDataSetChanged();
                        } else if(workshop.getCategory() == 2){
                            Listing listing = new Listing(dataSnapshot.getKey(), workshop.getName_workshop(), workshop.getAddress(), workshop.getLatitude(),
                                    workshop.getLongitude(), distance, bookmarkedWorkshopIds.contains(dataSnapshot.getKey()), false,
                                    workshop.getType());
                            // Put, sort, set and notify follow the same order as the bike
                            // branches, against the car map and adapter.
                            carSearchResults.put(dataSnapshot.getKey(), listing);
                            carSearchResults = MapSorter.sortByDistance(carSearchResults);
                            carAdapter.setItems(carSearchResults);
                            updateEmptyState(false);
                            carAdapter.notifyDataSetChanged();
                        }
                    }
                }

                // Changes to workshops already listed are not applied to the filter results.
                @Override
                public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                    // empty
                }

                // A workshop removed from the database stays in the filter results until the next
                // filter.
                @Override
                public void onChildRemoved(DataSnapshot dataSnapshot) {
                    // empty
                }

                // Order changes in the query are ignored; display order comes from the distance
                // sort.
                @Override
                public void onChildMoved(DataSnapshot dataSnapshot, String s) {
                    // empty
                }

                // A cancelled query leaves the current results as they are.
                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // empty
                }
            });
        }
    }

    @OnClick(R.id.tvVehicleMotor)
    public void vehicleMotor(){
        // Logs the tap before switching tabs.
        analytics.logButtonSelect("workshopList_vehicleBike");
        // The bike control is disabled while its page is showing and the car control is enabled.
        tvVehicleMotor.setEnabled(false);
        tvVehicleCar.setEnabled(true);
        // Both scroll views return to the top so the new page starts at its first item.
        svHomeReservation.smoothScrollTo(0, 0);
        nsvReservation.smoothScrollTo(0, 0);
        // true takes the showPrevious branch of flipPage.
        flipPage(true);
    }

    @OnClick(R.id.tvVehicleCar)
    public void vehicleCar(){
        analytics.logButtonSelect("workshopList_vehicleCar");
        // Only logs and shows a toast; the tab controls and page stay as they are.
        Toast.makeText(context, "Coming soon!", Toast.LENGTH_SHORT).show();
    }

    // =========================================================================
    // FRAGMENT LIFE CYCLE
    // =========================================================================
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it; the framework attaches the returned view.
        rootView = inflater.inflate(R.layout.fragment_reservation, container, false);
        // Binding must come before initialize, which reads several bound views.
        ButterKnife.bind(this, rootView);
        // The search service is created once per view; searchWorkshops uses it together with
        // apiKey.
        apiService = ApiClient.getClient().create(TipsService.class);
        apiKey = "YOUR_API_KEY";
        // LOAD VARIABLE REQUIRE
        initialize(rootView);
        // Both maps are still empty here, so both empty layouts are shown until data arrives.
        updateEmptyState(true);
        updateEmptyState(false);
        // SETUP RECYCLER VIEW
        setupBikeList();
        // Both list setups need currentUser, which initialize has just set.
        setupCarList();
        // LOAD USER LOCATION
        requestLocationPermission();

        // This listens to the user's bookmarks so that matching listings are marked bookmarked or
        // not.
        listenBookmarkChanges();
        // RETURN THE VIEW
        return rootView;
    }

    @Override
    public void onStop() {
        // Detaches the location listener from the same node listenUserLocation used.
        super.onStop();
        if(userLocationListener != null){
            // Uses the user ID again, so a signed-in user is still required here.
            DatabaseRefs.getUserLocationRef(currentUser.getUid()).removeEventListener(userLocationListener);
        }
    }

    @Override
    public void onDestroyView() {
        // Runs before the bound views go away, so no listener set up here can update them
        // afterwards.
        super.onDestroyView();
        // The listeners that fill this view's lists go with it. A new view starts its own geo
        // query when its first location arrives.
        if(geoQuery != null){
            // Detaches the geo listeners; setting the field to null makes the next location start
            // a fresh query.
            geoQuery.removeAllListeners();
            geoQuery = null;
        }
        if(bookmarkListener != null){
            // The bookmark listener is detached from the same user node it was added to.
            DatabaseRefs.getUserWorkshopBookmarkRef(currentUser.getUid()).removeEventListener(bookmarkListener);
        }
        if(filterListener != null){
            // Removed from the query it was added to; clearing the field stops the next filter
            // from removing it twice.
            filterQuery.removeEventListener(filterListener);
            filterListener = null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for dialogs, toasts and resources; the location listener checks it for null before
        // building a dialog.
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, which the null check in listenUserLocation relies on.
        this.context = null;
        if(userLocationListener != null){
            // A second removal point for the location listener in case onStop did not run first.
            DatabaseRefs.getUserLocationRef(currentUser.getUid()).removeEventListener(userLocationListener);
        }
    }

    // =========================================================================
    // FRAGMENT MAIN PROCESS
    // =========================================================================
    private void initialize(View v){
        // Every database path built in this class uses this user's ID without a null check, so a
        // signed-in user is assumed.
        currentUser = FirebaseAuth.getInstance().getCurrentUser();
        // getContext is already set here because the view is created after attach.
        analytics = new AnalyticsLogger(getContext());
        // CAST CONTEXT
        homeActivity = (HomeActivity) getActivity();
        // DEFINE VARIABLE
        searchMode = false;
        // Both panels start closed, matching the initial layout.
        filterVisible = false;
        // FILTER SCREEN
        etSearch.setOnEditorActionListener(createEditorActionListener());
        // Both spinner lists load asynchronously; the spinners stay empty until the database
        // answers.
        loadSpinners();
        // Prepares the date picker once; the date control does not open it yet.
        setupDatePicker();
        // LOAD ANIMATION TRANSITION
        setupTransitions();
        // LOAD VALIDATOR
        validator = new Validator(this);
        // Registers this fragment to receive the validation result.
        validator.setValidationListener(this);
        // LOAD GEO FIRE
        geoFire = new GeoFire(DatabaseRefs.getWorkshopsLocationRef());
        // The provider strings only name the two Location objects; their coordinates are set
        // before every use.
        userLocation = new Location("user");
        workshopLocation = new Location("workshop");
        // Starting radius of 30 km, widened by loadMore.
        searchRadius = 30;
        // No load is pending at start, so the first scroll to the end can call loadMore.
        loadingMore = false;
    }

    private void requestLocationPermission() {
        // Dexter reports an existing grant through onPermissionGranted without showing a system
        // dialog, so this works on first and later launches alike.
        Dexter.withActivity(homeActivity)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {
                    // A grant clears any snackbar left from an earlier denial before the location
                    // listener starts.
                    @Override public void onPermissionGranted(PermissionGrantedResponse response) {
                        // Granted
                        if(locationSnackbar != null && locationSnackbar.isShown()){
                            // Only a visible snackbar is dismissed.
                            locationSnackbar.dismiss();
                        }
                        // The position comes from the user's location node in the database, not
                        // straight from the device.
                        listenUserLocation();
                    }

                    // A permanent denial changes the snackbar action to open the app settings
                    // instead of asking again.
                    @Override public void onPermissionDenied(PermissionDeniedResponse response) {
                        // Denied
                        showLocationSnackbar(response.isPermanentlyDenied());
                    }

                    // The token must be continued or cancelled; the rationale dialog does one or
                    // the other on every exit.
                    @Override public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Show dialog
                        showPermissionRationale(token);
                    }
                }).check();
    }

    /**
     * When permanentlyDenied is true, the permission cannot be requested again, so the action opens the
     * app settings. Otherwise, OK asks for the permission again.
     */
    private void showLocationSnackbar(boolean permanentlyDenied){
        // LENGTH_INDEFINITE keeps the message up until it is dismissed, which happens on a grant
        // or when its action is tapped.
        locationSnackbar = Snackbar.make(nsvReservation, "Izin Lokasi dibutuhkan agar aplikasi dapat menampilkan bengkel yang terdekat dari Anda", Snackbar.LENGTH_INDEFINITE);
        // Chooses between the settings action and the retry action.
        if(permanentlyDenied){
            // The system can no longer ask, so the only way forward is the app's details page in
            // settings.
            locationSnackbar.setAction("Settings", new View.OnClickListener() {
                @Override public void onClick(View view) {
                    // Open app settings page on this click
                    Intent intent = new Intent();
                    // The package URI built below points this settings screen at this app.
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // Builds a package: URI from this app's package name.
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                    startActivity(intent);
                }
            });
        } else {
            // OK runs the whole permission check again, which can lead back to this snackbar on
            // another denial.
            locationSnackbar.setAction(android.R.string.ok, new View.OnClickListener() {
                @Override public void onClick(View view) {
                    requestLocationPermission();
                }
            });
        }
        locationSnackbar.show();
    }

    private void showPermissionRationale(final PermissionToken token){
        // Shown before the system dialog when the platform asks for a rationale.
        new AlertDialog.Builder(context)
            .setTitle("Izin Lokasi")
            .setMessage("Izin Lokasi dibutuhkan agar aplikasi dapat menampilkan bengkel yang terdekat dari Anda")
            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                // Cancel ends the pending request and leaves the snackbar as the way back.
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    token.cancelPermissionRequest();
                    showLocationSnackbar(false);
                }
            })
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                // OK lets Dexter show the system permission dialog, whose answer comes back
                // through the listener above.
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    token.continuePermissionRequest();
                }
            })
            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                // Treats dismissing the dialog the same as pressing Cancel.
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    // This runs on back or a touch outside the dialog, not after a button.
                    token.cancelPermissionRequest();
                    showLocationSnackbar(false);
                }
            })
            .show();
    }

    /**
     * Sets up the bike list over the nearby map with a vertical layout.
     */
    private void setupBikeList(){
        // SETUP LIST CONTENT
        bikeAdapter = new HomeReservationAdapter(bikeWorkshops, getContext(), currentUser.getUid(), "workshopList");
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewBike.setLayoutManager(mLayoutManager);
        recyclerViewBike.setItemAnimator(new DefaultItemAnimator());
        recyclerViewBike.setAdapter(bikeAdapter);
        // Fires loadMore when the user scrolls down to the end of the content.
        nsvReservation.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The last child of the scroll view is its content; the check guards against an
                // empty scroll view.
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // The end is reached when scrollY reaches content height minus view height;
                    // with 2000 px content in an 800 px view, scrollY of 1200 or more counts.
                    if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() -
                            v.getMeasuredHeight()) &&
                            scrollY > oldScrollY &&
                            !loadingMore) {
                        // The extra checks allow only downward scrolls and no second load while
                        // one is pending.
                        loadMore();
                    }
                }
            }
        });
    }

    /**
     * Sets up the car list the same way as the bike list.
     */
    private void setupCarList(){
        // SETUP LIST CONTENT
        carAdapter = new HomeReservationAdapter(carWorkshops, getContext(), currentUser.getUid(), "workshopList");
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewCar.setLayoutManager(mLayoutManager);
        recyclerViewCar.setItemAnimator(new DefaultItemAnimator());
        recyclerViewCar.setAdapter(carAdapter);
        // Setting a scroll listener replaces the one set in setupBikeList; both run the same
        // end-of-list check.
        nsvReservation.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() -
                            v.getMeasuredHeight()) &&
                            scrollY > oldScrollY &&
                            !loadingMore) {
                        // Same downward, not-loading conditions as the bike list.
                        loadMore();
                    }
                }
            }
        });
    }

    // Widens the geo query by 5 km each time the list is scrolled to the end
    private void loadMore(){
        // Nothing happens before the first location has started the geo query.
        if(geoQuery != null){
            // The flag and spinner stay on until onGeoQueryReady calls hideLoading.
            loadingMore = true;
            setLoading(true);
            // 30 becomes 35 on the first call and 40 on the second.
            searchRadius += 5;
            // Keys in the wider ring arrive through onKeyEntered and are loaded like any other.
            geoQuery.setRadius(searchRadius);
        }
    }

    /**
     * Only switches the visibility of the loading view; the loadingMore flag is handled by the
     * callers.
     */
    private void setLoading(boolean active){
        if(active){
            vLoading.setVisibility(View.VISIBLE);
        } else {
            vLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the flag as well as the view, so the next scroll to the end can widen the radius
     * again.
     */
    private void hideLoading(){
        loadingMore = false;
        setLoading(false);
    }

    private void listenUserLocation(){
        // Fires once with the current value and again on each change to the user's location node.
        userLocationListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Null when the user's location node holds no data.
                LocationModel userLocationModel = dataSnapshot.getValue(LocationModel.class);
                if(userLocationModel == null){
                    // The fragment may already be detached when the answer arrives; no dialog is
                    // built then.
                    if(context != null){
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        // Asks the user to turn on GPS and get a location; the button only closes
                        // the dialog.
                        builder.setTitle("Lokasi belum didapatkan")
                                .setMessage("Pastikan GPS perangkat sudah aktif kemudian coba keluar gedung untuk mendapatkan lokasi")
                                .setCancelable(true)
                                .setPositiveButton("Baiklah", new DialogInterface.OnClickListener() {
                                    @Override public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                        // Stored so a later location update can dismiss it.
                        locationDialog = builder.create();
                        locationDialog.show();
                    }
                } else {
                    // A location has arrived, so any open no-location dialog is closed.
                    if(locationDialog != null){
                        locationDialog.dismiss();
                    }
                    // The user's point is updated before any distance is calculated from it.
                    userLocation.setLatitude(userLocationModel.getLat());
                    userLocation.setLongitude(userLocationModel.getLon());
                    // The first location starts the query; later ones move its centre and refresh
                    // the distances of listings already held.
                    if(geoQuery == null){
                        startGeoQuery();
                    } else {
                        // Moving the centre makes GeoFire report keys entering and leaving around
                        // the new point.
                        geoQuery.setCenter(new GeoLocation(userLocationModel.getLat(), userLocationModel.getLon()));
                        refreshDistances();
                    }
                }
            }

            // A cancelled read leaves the last position in place.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        // Registered on the signed-in user's location node; onStop and onDetach remove it.
        DatabaseRefs.getUserLocationRef(currentUser.getUid()).addValueEventListener(userLocationListener);
    }

    /**
     * Keeps bookmark flags on listings in step with the user's bookmark node for as long as the
     * view lives.
     */
    private void listenBookmarkChanges(){
        // LISTEN A NEW WORKSHOP ADDED
        bookmarkListener = DatabaseRefs.getUserWorkshopBookmarkRef(currentUser.getUid())
                .addChildEventListener(new ChildEventListener() {
                    @Override
                    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                        // The key is recorded before the lookups. Listings built later then read
                        // it through bookmarkedWorkshopIds.contains and start bookmarked.
                        bookmarkedWorkshopIds.add(dataSnapshot.getKey());
                        // Only the maps for the current mode are updated. Listings in the other
                        // mode pick up the state from bookmarkedWorkshopIds when they are rebuilt.
                        if(searchMode){
                            // The key is looked up in the bike results first, then in the car
                            // results; a key found in neither only changes the ID list.
                            if(bikeSearchResults.containsKey(dataSnapshot.getKey())){
                                ((Listing)bikeSearchResults.get(dataSnapshot.getKey())).setBookmarked(true);
                                // Only the adapter whose map changed is redrawn.
                                bikeAdapter.notifyDataSetChanged();
                            } else if(carSearchResults.containsKey(dataSnapshot.getKey())){
                                ((Listing)carSearchResults.get(dataSnapshot.getKey())).setBookmarked(true);
                                carAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // WORKSHOP BIKE
                            if(bikeWorkshops.containsKey(dataSnapshot.getKey())){
                                ((Listing)bikeWorkshops.get(dataSnapshot.getKey())).setBookmarked(true);
                                // Redraws the bike list after flagging the listing.
                                bikeAdapter.notifyDataSetChanged();
                                // WORKSHOP CAR
                            } else if(carWorkshops.containsKey(dataSnapshot.getKey())){
                                ((Listing)carWorkshops.get(dataSnapshot.getKey())).setBookmarked(true);
                                // Redraws the car list after flagging the listing.
                                carAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    // A changed bookmark child leaves its listing's state as it is.
                    @Override
                    public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                        // empty
                    }

                    // Mirrors onChildAdded, clearing the flag instead of setting it.
                    @Override
                    public void onChildRemoved(DataSnapshot dataSnapshot) {
                        // ArrayList.remove drops only the first matching ID.
                        bookmarkedWorkshopIds.remove(dataSnapshot.getKey());
                        if(searchMode){
                            // As with added bookmarks, only the maps of the current mode are
                            // updated.
                            if(bikeSearchResults.containsKey(dataSnapshot.getKey())){
                                ((Listing)bikeSearchResults.get(dataSnapshot.getKey())).setBookmarked(false);
                                // Redraws the bike list after clearing the flag.
                                bikeAdapter.notifyDataSetChanged();
                            } else if(carSearchResults.containsKey(dataSnapshot.getKey())){
                                ((Listing)carSearchResults.get(dataSnapshot.getKey())).setBookmarked(false);
                                // Redraws the car list after clearing the flag.
                                carAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // WORKSHOP BIKE
                            if(bikeWorkshops.containsKey(dataSnapshot.getKey())){
                                ((Listing)bikeWorkshops.get(dataSnapshot.getKey())).setBookmarked(false);
                                // Redraws the bike list after clearing the flag.
                                bikeAdapter.notifyDataSetChanged();
                                // WORKSHOP CAR
                            } else if(carWorkshops.containsKey(dataSnapshot.getKey())){
                                ((Listing)carWorkshops.get(dataSnapshot.getKey())).setBookmarked(false);
                                // Redraws the car list after clearing the flag.
                                carAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    // Order changes in the bookmark node are ignored.
                    @Override
                    public void onChildMoved(DataSnapshot dataSnapshot, String s) {
                        // empty
                    }

                    // A cancelled listener stops updates and leaves the current flags in place.
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // empty
                    }
                });
    }

    private void startGeoQuery(){
        // Centred on the user's last position with the radius in kilometres; with the start value
        // that is a 30 km circle.
        geoQuery = geoFire.queryAtLocation(new GeoLocation(userLocation.getLatitude(), userLocation.getLongitude()), searchRadius);
        geoQuery.addGeoQueryEventListener(new GeoQueryEventListener() {
            @Override
            public void onKeyEntered(String key, GeoLocation location) {
                // Each entered key triggers a separate one-off read of that workshop.
                loadWorkshop(key);
            }

            @Override
            public void onKeyExited(String key) {
                // The key is removed from whichever nearby map holds it, and that list's empty
                // state and rows are refreshed.
                if(bikeWorkshops.containsKey(key)){
                    bikeWorkshops.remove(key);
                    updateEmptyState(true);
                    bikeAdapter.notifyDataSetChanged();
                } else if(carWorkshops.containsKey(key)){
                    carWorkshops.remove(key);
                    updateEmptyState(false);
                    carAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onKeyMoved(String key, GeoLocation location) {
                // A moved workshop is read again, and putting it under the same key replaces the
                // old listing with a new distance.
                loadWorkshop(key);
            }

            @Override
            public void onGeoQueryReady() {
                // Runs after the initial keys and again after each radius or centre change, ending
                // any loading started by loadMore.
                hideLoading();
            }

            @Override
            public void onGeoQueryError(DatabaseError error) {
                // Errors are only logged; the lists keep their current contents.
                Log.e(geoLogTag, error.getMessage());
            }
        });
    }

    private void loadWorkshop(final String workshopId){
        // A one-off read of the workshop record, so later changes to it are not followed here.
        DatabaseRefs.getWorkshopRef(workshopId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        WorkshopModel workshop = dataSnapshot.getValue(WorkshopModel.class);
                        // A geo entry can outlive its workshop's record; such an entry is skipped.
                        if(workshop == null){
                            return;
                        }
                        // Workshops not open for booking are left out of the nearby list.
                        if(workshop.getBook_available()){
                            workshopLocation.setLatitude(workshop.getLatitude());
                            workshopLocation.setLongitude(workshop.getLongitude());
                            // Distance in kilometres from the user's last position.
                            Float distance = userLocation.distanceTo(workshopLocation) / 1000;
                            // Built as a bike workshop first; the category check below can clear
                            // that flag.
                            Listing listing = new Listing(dataSnapshot.getKey(), workshop.getName_workshop(), workshop.getAddress(), workshop.getLatitude(),
                                    workshop.getLongitude(), distance, bookmarkedWorkshopIds.contains(dataSnapshot.getKey()), true,
                                    workshop.getType());
                            // Category 2 workshops still go into the bike map here, marked not
                            // a bike workshop. The null check comes first because getCategory can return
                            // null.
                            if(workshop.getCategory() != null && workshop.getCategory() == 2){
                                // Only category 2 clears the flag; null, 1 or any other value keep
                                // it true.
                                listing.setBikeWorkshop(false);
                            }
                            // Keyed by workshop ID, so a repeat load replaces the earlier listing.
                            bikeWorkshops.put(workshopId, listing);
                            // The sorted copy replaces the field, so the adapter call below
                            // receives it.
                            bikeWorkshops = MapSorter.sortByDistance(bikeWorkshops);
                            // While searching, the list keeps showing the search results.
                            bikeAdapter.setItems(searchMode ? bikeSearchResults : bikeWorkshops);
                            // The empty state counts whichever map the bike list is showing.
                            updateEmptyState(true);
                            bikeAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // empty
                    }
                });
    }

    /** Hands the search result maps to both lists and refreshes their empty states. */
    private void showSearchResults(){
        // Called right after the result maps are cleared, so both lists redraw with empty maps at
        // once.
        bikeAdapter.setItems(bikeSearchResults);
        bikeAdapter.notifyDataSetChanged();
        // updateEmptyState counts the maps chosen by searchMode.
        updateEmptyState(true);
        carAdapter.setItems(carSearchResults);
        carAdapter.notifyDataSetChanged();
        updateEmptyState(false);
    }

    private void refreshDistances(){
        // Each listing keeps its own coordinates, so only the user's side of the distance changes;
        // a listing 3 km away becomes 1 km after the user moves 2 km towards it in a straight
        // line.
        for (Map.Entry<String, Object> entry : bikeWorkshops.entrySet()) {
            Object object = entry.getValue();
            // Entries that are not Listing objects are skipped.
            if(object instanceof Listing){
                Listing listing = (Listing) object;
                workshopLocation.setLatitude(listing.getLatitude());
                workshopLocation.setLongitude(listing.getLongitude());
                // The recomputed distance in kilometres is written through setDistance. The maps are
                // then sorted again and reloaded into the adapters.
                listing.setDistance(userLocation.distanceTo(workshopLocation) / 1000);
                // The same object is written back, so the map holds the updated distance either
                // way.
                entry.setValue(listing);
            }
        }
        // Resorted because the new distances can change the order.
        bikeWorkshops = MapSorter.sortByDistance(bikeWorkshops);
        // While searching, the lists keep showing the search results.
        bikeAdapter.setItems(searchMode ? bikeSearchResults : bikeWorkshops);
        // Refreshes the bike list's empty state before the redraw.
        updateEmptyState(true);
        bikeAdapter.notifyDataSetChanged();
        // Same recompute and resort for the car map.
        for (Map.Entry<String, Object> entry : carWorkshops.entrySet()) {
            Object object = entry.getValue();
            if(object instanceof Listing){
                Listing listing = (Listing) object;
                workshopLocation.setLatitude(listing.getLatitude());
                workshopLocation.setLongitude(listing.getLongitude());
                // Metres from distanceTo divided by 1000, as above.
                listing.setDistance(userLocation.distanceTo(workshopLocation) / 1000);
                entry.setValue(listing);
            }
        }
        // The car map is resorted after its distances change.
        carWorkshops = MapSorter.sortByDistance(carWorkshops);
        // While searching, the car list keeps its search results on screen.
        carAdapter.setItems(searchMode ? carSearchResults : carWorkshops);
        updateEmptyState(false);
        carAdapter.notifyDataSetChanged();
    }

    /**
     * true handles the bike pair and false the car pair; an empty map shows the empty layout and
     * hides the list, and any other size does the opposite.
     */
    private void updateEmptyState(boolean bike){
        if(bike){
            // Counts the map the list currently shows, chosen by searchMode.
            if((searchMode ? bikeSearchResults : bikeWorkshops).size() == 0){
                lilReservationBikeEmpty.setVisibility(View.VISIBLE);
                recyclerViewBike.setVisibility(View.GONE);
            } else {
                recyclerViewBike.setVisibility(View.VISIBLE);
                lilReservationBikeEmpty.setVisibility(View.GONE);
            }
        } else {
            if((searchMode ? carSearchResults : carWorkshops).size() == 0){
                lilReservationCarEmpty.setVisibility(View.VISIBLE);
                recyclerViewCar.setVisibility(View.GONE);
            } else {
                recyclerViewCar.setVisibility(View.VISIBLE);
                lilReservationCarEmpty.setVisibility(View.GONE);
            }
        }
    }

    private void setupDatePicker(){
        // Built once during initialize and kept in the field.
        datePickerDialog = new DatePickerHelper(context, ReservationFragment.class, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                // The picker's month starts at 0 while Joda's starts at 1, hence the +1; a pick of
                // 0 becomes January. The time is fixed at 12:00.
                DateTime checkinDate = new DateTime(year, monthOfYear + 1, dayOfMonth, 12, 0, 0, 0);
                // Saved as epoch milliseconds.
                selectedDateMillis = checkinDate.getMillis();
                // Echoes the saved date back in a day, month-name, year pattern.
                Toast.makeText(context, "save changes date : " + DatePickerHelper.formatDate(selectedDateMillis, "dd MMMM yyyy"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadSpinners(){
        // Loads the city and brand spinners; each answers asynchronously.
        loadCityList();
        // Loads the brand spinner from its own database node.
        loadBrandList();
    }

    private void loadCityList(){
        // A single read, so cities added later appear only after the view is created again.
        DatabaseRefs.getCitiesRef().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Index 0 holds the hint string and every later index a NamedFlag, which is why
                // the listener below casts only for positions above 0.
                final List<Object> items = new ArrayList<>();
                // setting strings
                items.add(context.getResources().getString(R.string.label_home_reservation_search_city_hint));
                // setting data
                for(DataSnapshot ds : dataSnapshot.getChildren()){
                    // Each child key becomes a city name.
                    items.add(new NamedFlag(ds.getKey(), true));
                }
                // Click listeners
                spinCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Picking the hint row clears the text, so the @NotEmpty rule on tvCity
                        // then fails.
                        if(position != 0){
                            tvCity.setText(((NamedFlag) items.get(position)).getName());
                        } else {
                            tvCity.setText("");
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        // empty
                    }
                });
                // Set adapter to spinner
                SimpleItemSpinnerAdapter adapter = new SimpleItemSpinnerAdapter(context, items);
                // The listener and the list it reads are set before the adapter, and both stay
                // bound to this list.
                spinCity.setAdapter(adapter);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // empty
            }
        });
    }

    private void loadBrandList(){
        // Reads brands from the bike child only, so the filter offers bike brands.
        DatabaseRefs.getBrandsRef().child("bike").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Built the same way as the city list: hint first, then one NamedFlag per brand.
                final List<Object> items = new ArrayList<>();
                // setting strings
                items.add(context.getResources().getString(R.string.label_home_reservation_search_brand_hint));
                // Setting data
                for(DataSnapshot ds : dataSnapshot.getChildren()){
                    // Each child key becomes a brand name.
                    items.add(new NamedFlag(ds.getKey(), true));
                }
                // Click listeners
                spinBrand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Position 0 is the hint and clears the brand text.
                        if(position != 0){
                            tvBrand.setText(((NamedFlag) items.get(position)).getName());
                        } else {
                            tvBrand.setText("");
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        // empty
                    }
                });
                // Set adapter to spinner
                SimpleItemSpinnerAdapter adapter = new SimpleItemSpinnerAdapter(context, items);
                // Each load attaches a new adapter built from the items just read.
                spinBrand.setAdapter(adapter);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // empty
            }
        });
    }

    private void setupTransitions(){
        // The panel slides up from the bottom while the dim layer fades, both over 200 ms.
        filterTransition = new TransitionSet()
                .addTransition(new com.transitionseverywhere.Slide(Gravity.BOTTOM).addTarget(rlCanvasFilter))
                .addTransition(new com.transitionseverywhere.Fade().addTarget(rlDimWindow))
                .setDuration(200L);
        // Targets views owned by the activity as well as this fragment's, so homeActivity must be
        // set first, as initialize does.
        searchTransition = new TransitionSet()
                .addTransition(new com.transitionseverywhere.Slide(Gravity.TOP).addTarget(homeActivity.getLilTopControl()))
                .addTransition(new com.transitionseverywhere.Slide(Gravity.BOTTOM).addTarget(rlAdvanceSearch))
                .addTransition(new com.transitionseverywhere.ChangeBounds().addTarget(homeActivity.getViewPager()))
                .addTransition(new com.transitionseverywhere.Fade().addTarget(rlSearchButton))
                .addTransition(new com.transitionseverywhere.Fade().addTarget(rlToolbarSearch))
                .setDuration(200L);
    }

    /**
     * Flips the flag, tells the activity, then animates both views to the new state.
     */
    public void toggleFilter(){
        filterVisible = !filterVisible;
        homeActivity.setFilterOpen(filterVisible);
        // Starting the transition before the visibility changes is what lets those changes
        // animate.
        TransitionManager.beginDelayedTransition(homeActivity.getLilHome(), filterTransition);
        // The panel and dim layer always share one visibility.
        rlCanvasFilter.setVisibility(filterVisible ? View.VISIBLE : View.GONE);
        rlDimWindow.setVisibility(filterVisible ? View.VISIBLE : View.GONE);
    }

    public void toggleSearch(){
        // Flips the mode first; everything below reads the new value.
        searchMode = !searchMode;

        if(searchMode){
            // Opening the search starts from an empty query; the lists keep whatever they showed.
            etSearch.setText("");
        } else {
            // Closing the search puts the nearby maps back in both lists and refreshes their empty
            // states.
            bikeAdapter.setItems(bikeWorkshops);
            bikeAdapter.notifyDataSetChanged();
            carAdapter.setItems(carWorkshops);
            carAdapter.notifyDataSetChanged();
            // Both empty states follow the nearby maps again.
            updateEmptyState(true);
            updateEmptyState(false);
        }

        // The activity is told of the new mode.
        homeActivity.setSearchOpen(searchMode);
        // Page swiping is turned off while the search bar is open.
        homeActivity.viewPager.setSwipeable(!searchMode);
        // The keyboard waits 300 ms, after the 200 ms transitions; it reads searchMode when it
        // runs, not when posted.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // TOGGLE STATE
                toggleKeyboard(searchMode);
            }
        }, 300);
        // Must precede the visibility changes below so they are animated.
        TransitionManager.beginDelayedTransition(homeActivity.getLilHome(), searchTransition);
        // The activity's top control is hidden while searching; the search button and toolbar swap
        // places.
        homeActivity.getLilTopControl().setVisibility(searchMode ? View.GONE : View.VISIBLE);
        rlSearchButton.setVisibility(searchMode ? View.GONE : View.VISIBLE);
        rlToolbarSearch.setVisibility(searchMode ? View.VISIBLE : View.GONE);
        rlAdvanceSearch.setVisibility(searchMode ? View.VISIBLE : View.GONE);
        // Both lists return to the top for the new mode.
        svHomeReservation.smoothScrollTo(0, 0);
        nsvReservation.smoothScrollTo(0, 0);
    }

    /**
     * true focuses the field and shows the keyboard; false hides the cursor and closes the
     * keyboard for the field's window.
     */
    private void toggleKeyboard(boolean open){
        if(open){
            // The cursor is made visible and the field takes focus before the keyboard is asked
            // for.
            etSearch.setCursorVisible(true);
            etSearch.requestFocus();
            // Needs an attached activity to reach the input service.
            InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT asks for the keyboard without forcing it.
            mgr.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // The cursor is hidden along with the keyboard.
            etSearch.setCursorVisible(false);
            InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Closes the keyboard for the window this field belongs to.
            mgr.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        }
    }

    private void searchWorkshops(){
        // Trimmed text is sent as is, even when empty.
        String keys = etSearch.getText().toString().trim();
        // The dialog cannot be cancelled, so it stays until one of the callbacks hides it.
        showProgress();
        // Logs the query before the request goes out.
        analytics.logSearch("workshopList", keys);
        // The service is asked for matching workshop IDs; the call is kept in searchCall.
        searchCall = apiService.search(apiKey, keys);
        // Runs asynchronously; Retrofit delivers both callbacks on the main thread on Android.
        searchCall.enqueue(new Callback<SearchResponse>() {
            @Override
            public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                // A response with no body, for example from an error status, ends with a toast and
                // leaves the lists as they were.
                if(response.body() == null){
                    Toast.makeText(context, "Mohon maaf, fitur search sedang dalam perbaikan", Toast.LENGTH_SHORT).show();
                    hideProgress();
                } else {
                    // The body carries only IDs; each workshop is read from the database below.
                    List<String> items = response.body().getWorkshopIds();
                    hideProgress();
                    // No matches shows a snackbar and also leaves the earlier results in place.
                    if(items.size() == 0){
                        Snackbar.make(layoutReservation, R.string.warning_null_data_search, Snackbar.LENGTH_SHORT).show();
                    } else {
                        // Results are cleared and shown empty only when there is something to
                        // load.
                        bikeSearchResults.clear();
                        carSearchResults.clear();
                        showSearchResults();
                        // Each ID is read separately and may arrive in any order; every arrival
                        // re-sorts its map.
                        for(final String item : items){
                            // A one-off read for each returned workshop.
                            DatabaseRefs.getWorkshopRef(item).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    WorkshopModel workshop = dataSnapshot.getValue(WorkshopModel.class);
                                    // The search can still list a workshop that the database no
                                    // longer holds; it is skipped.
                                    if(workshop == null){
                                        return;
                                    }
                                    // Workshops not open for booking are left out of the results.
                                    if(workshop.getBook_available()){
                                        workshopLocation.setLatitude(workshop.getLatitude());
                                        workshopLocation.setLongitude(workshop.getLongitude());
                                        // Kilometres from the user's last position.
                                        Float distance = userLocation.distanceTo(workshopLocation) / 1000;
                                        // A null category counts as a bike workshop.
                                        if(workshop.getCategory() == null){
                                            // The true argument marks a bike listing.
                                            Listing listing = new Listing(dataSnapshot.getKey(), workshop.getName_workshop(), workshop.getAddress(), workshop.getLatitude(),
                                                    workshop.getLongitude(), distance, bookmarkedWorkshopIds.contains(dataSnapshot.getKey()), true,
                                                    workshop.getType());
                                            // Putting the same key again replaces the earlier
                                            // listing.
                                            bikeSearchResults.put(dataSnapshot.getKey(), listing);
                                            // The sorted copy replaces the field before the
                                            // adapter is given it.
                                            bikeSearchResults = MapSorter.sortByDistance(bikeSearchResults);
                                            bikeAdapter.setItems(bikeSearchResults);
                                            // Refreshes the bike list's empty state.
                                            updateEmptyState(true);
                                            bikeAdapter.notifyDataSetChanged();
                                        } else if(workshop.getCategory() == 1){
                                            // Same bike listing as the null-category case.
                                            Listing listing = new Listing(dataSnapshot.getKey(), workshop.getName_workshop(), workshop.getAddress(), workshop.getLatitude(),
                                                    workshop.getLongitude(), distance, bookmarkedWorkshopIds.contains(dataSnapshot.getKey()), true,
                                                    workshop.getType());
                                            // Put, sort, set and notify as in the branch above.
                                            bikeSearchResults.put(dataSnapshot.getKey(), listing);
                                            bikeSearchResults = MapSorter.sortByDistance(bikeSearchResults);
                                            bikeAdapter.setItems(bikeSearchResults);
                                            updateEmptyState(true);
                                            bikeAdapter.notifyDataSetChanged();
                                        } else if(workshop.getCategory() == 2){
                                            // The false argument marks a car listing.
                                            Listing listing = new Listing(dataSnapshot.getKey(), workshop.getName_workshop(), workshop.getAddress(), workshop.getLatitude(),
                                                    workshop.getLongitude(), distance, bookmarkedWorkshopIds.contains(dataSnapshot.getKey()), false,
                                                    workshop.getType());
                                            // Keyed by workshop ID, like the bike results.
                                            carSearchResults.put(dataSnapshot.getKey(), listing);
                                            // Sorted copy, passed to the car adapter next.
                                            carSearchResults = MapSorter.sortByDistance(carSearchResults);
                                            carAdapter.setItems(carSearchResults);
                                            // Refreshes the car list's empty state.
                                            updateEmptyState(false);
                                            carAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }

                                // A failed read leaves that workshop out of the results.
                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    // empty
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SearchResponse> call, Throwable t) {
                // Network or conversion failures hide the dialog and show a generic error
                // snackbar.
                hideProgress();
                Snackbar.make(layoutReservation, R.string.warning_error_searching, Snackbar.LENGTH_SHORT).show();
                // The failure is written to the debug log.
                Log.d("THROW", t.toString());
            }
        });

        // Runs right after the request is queued, without waiting for the answer.
        toggleKeyboard(false);
    }

    /**
     * false animates to the next page with showNext and true to the previous with showPrevious; a
     * ViewSwitcher has two children, so both directions move between the same pair.
     */
    public void flipPage(boolean goToRight){
        if(!goToRight){
            // The in and out animations are set before each switch.
            vsHomeReservation.setInAnimation(context, R.anim.anim_slide_out_right);
            vsHomeReservation.setOutAnimation(context, R.anim.anim_slide_out_left);
            vsHomeReservation.showNext();
        } else {
            // Uses the slide-in animations for the return direction.
            vsHomeReservation.setInAnimation(context, R.anim.anim_slide_in_left);
            vsHomeReservation.setOutAnimation(context, R.anim.anim_slide_in_right);
            vsHomeReservation.showPrevious();
        }
    }

    @Override
    public void onValidationSucceeded() {
        // The flag is set during validate, before tvSave reads it.
        validationPassed = true;
    }

    @Override
    public void onValidationFailed(List<ValidationError> list) {
        // Keeps the flag false so tvSave leaves the panel open.
        validationPassed = false;
        // Each failed rule puts its message on its own view.
        for (ValidationError error : list) {
            View view = error.getView();
            // Collates all messages for that view into one string.
            String message = error.getCollatedErrorMessage(view.getContext());

            // Display error messages ;)
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else if (view instanceof TextView) {
                ((TextView) view).setError(message);
            } else {
                // Views that cannot show an inline error get a long toast.
                Toast.makeText(view.getContext(), message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Lets the keyboard's search action run the same search as the search button.
     */
    private TextView.OnEditorActionListener createEditorActionListener(){
        return new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Starts as not handled so other actions fall through to the default handling.
                boolean handled = false;
                // Only the search action is handled here.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchWorkshops();
                    // Returning true consumes the search action.
                    handled = true;
                }
                return handled;
            }
        };
    }

    // showProgressDialog
    public void showProgress(){
        // Created once and reused, so repeated searches show the same dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.progress_dialog_loading));
            // Not cancellable, so only hideProgress closes it.
            progressDialog.setCancelable(false);
        }
        // Shown whether it was just created or reused.
        progressDialog.show();
    }

    // hideProgressDialog
    public void hideProgress(){
        // Does nothing if the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}

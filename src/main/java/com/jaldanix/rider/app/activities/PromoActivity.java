/*
 * Lists enabled promotions within a radius of the rider's live location. A Firebase listener on
 * the user's location starts one GeoFire query at the first known position and re-centres it on
 * later updates. Each promotion key the query reports is fetched, turned into a Promo with its
 * distance and stored in the shared insertion-ordered map that backs the adapter. A second fetch
 * then adds the promotion's workshop details. Every change to that map is followed by
 * updateEmptyState and an adapter refresh, and onDestroy detaches both the location listener and
 * the query listeners.
 */
package com.jaldanix.rider.app.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.firebase.geofire.GeoFire;
import com.firebase.geofire.GeoLocation;
import com.firebase.geofire.GeoQuery;
import com.firebase.geofire.GeoQueryEventListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.jaldanix.rider.app.R;
import com.jaldanix.rider.app.adapters.PromoAdapter;
import com.jaldanix.rider.app.data.DatabaseRefs;
import com.jaldanix.rider.app.models.Promo;
import com.jaldanix.rider.app.models.firebase.LocationModel;
import com.jaldanix.rider.app.models.firebase.PromoRecord;
import com.jaldanix.rider.app.models.firebase.WorkshopModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PromoActivity extends AppCompatActivity {

  @BindView(R.id.tPromo)
  Toolbar tPromo;

  @BindView(R.id.rvPromo)
  RecyclerView recyclerView;

  @BindView(R.id.lilPromoEmpty)
  LinearLayout lilPromoEmpty;

  @BindView(R.id.rlPromoAvailable)
  RelativeLayout rlPromoAvailable;

  private Context context;

  private Activity activity;

  private AlertDialog gpsDialog;

  private ValueEventListener locationListener;

  private FirebaseUser firebaseUser;

  private Location userLocation;

  private Location promoLocation;

  private Integer searchRadius;

  /**
   * Built over the promos map; the code calls notifyDataSetChanged after each change to that map.
   */
  private PromoAdapter adapter;

  private GeoFire geoFire;

  /**
   * Null until the first non-null user location arrives; listenUserLocation uses this to choose
   * between creating the query and moving it.
   */
  private GeoQuery geoQuery;

  /**
   * Keyed by promotion id. As a LinkedHashMap it keeps first-insertion order, and putting an
   * existing key again (on a move, or after the workshop loads) replaces the value without moving
   * the entry.
   */
  private Map<String, Promo> promos = new LinkedHashMap<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_promo);
    overridePendingTransition(R.anim.anim_open_translate, R.anim.anim_close_scale_half);

    ButterKnife.bind(this);
    initData();
  }

  /**
   * ======================================================================================== *
   * First data initialization
   * ========================================================================================
   */
  private void initData() {
    // Assumes a signed-in user: this user's uid is read to listen for its location, and again in
    // onDestroy.
    firebaseUser = FirebaseAuth.getInstance().getCurrentUser();

    activity = this;

    context = getApplicationContext();

    tPromo.setTitle(getResources().getString(R.string.label_promo_title));

    geoFire = new GeoFire(DatabaseRefs.getWorkshopPromotionsLocationRef());
    // The provider strings only label these Location objects; both serve as reusable holders for
    // coordinates in distance computation.
    userLocation = new Location("user");
    promoLocation = new Location("promotion");

    /**
     * Search radius for nearby promotions
     */
    searchRadius = 30;

    // Runs before any data arrives, so the empty state shows until the first promotion is added.
    updateEmptyState();
    setupRecycler();
    listenUserLocation();
  }

  /**
   * ======================================================================================== *
   * RecyclerView initialization and adapter
   * ========================================================================================
   */
  private void setupRecycler() {
    adapter = new PromoAdapter(promos, this);
    LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    // Reverses the on-screen order of the adapter's items relative to the default top-down layout.
    layoutManager.setReverseLayout(true);
    layoutManager.setStackFromEnd(true);

    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.setAdapter(adapter);
  }

  /**
   * ======================================================================================== *
   * Get current user location for search nearby promotions
   * ========================================================================================
   */
  private void listenUserLocation() {
    // Fires on every change to the user's location node, not just once: the first usable fix
    // creates the query and each later one re-centres it.
    locationListener = new ValueEventListener() {
      @Override
      public void onDataChange(DataSnapshot dataSnapshot) {
        LocationModel locationModel = dataSnapshot.getValue(LocationModel.class);
        // A missing location node opens a dialog asking the user to turn on GPS; a new dialog is
        // built on each such update.
        if (locationModel == null) {
          AlertDialog.Builder builder = new AlertDialog.Builder(PromoActivity.this);
          builder.setTitle("Lokasi belum didapatkan")
              .setMessage("Pastikan GPS perangkat sudah aktif kemudian coba keluar gedung untuk mendapatkan lokasi")
              .setCancelable(true)
              .setPositiveButton("Baiklah", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
              });
          gpsDialog = builder.create();
          gpsDialog.show();
        } else {
          // Dismisses the GPS prompt once a location exists; gpsDialog holds only the most recent
          // dialog.
          if (gpsDialog != null) gpsDialog.dismiss();

          // userLocation must be updated before queryNearbyPromos, which reads it as the query
          // centre. It is also the origin for the distances computed in addPromo.
          userLocation.setLatitude(locationModel.getLat());
          userLocation.setLongitude(locationModel.getLon());

          if (geoQuery == null) {
            queryNearbyPromos();
          } else {
            // Moving the centre lets GeoFire report keys entering and leaving the new circle
            // without starting a second query.
            geoQuery.setCenter(new GeoLocation(locationModel.getLat(), locationModel.getLon()));
          }
        }
      }

      @Override
      public void onCancelled(DatabaseError databaseError) {

      }
    };

    /**
     * Listen user location
     */
    DatabaseRefs.getUserLocationRef(firebaseUser.getUid()).addValueEventListener(locationListener);
  }

  /**
   * Opens the single GeoFire query: entered and moved keys go through addPromo, and exited keys
   * are dropped from the map.
   */
  private void queryNearbyPromos() {
    // Centres the query on the latest userLocation; GeoFire takes the radius in kilometres, so the
    // 30 set in initData covers 30 km around the rider.
    geoQuery = geoFire.queryAtLocation(new GeoLocation(userLocation.getLatitude(), userLocation.getLongitude()), searchRadius);
    geoQuery.addGeoQueryEventListener(new GeoQueryEventListener() {
      @Override
      public void onKeyEntered(String key, GeoLocation location) {
        addPromo(key, location.latitude, location.longitude);
      }

      @Override
      public void onKeyExited(String key) {
        // The key may be absent if its promotion was disabled or has not loaded yet, so only a
        // real removal touches the UI.
        if (promos.containsKey(key)) {
          promos.remove(key);
          updateEmptyState();
          adapter.notifyDataSetChanged();
        }
      }

      @Override
      public void onKeyMoved(String key, GeoLocation location) {
        // A moved key is fetched again so its stored distance is recalculated; its map entry keeps
        // its position.
        addPromo(key, location.latitude, location.longitude);
      }

      @Override
      public void onGeoQueryReady() {

      }

      @Override
      public void onGeoQueryError(DatabaseError error) {

      }
    });
  }

  /**
   * Fetches the promotion once per call and stores it only if it is enabled; lat and lon are the
   * promotion's GeoFire position and are used only for the distance.
   */
  private void addPromo(final String promoId, final Double lat, final Double lon) {
    DatabaseRefs.getPromotionsRef().child(promoId).addListenerForSingleValueEvent(new ValueEventListener() {
      @Override
      public void onDataChange(DataSnapshot dataSnapshot) {
        final PromoRecord promoRecord = dataSnapshot.getValue(PromoRecord.class);
        // Disabled promotions are skipped entirely, as are deleted ones and ones without the
        // enabled flag.
        if (promoRecord == null || promoRecord.getEnabled() == null) {
          return;
        }
        if (promoRecord.getEnabled()) {
          // promoLocation is a shared holder that is overwritten for each promotion; its value
          // matters only for the distance computed just below.
          promoLocation.setLatitude(lat);
          promoLocation.setLongitude(lon);

          // distanceTo returns metres, so this converts to kilometres: a promotion 2500 m away is
          // stored as 2.5. It uses the user's location as it stands when this fetch returns.
          float distance = (userLocation.distanceTo(promoLocation) / 1000);
          // Workshop name, city, address and brand are not known yet; loadWorkshop fills them in
          // through setters.
          Promo promo = new Promo(dataSnapshot.getKey(), promoRecord.getImage(), "", "", "", "", distance,
              promoRecord.getTitle(), promoRecord.getStart_date(), promoRecord.getEnd_date());
          promos.put(promoId, promo);
          updateEmptyState();
          adapter.notifyDataSetChanged();

          // Must follow the put above, because loadWorkshop looks the promotion up in the map.
          loadWorkshop(promoId, promoRecord.getId_workshop());
        }
      }

      @Override
      public void onCancelled(DatabaseError error) {

      }
    });
  }

  /**
   * Adds the workshop name, city, address and brand to a promotion already stored in the map.
   */
  private void loadWorkshop(final String promoId, final String workshopId) {
    DatabaseRefs.getWorkshopRef(workshopId).addListenerForSingleValueEvent(new ValueEventListener() {
      @Override
      public void onDataChange(DataSnapshot dataSnapshot) {
        WorkshopModel workshopModel = dataSnapshot.getValue(WorkshopModel.class);

        // Relies on addPromo having put the entry first. If it was removed meanwhile, this returns
        // null. A promotion whose workshop record is gone stays listed without the workshop.
        Promo promo = promos.get(promoId);
        if (promo == null || workshopModel == null) {
          return;
        }
        promo.setWorkshopName(workshopModel.getName_workshop());
        promo.setCity(workshopModel.getCity());
        promo.setWorkshopAddress(workshopModel.getAddress());

        // The brand comes from the workshop's type keys: with exactly one key, that key is the
        // brand; with zero keys, or two or more, the brand is "Other".
        List<String> bikeTypes = new ArrayList<>(workshopModel.getType().keySet());
        if (bikeTypes.size() == 1) {
          promo.setBrand(bikeTypes.get(0));
        } else {
          promo.setBrand("Other");
        }

        // The entry already holds this same object; the put and the refresh make the new workshop
        // fields show on screen.
        promos.put(promoId, promo);
        updateEmptyState();
        adapter.notifyDataSetChanged();
      }

      @Override
      public void onCancelled(DatabaseError error) {

      }
    });
  }

  /**
   * Shows the empty layout when the map has no entries and the list layout otherwise; callers run
   * it after every change to the map.
   */
  private void updateEmptyState() {
    if (promos.size() == 0) {
      lilPromoEmpty.setVisibility(View.VISIBLE);
      rlPromoAvailable.setVisibility(View.GONE);
    } else {
      rlPromoAvailable.setVisibility(View.VISIBLE);
      lilPromoEmpty.setVisibility(View.GONE);
    }
  }

  /**
   * ======================================================================================== *
   * User action
   * ========================================================================================
   */
  @OnClick
  public void rlBack() {
    // Goes through the overridden finish, so the closing animation is applied.
    finish();
  }

  /**
   * ======================================================================================== *
   * Override default transactions
   * ========================================================================================
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Both kinds of listener would otherwise keep firing after the activity is gone, and the query
    // listener would keep changing the map and the adapter.
    if (locationListener != null) {
      DatabaseRefs.getUserLocationRef(firebaseUser.getUid()).removeEventListener(locationListener);
    }
    if (geoQuery != null) {
      geoQuery.removeAllListeners();
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    overridePendingTransition(R.anim.anim_open_scale_half, R.anim.anim_close_translate);
  }

  @Override
  public void finish() {
    super.finish();
    // Pairs with the transition set in onCreate, playing the reverse animation on exit.
    overridePendingTransition(R.anim.anim_open_scale_half, R.anim.anim_close_translate);
  }
}

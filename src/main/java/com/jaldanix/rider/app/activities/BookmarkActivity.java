package com.jaldanix.rider.app.activities;

import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.jaldanix.rider.app.R;
import com.jaldanix.rider.app.adapters.HomeReservationAdapter;
import com.jaldanix.rider.app.data.DatabaseRefs;
import com.jaldanix.rider.app.models.Listing;
import com.jaldanix.rider.app.models.firebase.LocationModel;
import com.jaldanix.rider.app.models.firebase.WorkshopModel;
import com.jaldanix.rider.app.util.MapSorter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Lists the signed-in user's bookmarked workshops, nearest first, as workshop cards. Taking a
 * bookmark off a card removes it from the list.
 */
public class BookmarkActivity extends AppCompatActivity {

    @BindView(R.id.tBookmark)
    Toolbar tBookmark;
    @BindView(R.id.rvBookmark)
    RecyclerView rvBookmark;

    // Empty_state
    @BindView(R.id.lilBookmarkEmpty)
    LinearLayout lilBookmarkEmpty;
    @BindView(R.id.rlBookmarkAvailable)
    RelativeLayout rlBookmarkAvailable;

    private FirebaseUser user;
    private HomeReservationAdapter adapter;
    private ChildEventListener bookmarkListener;

    /**
     * The user's stored location; null, and distances 0 km, while none is stored.
     */
    private Location userLocation;
    /**
     * One instance is reused for every workshop's coordinates. Only the database callbacks on the
     * main thread touch it.
     */
    private Location workshopLocation;

    /**
     * Keyed by workshop id; the values are Listing rows, as in the workshop list.
     */
    private Map<String, Object> bookmarks = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark);
        overridePendingTransition(R.anim.anim_open_translate, R.anim.anim_close_scale_half);
        ButterKnife.bind(this);

        initData();
    }

    private void initData() {
        user = FirebaseAuth.getInstance().getCurrentUser();
        tBookmark.setTitle(getResources().getString(R.string.label_bookmark));
        workshopLocation = new Location("workshop");

        // The empty state shows until the first bookmark row arrives.
        updateEmptyState();
        setupRecycler();
        loadUserLocation();
    }

    private void setupRecycler() {
        // The adapter starts on this map. Later sorting assigns a new map, so loadWorkshop hands
        // the adapter each result again.
        adapter = new HomeReservationAdapter(bookmarks, this, user.getUid(), "bookmark");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvBookmark.setLayoutManager(layoutManager);
        rvBookmark.setItemAnimator(new DefaultItemAnimator());
        rvBookmark.setAdapter(adapter);
    }

    /**
     * Reads the user's location once, then starts listening to the bookmarks.
     */
    private void loadUserLocation() {
        DatabaseRefs.getUserLocationRef(user.getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                LocationModel locationModel = dataSnapshot.getValue(LocationModel.class);
                if (locationModel != null) {
                    userLocation = new Location("user");
                    userLocation.setLatitude(locationModel.getLat());
                    userLocation.setLongitude(locationModel.getLon());
                }
                // Bookmarks are listened to only after the read ends, even when it fails. That way
                // every row computes its distance against the final userLocation, or 0 km when
                // none is stored.
                listenBookmarks();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A failed location read still lists the bookmarks, all at 0 km.
                listenBookmarks();
            }
        });
    }

    private void listenBookmarks() {
        bookmarkListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // Bookmarks that already exist also arrive here once when the listener attaches.
                // Each one triggers a single workshop read.
                loadWorkshop(dataSnapshot.getKey());
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                // empty
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                // A removal can arrive before its workshop read has finished, or for a workshop
                // that no longer exists. In both cases there is no row to drop.
                if (bookmarks.containsKey(dataSnapshot.getKey())) {
                    bookmarks.remove(dataSnapshot.getKey());
                    updateEmptyState();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {
                // empty
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // empty
            }
        };
        DatabaseRefs.getUserWorkshopBookmarkRef(user.getUid()).addChildEventListener(bookmarkListener);
    }

    /**
     * Builds the row the way the workshop list does: the workshop id, name,
     * address, distance in km, bookmarked and bike-workshop flags.
     */
    private void loadWorkshop(final String workshopId) {
        DatabaseRefs.getWorkshopRef(workshopId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                WorkshopModel workshop = dataSnapshot.getValue(WorkshopModel.class);
                // A bookmark of a workshop that no longer exists is not shown.
                if (workshop == null) {
                    return;
                }
                Float distance = 0f;
                if (userLocation != null) {
                    workshopLocation.setLatitude(workshop.getLatitude());
                    workshopLocation.setLongitude(workshop.getLongitude());
                    // distanceTo gives metres, so 2350 m becomes 2.35 km.
                    distance = userLocation.distanceTo(workshopLocation) / 1000;
                }
                Listing listing = new Listing(dataSnapshot.getKey(), workshop.getName_workshop(), workshop.getAddress(), workshop.getLatitude(),
                        workshop.getLongitude(), distance, true, true, workshop.getType());
                // The null check comes first, because unboxing a null category in the comparison
                // would throw. A null category leaves the bike-workshop flag true.
                if (workshop.getCategory() != null && workshop.getCategory() == 2) {
                    listing.setBikeWorkshop(false);
                }
                // Keyed by workshop id, so a repeated add replaces the row instead of duplicating
                // it.
                bookmarks.put(workshopId, listing);
                // The sorted result is assigned back and given to the adapter, because it need not
                // be the map the adapter holds.
                bookmarks = MapSorter.sortByDistance(bookmarks);
                adapter.setItems(bookmarks);
                updateEmptyState();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // empty
            }
        });
    }

    private void updateEmptyState() {
        if (bookmarks.size() == 0) {
            lilBookmarkEmpty.setVisibility(View.VISIBLE);
            rlBookmarkAvailable.setVisibility(View.GONE);
        } else {
            rlBookmarkAvailable.setVisibility(View.VISIBLE);
            lilBookmarkEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null while the location read is still pending, so then there is no listener to remove.
        if (bookmarkListener != null) {
            DatabaseRefs.getUserWorkshopBookmarkRef(user.getUid()).removeEventListener(bookmarkListener);
        }
    }

    // =========================================================================
    // USER ACTION
    // =========================================================================
    @OnClick(R.id.rlBack)
    public void rlBack() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_open_scale_half, R.anim.anim_close_translate);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_open_scale_half, R.anim.anim_close_translate);
    }
}

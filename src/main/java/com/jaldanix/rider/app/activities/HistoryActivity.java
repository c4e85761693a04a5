/*
 * Shows the signed-in user's booking history as a list that fills in as Firebase data arrives. A
 * child listener on the user's service list triggers a one-time read of each full booking.
 * Bookings with status 0, 1 or 2 become VehicleInfo items, keyed by booking id in one
 * insertion-ordered map that the adapter also reads. Each item is then completed by two more
 * one-time reads, for its workshop and its vehicle, whose callbacks write into the same item and
 * refresh the list. The empty-state panel follows the map's size after each insert, and onDestroy
 * detaches the child listener.
 */
package com.jaldanix.rider.app.activities;

import android.content.Context;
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
import com.jaldanix.rider.app.adapters.HistoryAdapter;
import com.jaldanix.rider.app.data.DatabaseRefs;
import com.jaldanix.rider.app.models.DatePickerHelper;
import com.jaldanix.rider.app.models.VehicleInfo;
import com.jaldanix.rider.app.models.firebase.Booking;
import com.jaldanix.rider.app.models.firebase.VehicleRecord;
import com.jaldanix.rider.app.models.firebase.WorkshopModel;

import java.util.LinkedHashMap;
import java.util.Map;

public class HistoryActivity extends AppCompatActivity {

    @BindView(R.id.tHistory)
    Toolbar tHistory;
    @BindView(R.id.rvHistory)
    RecyclerView rvHistory;

    // Empty_state
    @BindView(R.id.lilHistoryEmpty)
    LinearLayout lilHistoryEmpty;
    @BindView(R.id.rlHistoryAvailable)
    RelativeLayout rlHistoryAvailable;

    /**
     * Signed-in user, read once in initData; its uid selects the listened path, is handed to the
     * adapter and is used again to detach the listener.
     */
    private FirebaseUser user;

    /**
     * Only statusSuccess, statusDecline and statusQueue are stored on items; statusQueue marks bookings
     * whose stored status is 0.
     */
    private final int statusSuccess = 1;
    private final int statusDecline = 2;
    private final int statusQueue = 3;
    private final int statusPending = 4;

    /**
     * Created in setupRecycler around historyItems itself, so a put into the map shows up after
     * notifyDataSetChanged.
     */
    private HistoryAdapter adapter;
    private Context context;
    /**
     * Kept so onDestroy can remove this exact listener instance from the same reference.
     */
    private ChildEventListener bookingsListener;

    /**
     * Keys are booking ids. Insertion order is the order in which bookings finished loading, and a
     * later put under an existing key keeps that key's position.
     */
    private Map<String, VehicleInfo> historyItems = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // Opening animation; onBackPressed and finish apply the reverse pair.
        overridePendingTransition(R.anim.anim_open_translate, R.anim.anim_close_scale_half);
        // Must run before initData, which uses tHistory and the list and empty-state views bound
        // here.
        ButterKnife.bind(this);

        initData();
    }

    private void initData() {
        user = FirebaseAuth.getInstance().getCurrentUser();
        context = getApplicationContext();
        tHistory.setTitle(getResources().getString(R.string.label_history_toolbar));

        // The listener is attached before setupRecycler creates the adapter; Firebase delivers its
        // callbacks on a later main-thread pass, so adapter is set by the time they call
        // notifyDataSetChanged.
        listenBookings();
        // The map is still empty here, so the empty-state panel shows until the first booking
        // loads.
        updateEmptyState();
        setupRecycler();
    }

    private void listenBookings() {
        // user must be non-null here; this reads user.getUid() with no check after
        // FirebaseAuth.getCurrentUser().
        DatabaseRefs.getUserServiceRef(user.getUid()).addChildEventListener(bookingsListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String s) {
                // Load the full booking for each entry under the user's services
                DatabaseRefs.getServiceRef(snapshot.getKey()).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        Booking booking = dataSnapshot.getValue(Booking.class);

                        // A status other than 0, 1 or 2 adds no item, so that booking is not
                        // shown.
                        switch (booking.getStatus()) {
                            case 0:
                                // Status 0 is stored as statusQueue; the empty strings are filled
                                // in later by bindWorkshop and bindVehicle.
                                historyItems.put(dataSnapshot.getKey(), new VehicleInfo(
                                        dataSnapshot.getKey(),
                                        DatePickerHelper.formatDate(booking.getBook_date(),
                                                "dd MMM"),
                                        DatePickerHelper.formatDate(booking.getBook_date(), "kk" +
                                                ":mm"),
                                        booking.getId_workshop(),
                                        "",
                                        "",
                                        "",
                                        statusQueue));
                                // The item is put before its workshop and vehicle are requested,
                                // so bindWorkshop and bindVehicle find it by booking id.
                                loadWorkshopAndVehicle(dataSnapshot.getKey(), booking.getId_workshop(),
                                        booking.getId_vehicle());
                                // The first put flips the view from the empty panel to the list.
                                updateEmptyState();
                                adapter.notifyDataSetChanged();
                                break;
                            case 1:
                                VehicleInfo item = new VehicleInfo(
                                        dataSnapshot.getKey(),
                                        DatePickerHelper.formatDate(booking.getBook_date(), "dd " +
                                                "MMM"),
                                        DatePickerHelper.formatDate(booking.getBook_date(), "kk:mm"
                                        ),
                                        booking.getId_workshop(),
                                        "",
                                        "",
                                        "",
                                        statusSuccess);

                                // The review is copied only together with a rating, and the
                                // mechanic and workshop description only together with a cost, so
                                // either group can be absent on a completed item.
                                if (booking.getRating() != null) {
                                    item.setRating(booking.getRating());
                                    item.setReview(booking.getReview());
                                }

                                if (booking.getCost() != null) {
                                    item.setCost(booking.getCost());
                                    item.setMechanic(booking.getMechanic());
                                    item.setDescriptionWorkshop(booking.getDescription_workshop());
                                }

                                historyItems.put(dataSnapshot.getKey(), item);
                                loadWorkshopAndVehicle(dataSnapshot.getKey(), booking.getId_workshop(),
                                        booking.getId_vehicle());
                                updateEmptyState();
                                adapter.notifyDataSetChanged();
                                break;
                            case 2:
                                // Declined bookings carry only the shared fields; rating and cost
                                // are not read for them.
                                historyItems.put(dataSnapshot.getKey(), new VehicleInfo(
                                        dataSnapshot.getKey(),
                                        DatePickerHelper.formatDate(booking.getBook_date(),
                                                "dd MMM"),
                                        DatePickerHelper.formatDate(booking.getBook_date(), "kk:mm"
                                        ),
                                        booking.getId_workshop(),
                                        "",
                                        "",
                                        "",
                                        statusDecline));
                                loadWorkshopAndVehicle(dataSnapshot.getKey(), booking.getId_workshop(),
                                        booking.getId_vehicle());
                                updateEmptyState();
                                adapter.notifyDataSetChanged();
                                break;
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            }

            @Override
            public void onChildRemoved(DataSnapshot snapshot) {

            }

            @Override
            public void onChildChanged(DataSnapshot snapshot, String s) {
                // A booking first stored with a status outside 0 to 2 was never added, so it is
                // loaded as a new one; an added booking is updated in place.
                if (!historyItems.containsKey(snapshot.getKey())) {
                    onChildAdded(snapshot, s);
                    return;
                }
                // The changed child sits in the user's list, so the full booking is read again
                // from its own service path.
                DatabaseRefs.getServiceRef(snapshot.getKey()).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        Booking booking = dataSnapshot.getValue(Booking.class);

                        // Only moves to status 1 or 2 update the item; a change back to 0, or to
                        // any other value, leaves it as it was.
                        switch (booking.getStatus()) {
                            case 1:
                                // The existing item is changed in place, which keeps the workshop
                                // and vehicle details already bound to it.
                                VehicleInfo item = historyItems.get(dataSnapshot.getKey());
                                item.setStatus(statusSuccess);

                                if (booking.getRating() != null) {
                                    item.setRating(booking.getRating());
                                    item.setReview(booking.getReview());
                                }

                                if (booking.getCost() != null) {
                                    item.setCost(booking.getCost());
                                    item.setMechanic(booking.getMechanic());
                                    item.setDescriptionWorkshop(booking.getDescription_workshop());
                                }

                                // Re-putting the same key keeps the item's position in the map's
                                // order.
                                historyItems.put(dataSnapshot.getKey(), item);

                                updateEmptyState();
                                adapter.notifyDataSetChanged();
                                break;
                            case 2:
                                VehicleInfo declinedItem = historyItems.get(dataSnapshot.getKey());
                                declinedItem.setStatus(statusDecline);
                                historyItems.put(dataSnapshot.getKey(), declinedItem);

                                updateEmptyState();
                                adapter.notifyDataSetChanged();
                                break;
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            }

            @Override
            public void onChildMoved(DataSnapshot snapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    private void setupRecycler() {
        // The adapter receives the live map rather than a copy of it, along with the user's uid.
        adapter = new HistoryAdapter(historyItems, this, user.getUid());
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // A reversed layout draws the adapter's last position first, and stacking from the end
        // keeps a short list against the top edge rather than the bottom.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        rvHistory.setLayoutManager(layoutManager);
        rvHistory.setItemAnimator(new DefaultItemAnimator());
        rvHistory.setAdapter(adapter);
    }

    /**
     * Loads the workshop and the vehicle of a booking and binds them to its history item.
     */
    private void loadWorkshopAndVehicle(final String bookingId, String workshopId, String
            vehicleId) {
        /* load workshopReference */
        DatabaseRefs.getWorkshopRef(workshopId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                WorkshopModel workshop = dataSnapshot.getValue(WorkshopModel.class);
                bindWorkshop(bookingId, workshop);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        /* load vehicleReference */
        DatabaseRefs.getVehicleRef(vehicleId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                VehicleRecord vehicleRecord = dataSnapshot.getValue(VehicleRecord.class);
                bindVehicle(bookingId, vehicleRecord);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    private void bindWorkshop(String bookingId, WorkshopModel model) {
        VehicleInfo item = historyItems.get(bookingId);
        // A workshop whose record was deleted leaves the booking's card without its details.
        if (model == null) {
            return;
        }
        item.setNameWorkshop(model.getName_workshop());
        item.setPhoneNumberWorkshop(model.getPhone_number_workshop());
        item.setAddress(model.getAddress());
        item.setImages(model.getImages());
        // Stores the same object again under its key, so the item's position does not change.
        historyItems.put(bookingId, item);
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets brand and number on the item already stored for this booking.
     */
    private void bindVehicle(String bookingId, VehicleRecord vehicleRecord) {
        VehicleInfo item = historyItems.get(bookingId);
        // A vehicle without its record leaves the card without the vehicle, as with the workshop.
        if (vehicleRecord == null) {
            return;
        }
        item.setBrand(vehicleRecord.getBrand());
        item.setNumber(vehicleRecord.getNumber());
        historyItems.put(bookingId, item);
        adapter.notifyDataSetChanged();
    }

    /**
     * Exactly one of the two panels is visible after each call.
     */
    private void updateEmptyState() {
        if (historyItems.size() == 0) {
            lilHistoryEmpty.setVisibility(View.VISIBLE);
            rlHistoryAvailable.setVisibility(View.GONE);
        } else {
            rlHistoryAvailable.setVisibility(View.VISIBLE);
            lilHistoryEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bookingsListener != null) {
            DatabaseRefs.getUserServiceRef(user.getUid()).removeEventListener(bookingsListener);
        }
    }

    /**
     * Bound to the back view; finish applies the closing animation.
     */
    @OnClick(R.id.rlBack) public void rlBack() {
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

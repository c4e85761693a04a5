/*
 * Drives the rider's booking history from the home screen through each row action. openHistory
 * signs in, seeds users, workshops, vehicles, services and the users_services index, opens
 * HomeActivity, moves to its third page and follows the history click into HistoryActivity. Each
 * test then lays out the RecyclerView with row() and checks order, text, status labels, contrast,
 * call, chat, review, receipt, decline and edit, and how the list follows later writes. The uid
 * field is set by openHistory and is reused by tests that add bookings afterwards, so openHistory
 * must run first.
 */
package com.jaldanix.rider.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import com.jaldanix.rider.app.activities.ChatRoomActivity;
import com.jaldanix.rider.app.activities.HistoryActivity;
import com.jaldanix.rider.app.activities.HomeActivity;
import com.jaldanix.rider.app.activities.ReservationFormActivity;
import com.jaldanix.rider.app.adapters.HistoryAdapter;
import com.jaldanix.rider.app.models.VehicleInfo;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest extends AppTestSupport {

    /**
     * Null until openHistory signs in; tests use it to write users_services entries for the same
     * account.
     */
    private String uid;

    /** The rider's bookings as the workshops left them: s1 finished, s2 declined, s3 queued (newest). */
    private HistoryActivity openHistory(boolean withBookings) {
        uid = signIn("rider@example.com", "secret123").getUid();
        put("users/" + uid + "/name", "Budi");
        // With false only the rider's name is written, so the history opens with no bookings at
        // all.
        if (withBookings) {
            put("workshops/w1", map("name_workshop", "Bengkel Jaya", "phone_number_workshop", "0211234", "address", "Jl. Merdeka 1"));
            put("vehicles/v1", map("brand", "Honda", "type", "Beat", "number", "B 1234 XY", "category", 1, "enabled", true));
            put("services/s1", booking(1, new DateTime(2024, 5, 1, 9, 0)));
            // booking() writes the whole record first, and cost and description_workshop are then
            // added as children of s1, which the receipt reads.
            put("services/s1/cost", 150000.0);
            put("services/s1/description_workshop", "Ganti oli mesin");
            put("services/s2", booking(2, new DateTime(2024, 5, 2, 10, 0)));
            put("services/s3", booking(0, new DateTime(2024, 5, 3, 11, 30)));
            // Each booking is also indexed under users_services for this uid, and the history
            // lists only indexed bookings; the value 1L is the same for all three.
            for (String s : new String[] {"s1", "s2", "s3"}) {
                put("users_services/" + uid + "/" + s, 1L);
            }
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        // Page 2 is the third tab, where rlHistory sits; the history is reached through the intent
        // the home screen starts rather than built directly.
        home.getViewPager().setCurrentItem(2);
        idle();
        home.findViewById(R.id.rlHistory).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), next.getComponent().getClassName());
        // The captured intent is replayed into a real HistoryActivity, and idle lets its database
        // reads finish before any row is inspected.
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, next).setup().get();
        idle();
        return history;
    }

    @Test
    public void historyShowsTheBookingsNewestFirstWithCallAndChat() {
        HistoryActivity history = openHistory(true);
        RecyclerView rv = history.findViewById(R.id.rvHistory);
        assertEquals(3, rv.getAdapter().getItemCount());
        // Adapter position 0 holds s1 and position 2 holds s3, yet the getTop checks require
        // position 2 to be drawn highest, so the screen shows the newest booking first while the
        // adapter keeps oldest first.
        View finished = row(rv, 0), queued = row(rv, 2);
        assertTrue(queued.getTop() < row(rv, 1).getTop() && row(rv, 1).getTop() < finished.getTop());
        // Day and month come from book_date as a two-digit day and a short month name, and the
        // time as a 24-hour hour and minute.
        assertEquals("03 May", text(queued, R.id.tvDayMonth));
        assertEquals("11:30", text(queued, R.id.tvTime));
        assertEquals("Bengkel Jaya", text(queued, R.id.tvWorkshopName));
        assertEquals("B 1234 XY", text(queued, R.id.tvVehicleNumber));
        assertEquals("Honda", text(queued, R.id.tvBrandType));
        // Stored statuses 0, 2 and 1 map to the queue, decline and success labels.
        assertEquals(history.getString(R.string.label_history_status_queue), text(queued, R.id.tvStatus));
        assertEquals(history.getString(R.string.label_history_status_decline), text(row(rv, 1), R.id.tvStatus));
        assertEquals(history.getString(R.string.label_history_status_success), text(finished, R.id.tvStatus));

        TelephonyManager tm = (TelephonyManager) history.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM state is set to ready before call is tapped; the dial intent then carries the
        // workshop's phone_number_workshop as a tel: URI.
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        queued.findViewById(R.id.ivCall).performClick();
        Intent dial = shadowOf(history).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0211234", dial.getDataString());

        queued.findViewById(R.id.ivChat).performClick();
        idle();
        // The chat intent is taken from the application's started activities after idle, not from
        // the activity's.
        Intent chat = shadowOf(history.getApplication()).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("w1", chat.getStringExtra("id_workshop"));
    }

    @Test
    public void aBookingWhoseWorkshopAndVehicleRecordsAreGoneStillShows() {
        // s4 points to workshop w1 and vehicle v1, which openHistory(false) never wrote, so its
        // row must still render from the booking's own date.
        HistoryActivity history = openHistory(false);
        // Written after the activity is open, so the adapter count shows whether the list follows
        // live changes.
        put("services/s4", booking(0, new DateTime(2024, 5, 4, 8, 0)));
        put("users_services/" + uid + "/s4", 1L);
        RecyclerView rv = history.findViewById(R.id.rvHistory);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("04 May", text(row(rv, 0), R.id.tvDayMonth));
    }

    @Test
    public void everyStatusTextReadsOnItsBlockAndOnWhite() {
        RecyclerView rv = openHistory(true).findViewById(R.id.rvHistory);
        for (int position = 0; position < 3; position++) {
            for (int id : new int[] {R.id.tvDayMonth, R.id.tvTime, R.id.tvStatus}) {
                // contrastBehind returns the contrast ratio of the text against what is behind it,
                // and each of the three labels on every row must reach at least 4.5.
                assertTrue(contrastBehind((TextView) row(rv, position).findViewById(id)) >= 4.5);
            }
        }
    }

    @Test
    public void noBookingShowsTheEmptyState() {
        HistoryActivity history = openHistory(false);
        // With no indexed bookings the empty layout is visible and the list container is gone.
        assertEquals(View.VISIBLE, history.findViewById(R.id.lilHistoryEmpty).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.rlHistoryAvailable).getVisibility());
    }

    @Test
    public void reviewOfAFinishedBookingIsWrittenThenTheReceiptShowsIt() {
        HistoryActivity history = openHistory(true);
        RecyclerView rv = history.findViewById(R.id.rvHistory);
        View finished = row(rv, 0);
        // Only the finished booking s1 offers the review action before a review exists.
        assertEquals(View.VISIBLE, finished.findViewById(R.id.tvReview).getVisibility());
        finished.findViewById(R.id.tvReview).performClick();
        // The review dialog is taken as the latest dialog shown.
        Dialog review = ShadowDialog.getLatestDialog();
        ((RatingBar) review.findViewById(R.id.rbReview)).setRating(4f);
        ((TextView) review.findViewById(R.id.etReview)).setText("Cepat dan rapi");
        review.findViewById(R.id.tvSend).performClick();
        idle();
        // Read through Number so the check holds whether the stored 4 comes back as a Long or a
        // Double.
        assertEquals(4L, ((Number) read("services/s1/rating")).longValue());
        assertEquals("Cepat dan rapi", read("services/s1/review"));
        assertTrue(!review.isShowing());

        // The row is looked up again after the write, because the rebind may give the position a
        // different view.
        finished = row(rv, 0);
        // Once the review is written, its action is hidden on that row.
        assertEquals(View.GONE, finished.findViewById(R.id.tvReview).getVisibility());
        finished.findViewById(R.id.tvReceipt).performClick();
        Dialog receipt = ShadowDialog.getLatestDialog();
        assertEquals("Bengkel Jaya", text(receipt.findViewById(R.id.tvTitleWorkshop)));
        // Only the digits 150 are checked, so any currency format around 150000.0 passes.
        assertTrue(text(receipt.findViewById(R.id.tvPrice)).contains("150"));
        assertEquals("Ganti oli mesin", text(receipt.findViewById(R.id.tvServiceDetail)));
        // With no note written for s1, the receipt shows a dash.
        assertEquals("-", text(receipt.findViewById(R.id.tvNote)));
    }

    @Test
    public void aBookingFirstStoredWithAnotherStatusShowsOnceFinishedAndAClosedHistoryStopsListening() {
        HistoryActivity history = openHistory(true);
        RecyclerView rv = history.findViewById(R.id.rvHistory);
        // A booking stored with status 3 is not listed, so the count stays at 3.
        put("services/s4", booking(3, new DateTime(2024, 5, 4, 8, 0)));
        put("users_services/" + uid + "/s4", 1L);
        assertEquals(3, rv.getAdapter().getItemCount());
        // The status becomes 1 and the index entry is rewritten to 2L, so users_services changes
        // and the booking then appears as a fourth row shown as finished.
        put("services/s4/status", 1);
        put("users_services/" + uid + "/s4", 2L);
        assertEquals(4, rv.getAdapter().getItemCount());
        assertEquals("04 May", text(row(rv, 3), R.id.tvDayMonth));
        assertEquals(history.getString(R.string.label_history_status_success), text(row(rv, 3), R.id.tvStatus));

        // A second HistoryActivity is opened from a fresh intent and sees the same four bookings.
        ActivityController<HistoryActivity> closed = Robolectric.buildActivity(HistoryActivity.class).setup();
        idle();
        RecyclerView.Adapter<?> adapter = ((RecyclerView) closed.get().findViewById(R.id.rvHistory)).getAdapter();
        assertEquals(4, adapter.getItemCount());
        // After destroy, that activity's adapter must stay at 4 when s5 arrives, while the
        // still-open one grows to 5, so a destroyed history no longer receives updates.
        closed.pause().stop().destroy();
        put("services/s5", booking(0, new DateTime(2024, 5, 5, 9, 0)));
        put("users_services/" + uid + "/s5", 1L);
        assertEquals(4, adapter.getItemCount());
        assertEquals(5, rv.getAdapter().getItemCount());
    }

    @Test
    public void queuedCardsOfferDeclineAndEditingAPendingOneOpensTheFormOnItsWorkshop() {
        HistoryActivity history = openHistory(true);
        RecyclerView rv = history.findViewById(R.id.rvHistory);
        View decline = row(rv, 2).findViewById(R.id.tvDecline);
        assertEquals(View.VISIBLE, decline.getVisibility());
        decline.performClick();
        Dialog queue = ShadowDialog.getLatestDialog();
        assertTrue(queue.isShowing());
        assertNotNull(queue.findViewById(R.id.tvCall));
        queue.dismiss();

        // A queued booking bound to a card that showed a declined one before, then a pending one.
        Map<String, VehicleInfo> items = new LinkedHashMap<>();
        // The last constructor argument is the status. One holder is bound at positions 0, 1 and 2
        // in turn, so each bind must reset whatever the previous bind set on the reused view.
        items.put("s2", new VehicleInfo("s2", "02 May", "10:00", "w1", "", "", "", 2));
        items.put("s3", new VehicleInfo("s3", "03 May", "11:00", "w1", "", "", "", 3));
        items.put("s6", new VehicleInfo("s6", "06 May", "09:00", "w1", "", "", "", 4));
        // LinkedHashMap keeps insertion order, so adapter positions 0, 1 and 2 are s2, s3 and s6.
        HistoryAdapter adapter = new HistoryAdapter(items, history, uid);
        RecyclerView.ViewHolder card = adapter.onCreateViewHolder(rv, 0);
        adapter.onBindViewHolder(card, 0);
        adapter.onBindViewHolder(card, 1);
        decline = card.itemView.findViewById(R.id.tvDecline);
        assertEquals(View.VISIBLE, decline.getVisibility());
        assertTrue(decline.isEnabled());
        adapter.onBindViewHolder(card, 2);

        // The card is last bound to s6, so edit opens ReservationFormActivity with s6's workshop
        // w1, and the started form then loads its name from workshops/w1.
        card.itemView.findViewById(R.id.ivEdit).performClick();
        Intent edit = shadowOf(history).getNextStartedActivity();
        assertEquals(ReservationFormActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("w1", edit.getStringExtra("id_workshop"));
        ReservationFormActivity form = Robolectric.buildActivity(ReservationFormActivity.class, edit).setup().get();
        idle();
        assertEquals("Bengkel Jaya", text(form.findViewById(R.id.tvWorkshopName)));
    }

    // --- helpers ---

    private static Map<String, Object> booking(int status, DateTime at) {
        // Every booking points to workshop w1 and vehicle v1; book_date is stored as epoch millis.
        return map("id_workshop", "w1", "id_vehicle", "v1", "description", "Servis", "status", status,
                "book_date", at.getMillis());
    }

    /**
     * Takes alternating keys and values; keys must be Strings, and an odd number of arguments
     * throws ArrayIndexOutOfBoundsException at kv[i + 1].
     */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static View row(RecyclerView rv, int position) {
        // A fixed 1080 by 1920 measure and layout makes the RecyclerView create holders for the
        // positions that fit; a position outside that area has no holder, and the next call then
        // throws NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the text of a child TextView of the row; the one-argument form casts the view itself.
     */
    private static String text(View row, int id) {
        return text(row.findViewById(id));
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }
}

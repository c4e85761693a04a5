/*
 * Feeds data messages straight into JaldanixMessagingService.onMessageReceived and checks the
 * notifications it posts and the intents their taps would start. Each test signs in first, so the
 * rider's topic is built from the uid. deliver builds a RemoteMessage from a Bundle holding the
 * sender topic and the key and value pairs, then idles so database reads the service starts can
 * finish. notifications lists everything posted, find picks one by title, and tap returns the
 * intent saved in its content PendingIntent; placeBooking seeds the records that booking messages
 * refer to.
 */
package com.jaldanix.rider.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import com.google.firebase.messaging.RemoteMessage;
import com.jaldanix.rider.app.activities.ChatRoomActivity;
import com.jaldanix.rider.app.activities.ChatRoomAdminActivity;
import com.jaldanix.rider.app.activities.HistoryActivity;
import com.jaldanix.rider.app.activities.HomeActivity;
import com.jaldanix.rider.app.activities.ReservationFormActivity;
import com.jaldanix.rider.app.services.JaldanixMessagingService;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push messages delivered to JaldanixMessagingService and the notifications they post. */
@RunWith(RobolectricTestRunner.class)
public class MessagingTest extends AppTestSupport {

    /**
     * The signed-in rider's own topic path; messages sent from another user topic must post
     * nothing.
     */
    private String topic;
    private JaldanixMessagingService service;

    @Before
    public void signInAndStartTheService() {
        topic = "/topics/user_" + signIn("rider@example.com", "secret123").getUid();
        // setupService creates the service and runs its onCreate before any message is delivered.
        service = Robolectric.setupService(JaldanixMessagingService.class);
    }

    @Test
    public void chatMessagesFromAWorkshopAndTheAdminOpenTheirRooms() {
        deliver(topic, "type", "chat", "id_conversation", "c1", "from_id", "w1",
                "from_name", "Bengkel Jaya", "data", "Motor sudah siap", "is_from_admin", "false");
        deliver(topic, "type", "chat", "id_conversation", "c2", "from_id", "a1",
                "from_name", "Admin Jaldanix", "data", "Ada yang bisa dibantu?", "is_from_admin", "true");

        List<Notification> posted = notifications();
        assertEquals(2, posted.size());
        Notification workshop = find(posted, "Bengkel Jaya");
        assertEquals("Motor sudah siap", shadowOf(workshop).getContentText().toString());
        Intent room = tap(workshop);
        assertEquals(ChatRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("c1", room.getStringExtra("id_conversation"));
        assertEquals("w1", room.getStringExtra("id_workshop"));
        Intent admin = tap(find(posted, "Admin Jaldanix"));
        assertEquals(ChatRoomAdminActivity.class.getName(), admin.getComponent().getClassName());
        assertEquals("a1", admin.getStringExtra("id_admin"));
    }

    @Test
    public void aChatOfTheOpenConversationOrForAnotherRiderPostsNothing() {
        // current_conversation in the default shared preferences marks the room on screen; commit
        // writes it synchronously, before delivery.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("current_conversation", "c1").commit();
        deliver(topic, "type", "chat", "id_conversation", "c1", "from_id", "w1",
                "from_name", "Bengkel Jaya", "data", "Motor sudah siap");
        // A chat sent to another user's topic is dropped as well.
        deliver("/topics/user_someoneElse", "type", "chat", "id_conversation", "c9", "from_id", "w1",
                "from_name", "Bengkel Jaya", "data", "Motor sudah siap");
        assertEquals(0, notifications().size());
    }

    @Test
    public void aBookingUpdateOpensTheHistory() {
        placeBooking();
        // Only service_id is sent; the workshop name in the text comes from services/s1 and
        // workshops/w1, which placeBooking seeded.
        deliver(topic, "type", "new_book", "service_id", "s1");

        Notification done = find(notifications(), "Booking berhasil");
        // Only the prefix is checked; the formatted day follows it.
        assertTrue(shadowOf(done).getContentText().toString().startsWith("Permintaan booking ke Bengkel Jaya pada hari "));
        assertEquals(HistoryActivity.class.getName(), tap(done).getComponent().getClassName());
    }

    @Test
    public void aFailedBookingOpensTheReservationFormAgain() {
        placeBooking();
        deliver(topic, "type", "new_book_failed", "service_id", "s1", "error_message", "Slot penuh");

        Notification failed = find(notifications(), "Booking gagal");
        assertTrue(shadowOf(failed).getContentText().toString().contains("gagal dengan pesan : Slot penuh."));
        Intent form = tap(failed);
        assertEquals(ReservationFormActivity.class.getName(), form.getComponent().getClassName());
        // The form gets the booking's workshop id, and isBike is true for w1, which is stored with
        // category 1.
        assertEquals("w1", form.getStringExtra("id_workshop"));
        assertTrue(form.getBooleanExtra("isBike", false));
    }

    @Test
    public void publicMessagesOpenHome() {
        deliver("/topics/public", "data", "normal", "message", "Promo akhir tahun");
        deliver("/topics/public_rider", "data", "normal", "message", "Bengkel baru di kotamu");

        List<Notification> posted = notifications();
        assertEquals(2, posted.size());
        for (Notification notification : posted) {
            // Public messages carry no title field, so the app name serves as the title.
            assertEquals(service.getString(R.string.app_name), shadowOf(notification).getContentTitle().toString());
            assertEquals(HomeActivity.class.getName(), tap(notification).getComponent().getClassName());
        }
    }

    @Test
    public void notificationsWithoutAChannelAreShownOnAndroid8AndLater() {
        deliver("/topics/public", "data", "normal", "message", "Promo akhir tahun");
        int target = service.getApplicationInfo().targetSdkVersion;
        // Android 8 and later drop a notification with no channel from an app that targets 26 or later.
        assertTrue(notifications().get(0).getChannelId() != null || target < Build.VERSION_CODES.O);
        // The app must also target at least Android 6.0 (API 23).
        assertTrue(target >= Build.VERSION_CODES.M);
    }

    @Test
    public void anAppUpdateOpensTheStorePageOnlyForANewerVersion() {
        Map<String, Object> update = new HashMap<>();
        // Version code 40 posts nothing and 41 posts, so the service treats 40 as not newer and 41
        // as newer for this build.
        update.put("latestVersionCode", 40);
        update.put("force", false);
        put("app_update", update);
        deliver("/topics/public_rider", "data", "update_app", "message", "Versi baru tersedia");
        assertEquals(0, notifications().size());

        update.put("latestVersionCode", 41);
        // The same map is written again, replacing the whole app_update record.
        put("app_update", update);
        deliver("/topics/public_rider", "data", "update_app", "message", "Versi baru tersedia");
        Notification posted = notifications().get(0);
        assertEquals("Versi baru tersedia", shadowOf(posted).getContentText().toString());
        Intent store = tap(posted);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + service.getPackageName(), store.getDataString());
    }

    private static void placeBooking() {
        Map<String, Object> booking = new HashMap<>();
        booking.put("id_workshop", "w1");
        // A fixed booking time in epoch millis; the text is only checked up to the day, so any
        // value works here.
        booking.put("book_date", 1546344000000L);
        put("services/s1", booking);
        Map<String, Object> workshop = new HashMap<>();
        workshop.put("name_workshop", "Bengkel Jaya");
        workshop.put("category", 1);
        put("workshops/w1", workshop);
    }

    /** Hands a data message to the service as the messaging host does. */
    private void deliver(String from, String... data) {
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        // The message id is made unique per call from nanoTime, and sent_time is set to now.
        bundle.putString("google.message_id", "0:" + System.nanoTime());
        bundle.putLong("google.sent_time", System.currentTimeMillis());
        bundle.putString("collapse_key", "com.jaldanix.rider.app");
        for (int i = 0; i < data.length; i += 2) {
            // All values are strings, as in data messages; an odd count of data throws
            // ArrayIndexOutOfBoundsException.
            bundle.putString(data[i], data[i + 1]);
        }
        service.onMessageReceived(new RemoteMessage(bundle));
        // idle lets lookups the service starts finish before notifications are read.
        idle();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }

    private static Notification find(List<Notification> posted, String title) {
        for (Notification notification : posted) {
            // String.valueOf turns a missing title into "null", so a notification without a title
            // is skipped, not a cause of an exception.
            if (title.equals(String.valueOf(shadowOf(notification).getContentTitle()))) {
                return notification;
            }
        }
        // Fails with the number of notifications when no title matches.
        throw new AssertionError("no notification " + title + " among " + posted.size());
    }

    private static Intent tap(Notification notification) {
        // Returns the Intent the PendingIntent was built with, without sending it.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }
}

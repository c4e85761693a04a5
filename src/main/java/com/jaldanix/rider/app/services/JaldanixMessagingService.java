/*
 * Receives Firebase Cloud Messaging data messages while a user is signed in and turns them into
 * system notifications. onMessageReceived dispatches on the sender topic: the per-user topic
 * carries chat messages and booking results, the public topic a plain home notice, and the public
 * rider topic announcements. A chat message opens a chat screen unless that conversation is
 * already open. A booking result first reads the service record and then its workshop from the
 * Realtime Database, building the text from both, and an update announcement reads version info
 * before notifying. Each notification is posted through showNotification under an id chosen by its
 * caller.
 */
package com.jaldanix.rider.app.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jaldanix.rider.app.R;
import com.jaldanix.rider.app.activities.ChatRoomActivity;
import com.jaldanix.rider.app.activities.ChatRoomAdminActivity;
import com.jaldanix.rider.app.activities.HistoryActivity;
import com.jaldanix.rider.app.activities.HomeActivity;
import com.jaldanix.rider.app.activities.ReservationFormActivity;
import com.jaldanix.rider.app.data.DatabaseRefs;
import com.jaldanix.rider.app.models.DatePickerHelper;
import com.jaldanix.rider.app.models.firebase.Booking;
import com.jaldanix.rider.app.models.firebase.UpdateInfo;
import com.jaldanix.rider.app.models.firebase.WorkshopModel;

import java.util.Map;
import java.util.Random;

public class JaldanixMessagingService extends FirebaseMessagingService {


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages that arrive while no user is signed in are dropped entirely.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

        if(user != null){

            // For topic messages getFrom returns the topic path, which is compared below with the
            // topics ServiceStarter subscribes to.
            String myTopic = remoteMessage.getFrom();

            // The user topic embeds the uid, so a user with uid "abc" accepts only
            // "/topics/user_abc".
            if(myTopic.equals("/topics/" + "user_" + user.getUid())){
                // Only data payloads are handled, so a message with no data fields does nothing.
                if (remoteMessage.getData().size() > 0) {
                    Map<String, String> data = remoteMessage.getData();

                    String type = data.get("type");

                    // A type matching none of the cases falls through the switch and shows no
                    // notification.
                    switch (type) {
                        case "chat":

                            String id_conversation = data.get("id_conversation");
                            String from_id = data.get("from_id");
                            String from_name = data.get("from_name");
                            // The chat text arrives under the key "data".
                            String message = data.get("data");
                            String is_from_admin = data.get("is_from_admin");

                            startChatNotification(id_conversation, from_id, from_name, message, is_from_admin);

                            break;
                        case "new_book":
                            // Both booking outcomes carry the service id, which is used to load
                            // the booking record.
                            String id_serviceSuccess = data.get("service_id");
                            handleBookingResult(id_serviceSuccess, true, null);
                            break;

                        case "new_book_failed":
                            String id_serviceFailed = data.get("service_id");
                            String errorMessage = data.get("error_message");
                            handleBookingResult(id_serviceFailed, false, errorMessage);
                            break;
                    }
                }
            }
            else if(myTopic.equals("/topics/" + "public")){
                if (remoteMessage.getData().size() > 0) {
                    Map<String, String> data = remoteMessage.getData();

                    // On the broadcast topics the "data" key carries a kind and "message" carries
                    // the body text.
                    String kind = data.get("data");
                    String message = data.get("message");

                    showHomeNotification(kind, message);
                }
            }
            else if(myTopic.equals("/topics/" + "public_rider")){
                if (remoteMessage.getData().size() > 0) {
                    Map<String, String> data = remoteMessage.getData();

                    String kind = data.get("data");
                    String message = data.get("message");

                    // handleAnnouncement chooses its behaviour from the kind.
                    handleAnnouncement(kind, message);
                }
            }
        }
    }

    private void startChatNotification(String id_conversation,
                                       String from_id, String from_name,String message,
                                       String is_from_admin){

        SharedPreferences sp =
                PreferenceManager.getDefaultSharedPreferences(this);
        // The default preferences hold, under current_conversation, the id of the chat the user
        // has open.
        String current_conversation = sp.getString("current_conversation", "");

        // The notification is suppressed only when the stored id equals this message's
        // conversation, so a chat already on screen raises none.
        if(!id_conversation.equals(current_conversation)) {

            // Deriving the id from the sender means a later message from the same sender replaces
            // the earlier notification. Reusing the number as the request code gives each sender
            // its own PendingIntent.
            int id_notification = from_id.hashCode();

            Intent intent = null;
            // "true" opens the admin chat with id_admin, while "false" or a missing flag opens the
            // workshop chat with id_workshop. Any other value leaves intent null and nothing is
            // shown.
            if (is_from_admin != null) {
                if (is_from_admin.equals("true")) {
                    intent = new Intent(JaldanixMessagingService.this, ChatRoomAdminActivity.class);
                    // CLEAR_TOP brings an already running chat activity forward and closes the
                    // activities above it, instead of stacking a new copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("id_conversation", id_conversation);
                    intent.putExtra("id_admin", from_id);
                } else if (is_from_admin.equals("false")) {
                    intent = new Intent(JaldanixMessagingService.this, ChatRoomActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("id_conversation", id_conversation);
                    intent.putExtra("id_workshop", from_id);
                }
            } else {
                intent = new Intent(JaldanixMessagingService.this, ChatRoomActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("id_conversation", id_conversation);
                intent.putExtra("id_workshop", from_id);
            }

            if (intent != null) {
                PendingIntent pendingIntent = PendingIntent
                        .getActivity(JaldanixMessagingService.this, id_notification,
                                intent, PendingIntent.FLAG_ONE_SHOT);

                showNotification(from_name, message, id_notification, pendingIntent);
            }
        }
    }

    private void handleBookingResult(String id_service, Boolean success, String errorMessage){

        // Two single-value reads run in sequence: the service record yields the booking, whose
        // workshop id selects the workshop record. A null value or a cancelled read at either step
        // ends without a notification.
        DatabaseRefs.getServiceRef(id_service)
                .addListenerForSingleValueEvent(new ValueEventListener(){
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        Booking booking = dataSnapshot.getValue(Booking.class);

                        if(booking != null) {
                            DatabaseRefs.getWorkshopRef(booking.getId_workshop())
                                    .addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshot) {
                                            WorkshopModel model
                                                    = dataSnapshot.getValue(WorkshopModel.class);
                                            if(model != null) {
                                                // cancel old notification
                                                NotificationManager mNotificationManager =
                                                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                                                mNotificationManager.cancel(357);

                                                // show new notification

                                                Random random = new Random();
                                                // nextInt(1000) gives 0 to 999, so the ids fall in
                                                // 1001 to 2000, above the 0 to 1000 range used by
                                                // the home and announcement notifications. Two
                                                // booking results that draw the same id replace one
                                                // another.
                                                int id_notification = 1001 + random.nextInt(1000);

                                                // Both texts combine the workshop name with the day
                                                // and the time taken from the booking's book_date;
                                                // the failed text also adds the server's error
                                                // message.
                                                if(success){
                                                    String successMessage =
                                                            "Permintaan booking ke " +
                                                                    model.getName_workshop() +
                                                                    " pada hari " +
                                                                    DatePickerHelper
                                                                            .formatDate(
                                                                                    booking.getBook_date(), "EEEEE, dd MMMM yyyy") +
                                                                    " jam " +
                                                                    DatePickerHelper
                                                                            .formatDate(
                                                                                    booking.getBook_date(), "kk:mm") +
                                                                    " selesai diproses. Klik disini untuk menuju ke halaman riwayat booking";

                                                    // A successful booking opens the booking history
                                                    // screen.
                                                    Intent intent =
                                                            new Intent(JaldanixMessagingService.this, HistoryActivity.class);

                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    PendingIntent pendingIntent = PendingIntent
                                                            .getActivity(JaldanixMessagingService.this, id_notification,
                                                                    intent, PendingIntent.FLAG_ONE_SHOT);

                                                    showNotification("Booking berhasil", successMessage,
                                                            id_notification, pendingIntent);
                                                }
                                                else {

                                                    String failedMessage = "Permintaan booking ke " +
                                                            model.getName_workshop() +
                                                            " pada hari " +
                                                            DatePickerHelper
                                                                    .formatDate(
                                                                            booking.getBook_date(), "EEEEE, dd MMMM yyyy") +
                                                            " jam " +
                                                            DatePickerHelper
                                                                    .formatDate(
                                                                            booking.getBook_date(), "kk:mm") +
                                                            " gagal dengan pesan : " + errorMessage +
                                                            ". Klik disini untuk mengulangi proses booking";

                                                    boolean isBike;

                                                    // Only a null category or category 1 counts as a
                                                    // bike. Category 2 or any other value passes isBike
                                                    // false to the reservation form.
                                                    if (model.getCategory() == null) {
                                                        isBike = true;
                                                    } else {
                                                        if (model.getCategory() == 1) {
                                                            isBike = true;
                                                        } else if (model.getCategory() == 2) {
                                                            isBike = false;
                                                        } else {
                                                            isBike = false;
                                                        }
                                                    }

                                                    Intent intent =
                                                            new Intent(JaldanixMessagingService.this,
                                                                    ReservationFormActivity.class);

                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    // The workshop snapshot's key and the bike flag let
                                                    // the reservation form reopen for the same workshop,
                                                    // so the user can book again.
                                                    intent.putExtra("id_workshop", dataSnapshot.getKey());
                                                    intent.putExtra("isBike", isBike);
                                                    PendingIntent pendingIntent = PendingIntent
                                                            .getActivity(JaldanixMessagingService.this, id_notification,
                                                                    intent, PendingIntent.FLAG_ONE_SHOT);

                                                    showNotification("Booking gagal", failedMessage,
                                                            id_notification, pendingIntent);
                                                }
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

    /**
     * kind is not used; message is shown as the body. Request code 0 with FLAG_ONE_SHOT means all
     * these notifications share one PendingIntent.
     */
    private void showHomeNotification(String kind, String message) {

        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent
                .getActivity(this, 0,
                        intent, PendingIntent.FLAG_ONE_SHOT);

        int id_notification = 0;
        // nextInt(1001) yields 0 to 1000 inclusive.
        id_notification += new Random().nextInt(1001);

        String title = getString(R.string.app_name);

        showNotification(title, message, id_notification, pendingIntent);
    }

    private void handleAnnouncement(String kind, String message){

        // kind must be non-null, or this call throws.
        if(kind.equals("update_app")){

            // The version info record is read once. A missing record or a cancelled read shows
            // nothing.
            DatabaseRefs.getUpdateInfoRef()
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            UpdateInfo updateInfo = dataSnapshot.getValue(UpdateInfo.class);

                            // only notify when a newer version than this build is available
                            if (updateInfo != null && 40 < updateInfo.getLatestVersionCode()) {
                                // The random id also serves as the request code, so each update
                                // notification gets its own PendingIntent.
                                int id_notification = new Random().nextInt(1001);

                                String packageName = getPackageName();
                                Intent intent;
                                try {
                                    // The market scheme points the store app at this app's own
                                    // package name.
                                    intent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=" + packageName));
                                } catch (ActivityNotFoundException e) {
                                    intent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                                }

                                PendingIntent pendingIntent = PendingIntent
                                        .getActivity(JaldanixMessagingService.this, id_notification,
                                                intent, PendingIntent.FLAG_ONE_SHOT);

                                showNotification(getString(R.string.app_name), message, id_notification, pendingIntent);
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });

        }
        else if(kind.equals("normal")){
            // A "normal" announcement opens the home screen, and any kind other than "update_app"
            // or "normal" does nothing.
            int id_notification = 0;
            id_notification += new Random().nextInt(1001);

            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Unlike showHomeNotification's fixed request code 0, the random id gives this
            // notification its own PendingIntent.
            PendingIntent pendingIntent = PendingIntent
                    .getActivity(this, id_notification,
                            intent, PendingIntent.FLAG_ONE_SHOT);

            String title = getString(R.string.app_name);

            showNotification(title, message, id_notification, pendingIntent);
        }

    }

    private void showNotification(String title, String message,
                                  int id_notification, PendingIntent pendingIntent){

        // Uses the device's default notification sound.
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // BigTextStyle lets a long message show in full when expanded, and auto-cancel removes the
        // notification once it is tapped.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_notification_out)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(message))
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setColor(ContextCompat.getColor(this, R.color.color_notification))
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting under an id that is already showing replaces that notification rather than
        // adding another.
        notificationManager.notify(id_notification, notificationBuilder.build());
    }
}

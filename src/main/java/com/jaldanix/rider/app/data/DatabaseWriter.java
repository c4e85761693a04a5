/*
 * Writes rider data into the Firebase tree located by DatabaseRefs: user profile, role and
 * location, vehicles and their expiry dates, bookings, chat messages, bookmarks, licence dates and
 * service ratings. Changes that touch several nodes are gathered into one map of slash-separated
 * paths and sent with a single updateChildren, which Firebase applies as one atomic multi-location
 * update. saveUser, addVehicle and openChatRoom first read a node once and decide what to write in
 * the callback. openChatRoom fetches the user's conversations through ListenerManager and hands
 * them to ConversationLookupListener, which reuses an enabled conversation with the workshop or
 * creates one before starting ChatRoomActivity.
 */
package com.jaldanix.rider.app.data;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.jaldanix.rider.app.R;
import com.jaldanix.rider.app.activities.ChatRoomActivity;
import com.jaldanix.rider.app.activities.HomeActivity;
import com.jaldanix.rider.app.models.DatePickerHelper;
import com.jaldanix.rider.app.models.firebase.ChatConversation;
import com.jaldanix.rider.app.util.ListenerManager;

import java.util.HashMap;
import java.util.Map;

public class DatabaseWriter {
    /**
     * The user node is read once and then merged with updateChildren, so children written by other
     * methods (vehicles, location, licence dates) are kept in both branches.
     */
    public static void saveUser(final String userId, final String email, final String name, final DatabaseReference.CompletionListener completionListener) {
        // created_at is only written when the user node is new
        DatabaseRefs.getUserRef(userId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    // data exists
                    Map<String, Object> userMap = new HashMap<>();
                    userMap.put("name", name);
                    userMap.put("email", email);
                    // ServerValue.TIMESTAMP is a placeholder that the server replaces with its own
                    // epoch milliseconds when it applies the write.
                    userMap.put("updated_at", ServerValue.TIMESTAMP);
                    DatabaseRefs.getUserRef(userId).updateChildren(userMap, completionListener);
                } else {
                    Map<String, Object> userMap = new HashMap<>();
                    userMap.put("name", name);
                    userMap.put("email", email);
                    userMap.put("updated_at", ServerValue.TIMESTAMP);
                    userMap.put("created_at", ServerValue.TIMESTAMP);
                    DatabaseRefs.getUserRef(userId).updateChildren(userMap, completionListener);
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Writes without reading first, so it never sets created_at; it adds phone_number, which
     * saveUser does not write.
     */
    public static void updateUserContact(String userId, String email, String name, String phoneNumber, DatabaseReference.CompletionListener completionListener) {
        Map<String, Object> userMap = new HashMap<>();
        userMap.put("name", name);
        userMap.put("email", email);
        userMap.put("phone_number", phoneNumber);
        userMap.put("updated_at", ServerValue.TIMESTAMP);
        DatabaseRefs.getUserRef(userId).updateChildren(userMap, completionListener);
    }

    /**
     * Overwrites roles/{userId} with the integer 1 and registers no completion callback.
     */
    public static void setRole(String userId) {
        DatabaseRefs.getRoleRef(userId).setValue(1);
    }

    public static void updateLocation(String userId, Location location) {
        Map<String, Object> userMap = new HashMap<>();
        // Keys containing "/" are paths below the user node, so only the lat and lon leaves are
        // replaced and any other child of location stays.
        userMap.put("location/lat", location.getLatitude());
        userMap.put("location/lon", location.getLongitude());
        userMap.put("updated_at", ServerValue.TIMESTAMP);
        DatabaseRefs.getUserRef(userId).updateChildren(userMap);
    }

    public static void createServiceRequest(
            String id_rider,
            String id_vehicle,
            String id_workshop,
            final Long book_date,
            String description,
            Map<String, Boolean> promotion,
            final String workshopName,
            final Context context,
            final ProgressDialog progressDialog) {
        // push().getKey() makes a unique, time-ordered key on the client without writing anything,
        // so the request and the rider's index entry can go out in the same update.
        String serviceRequestId = DatabaseRefs.getServiceRequestsRef().push().getKey();
        Map<String, Object> map = new HashMap<>();

        map.put("service_requests/" + serviceRequestId + "/id_rider", id_rider);
        map.put("service_requests/" + serviceRequestId + "/id_vehicle", id_vehicle);
        map.put("service_requests/" + serviceRequestId + "/id_workshop", id_workshop);
        map.put("service_requests/" + serviceRequestId + "/book_date", book_date);
        map.put("service_requests/" + serviceRequestId + "/description", description);
        map.put("service_requests/" + serviceRequestId + "/promotion", promotion);
        // Per-rider index entry set to true, so a rider's requests can be listed without scanning
        // all of service_requests.
        map.put("users_service_requests/" + id_rider + "/" + serviceRequestId, true);

        // Called once the server has accepted or refused the whole multi-path update.
        DatabaseReference.CompletionListener completionListener = new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                // progressDialog may be null; it is only dismissed when it is present and still
                // showing.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A refused write stored nothing: say so and stay on the form, so the rider can
                // send the request again.
                if (databaseError != null) {
                    Toast.makeText(context, "Permintaan booking gagal dikirim: " + databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }

                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                // The booking instant is formatted twice, once as a full day and date and once as
                // a time, both from the same book_date value.
                String notificationBigString = "Permintaan booking ke " + workshopName + " pada hari " + DatePickerHelper.formatDate(book_date, "EEEEE, dd MMMM yyyy") + " jam " + DatePickerHelper.formatDate(book_date, "kk:mm") + " sedang diproses";
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_notification_out)
                        .setContentTitle("Booking sedang diproses")
                        .setContentText(notificationBigString)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationBigString))
                        .setAutoCancel(true)
                        .setOngoing(true)
                        .setTicker("Booking sedang diproses")
                        .setSound(soundUri)
                        .setColor(ContextCompat.getColor(context, R.color.color_notification));

                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Posting under a fixed id replaces any earlier notification posted with that same
                // id instead of adding another.
                notificationManager.notify(357, notificationBuilder.build());

                Toast.makeText(context, "Periksa notifikasi untuk status booking" , Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(context, HomeActivity.class);
                // CLEAR_TOP removes the activities above an existing HomeActivity. context must be
                // an Activity, because it is cast and finished on the next line.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        };

        DatabaseRefs.getRootRef().updateChildren(map, completionListener);
    }

    /**
     * One atomic update writes the message, the conversation's last_message and timestamp, and a
     * notification request. type is unboxed for the comparison, so it must not be null.
     */
    public static void sendChatMessage(String id_conversation, String sender_id, String receiver_id, String sender_name, String data, Integer type) {
        String id_message = DatabaseRefs.getChatMessagesRef(id_conversation).push().getKey();
        String id_notification_request = DatabaseRefs.getNotificationRequestsRef().push().getKey();

        Map<String, Object> map = new HashMap<>();
        map.put("chats/messages/" + id_conversation + "/" + id_message + "/data", data);
        map.put("chats/messages/" + id_conversation + "/" + id_message + "/sender", sender_id);
        map.put("chats/messages/" + id_conversation + "/" + id_message + "/timestamp", ServerValue.TIMESTAMP);
        map.put("chats/messages/" + id_conversation + "/" + id_message + "/type", type);
        // The sender starts as read and the receiver as unread; markChatRead later sets the
        // receiver's flag at this same path.
        map.put("chats/messages/" + id_conversation + "/" + id_message + "/read_by/" + sender_id, true);
        map.put("chats/messages/" + id_conversation + "/" + id_message + "/read_by/" + receiver_id, false);
        // Only type 1 stores data as the preview; any other type stores "(foto)". For example,
        // type 2 with a URL in data stores "(foto)" here and in the notification request.
        map.put("chats/conversations/" + id_conversation + "/last_message", type == 1 ? data : "(foto)");
        map.put("chats/conversations/" + id_conversation + "/timestamp", ServerValue.TIMESTAMP);
        // The notification request has its own push key under notification_requests, separate from
        // the message key, and repeats sender, receiver, conversation and preview.
        map.put("notification_requests/" + id_notification_request + "/type", "chat");
        map.put("notification_requests/" + id_notification_request + "/id_conversation", id_conversation);
        map.put("notification_requests/" + id_notification_request + "/from_name", sender_name);
        map.put("notification_requests/" + id_notification_request + "/from_id", sender_id);
        map.put("notification_requests/" + id_notification_request + "/to_id", receiver_id);
        map.put("notification_requests/" + id_notification_request + "/data", type == 1 ? data : "(foto)");

        DatabaseRefs.getRootRef().updateChildren(map);
    }

    /**
     * Same write as sendChatMessage but under chats_admin. Its notification requests go to the
     * same notification_requests node with type "chat".
     */
    public static void sendAdminChatMessage(String id_conversation, String sender_id, String receiver_id, String sender_name, String data, Integer type) {
        String id_message = DatabaseRefs.getAdminMessagesRef(id_conversation).push().getKey();
        String id_notification_request = DatabaseRefs.getNotificationRequestsRef().push().getKey();

        Map<String, Object> map = new HashMap<>();
        map.put("chats_admin/messages/" + id_conversation + "/" + id_message + "/data", data);
        map.put("chats_admin/messages/" + id_conversation + "/" + id_message + "/sender", sender_id);
        map.put("chats_admin/messages/" + id_conversation + "/" + id_message + "/timestamp", ServerValue.TIMESTAMP);
        map.put("chats_admin/messages/" + id_conversation + "/" + id_message + "/type", type);
        map.put("chats_admin/messages/" + id_conversation + "/" + id_message + "/read_by/" + sender_id, true);
        map.put("chats_admin/messages/" + id_conversation + "/" + id_message + "/read_by/" + receiver_id, false);
        map.put("chats_admin/conversations/" + id_conversation + "/last_message", type == 1 ? data : "(foto)");
        map.put("chats_admin/conversations/" + id_conversation + "/timestamp", ServerValue.TIMESTAMP);
        map.put("notification_requests/" + id_notification_request + "/type", "chat");
        map.put("notification_requests/" + id_notification_request + "/id_conversation", id_conversation);
        map.put("notification_requests/" + id_notification_request + "/from_name", sender_name);
        map.put("notification_requests/" + id_notification_request + "/from_id", sender_id);
        map.put("notification_requests/" + id_notification_request + "/to_id", receiver_id);
        map.put("notification_requests/" + id_notification_request + "/data", type == 1 ? data : "(foto)");

        DatabaseRefs.getRootRef().updateChildren(map);
    }

    /**
     * Sets one leaf only, at the read_by path that sendChatMessage creates for each message.
     */
    public static void markChatRead(String id_conversation, String id_message, String recipient) {
        DatabaseRefs.getChatMessagesRef(id_conversation).child(id_message).child("read_by").child(recipient).setValue(true);
    }

    public static void markAdminChatRead(String id_conversation, String id_message, String recipient) {
        DatabaseRefs.getAdminMessagesRef(id_conversation).child(id_message).child("read_by").child(recipient).setValue(true);
    }

    /**
     * Merges profile fields into the user node; photo is left unchanged, unlike in
     * updateUserProfileWithPhoto.
     */
    public static void updateUserProfile(String id_user, String name, String phone, String address, Long birth_date, DatabaseReference.CompletionListener completionListener) {
        Map<String, Object> userMap = new HashMap<>();
        userMap.put("name", name);
        userMap.put("phone_number", phone);
        userMap.put("address", address);
        userMap.put("birth_date", birth_date);
        userMap.put("updated_at", ServerValue.TIMESTAMP);
        DatabaseRefs.getUserRef(id_user).updateChildren(userMap, completionListener);
    }

    public static void updateUserProfileWithPhoto(String id_user, String name, String phone, String address, Long birth_date, String photo, DatabaseReference.CompletionListener completionListener) {
        Map<String, Object> userMap = new HashMap<>();
        userMap.put("name", name);
        userMap.put("phone_number", phone);
        userMap.put("address", address);
        userMap.put("birth_date", birth_date);
        userMap.put("updated_at", ServerValue.TIMESTAMP);
        userMap.put("photo", photo);
        DatabaseRefs.getUserRef(id_user).updateChildren(userMap, completionListener);
    }
    /**
     * Reads the user's vehicle entries once to number the new vehicle, then writes the vehicle
     * record and the user's entry for it in one update.
     */
    public static void addVehicle(final String id_user, final String id_vehicle, final String number, final String brand, final String type, final String year, final Integer category, final String url, final DatabaseReference.CompletionListener completionListener) {
        final DatabaseReference userVehicleRef = DatabaseRefs.getUserVehiclesRef(id_user);
        userVehicleRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The count includes disabled vehicles, because disableVehicle keeps their
                // entries. Example: two existing entries give index 3.
                Long vehicleCount = dataSnapshot.getChildrenCount();
                // A null id_vehicle gets a fresh push key. A given id writes into that existing
                // vehicle node and replaces the fields listed below.
                String vehicleId = id_vehicle == null ? DatabaseRefs.getVehiclesRef().push().getKey() : id_vehicle;
                // Each call adds a new image key, so earlier image URLs under images are kept.
                String imageId = DatabaseRefs.getVehiclesRef().child(vehicleId).child("images").push().getKey();
                Map<String, Object> vehicleMap = new HashMap<>();
                vehicleMap.put("vehicles/" + vehicleId + "/alias", "");
                vehicleMap.put("vehicles/" + vehicleId + "/brand", brand);
                vehicleMap.put("vehicles/" + vehicleId + "/category", category);
                vehicleMap.put("vehicles/" + vehicleId + "/images/" + imageId, url);
                vehicleMap.put("vehicles/" + vehicleId + "/enabled", true);
                vehicleMap.put("vehicles/" + vehicleId + "/id_user", id_user);
                vehicleMap.put("vehicles/" + vehicleId + "/index", vehicleCount + 1);
                vehicleMap.put("vehicles/" + vehicleId + "/number", number);
                vehicleMap.put("vehicles/" + vehicleId + "/type", type);
                vehicleMap.put("vehicles/" + vehicleId + "/year", year);
                // Every vehicle write in this class re-stamps the user's entry for the vehicle
                // with server time instead of removing or replacing it.
                vehicleMap.put("users/" + id_user + "/vehicles/" + vehicleId, ServerValue.TIMESTAMP);
                DatabaseRefs.getRootRef().updateChildren(vehicleMap, completionListener);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Only sets enabled to false; the vehicle node and the user's entry remain, and the entry gets
     * a new timestamp.
     */
    public static void disableVehicle(String id_user, String id_vehicle) {
        Map<String, Object> vehicleMap = new HashMap<>();
        vehicleMap.put("vehicles/" + id_vehicle + "/enabled", false);
        vehicleMap.put("users/" + id_user + "/vehicles/" + id_vehicle, ServerValue.TIMESTAMP);
        DatabaseRefs.getRootRef().updateChildren(vehicleMap);
    }

    /**
     * Changes number, brand, type and year only; alias, category, index, enabled and images stay
     * as they are.
     */
    public static void updateVehicle(String id_user, String id_vehicle, String number, String brand, String type, String year, DatabaseReference.CompletionListener completionListener) {
        Map<String, Object> vehicleMap = new HashMap<>();
        vehicleMap.put("vehicles/" + id_vehicle + "/number", number);
        vehicleMap.put("vehicles/" + id_vehicle + "/brand", brand);
        vehicleMap.put("vehicles/" + id_vehicle + "/type", type);
        vehicleMap.put("vehicles/" + id_vehicle + "/year", year);
        vehicleMap.put("users/" + id_user + "/vehicles/" + id_vehicle, ServerValue.TIMESTAMP);
        DatabaseRefs.getRootRef().updateChildren(vehicleMap, completionListener);
    }

    public static void updateVehicleWithImage(String id_user, String id_vehicle, String number, String brand, String type, String year, String url, DatabaseReference.CompletionListener completionListener) {
        Map<String, Object> vehicleMap = new HashMap<>();

        // A new image key is added next to the earlier ones rather than replacing them.
        String imageId = DatabaseRefs.getVehicleRef(id_vehicle).child("images").push().getKey();

        vehicleMap.put("vehicles/" + id_vehicle + "/number", number);
        vehicleMap.put("vehicles/" + id_vehicle + "/brand", brand);
        vehicleMap.put("vehicles/" + id_vehicle + "/type", type);
        vehicleMap.put("vehicles/" + id_vehicle + "/year", year);
        vehicleMap.put("vehicles/" + id_vehicle + "/images/" + imageId, url);
        vehicleMap.put("users/" + id_user + "/vehicles/" + id_vehicle, ServerValue.TIMESTAMP);

        DatabaseRefs.getRootRef().updateChildren(vehicleMap, completionListener);
    }

    public static void openChatRoom(final String id_user, final String id_workshop, final Activity activity, final Context context, final Boolean finishOnOpen) {
        final DatabaseReference userConversationRef = DatabaseRefs.getUserConversationRef(id_user);
        // Any entry in the user's conversation index sends the check through ListenerManager and
        // ConversationLookupListener. An empty index creates a conversation at once with the same
        // write as that listener.
        userConversationRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.hasChildren()) {
                    // look for an enabled conversation with this workshop among the user's conversations
                    ListenerManager listenerManager = new ListenerManager();
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        listenerManager.addReference(DatabaseRefs.getConversationRef(snapshot.getKey()));
                    }
                    // The Task callback is registered against the activity, so the Tasks API drops
                    // it when that activity stops.
                    listenerManager.fetchSnapshots()
                            .addOnCompleteListener(activity, new ConversationLookupListener(id_user, id_workshop, activity, context, finishOnOpen));
                } else {
                    // The chatMap paths are relative to the chats node, because the map is sent
                    // through getChatsRef below; "conversations/x" therefore lands at
                    // chats/conversations/x.
                    final String id_conversation = DatabaseRefs.getConversationsRef().push().getKey();
                    Map<String, Object> chatMap = new HashMap<>();
                    chatMap.put("user_conversations/" + id_user + "/" + id_conversation, true);
                    chatMap.put("workshop_conversations/" + id_workshop + "/" + id_conversation, true);
                    chatMap.put("conversations/" + id_conversation + "/members/" + id_user, true);
                    chatMap.put("conversations/" + id_conversation + "/members/" + id_workshop, true);
                    chatMap.put("conversations/" + id_conversation + "/enabled", true);
                    // Starts with an empty last_message and a server timestamp, the two fields
                    // that sendChatMessage overwrites with each message.
                    chatMap.put("conversations/" + id_conversation + "/last_message", "");
                    chatMap.put("conversations/" + id_conversation + "/timestamp", ServerValue.TIMESTAMP);

                    DatabaseReference.CompletionListener completionListener = new DatabaseReference.CompletionListener() {
                        @Override
                        public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                            // A refused write created no conversation, so no room is opened for it.
                            if (databaseError != null) {
                                Toast.makeText(context, "Percakapan gagal dibuat: " + databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Intent intent = new Intent(context.getApplicationContext(), ChatRoomActivity.class);
                            intent.putExtra("id_conversation", id_conversation);
                            intent.putExtra("id_workshop", id_workshop);
                            // NEW_TASK lets startActivity run from a context that is not an
                            // Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            if (finishOnOpen) {
                                activity.finish();
                            }
                        }
                    };

                    DatabaseRefs.getChatsRef().updateChildren(chatMap, completionListener);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * A closed conversation fails the enabled test in ConversationLookupListener, so the next
     * openChatRoom with that workshop creates a new conversation.
     */
    public static void closeConversation(String id_conversation) {
        DatabaseRefs.getConversationRef(id_conversation).child("enabled").setValue(false);
    }

    /**
     * The Boolean is stored as is; passing null deletes the bookmark entry, since setValue(null)
     * removes a node.
     */
    public static void setBookmark(String id_user, String id_workshop, Boolean bookmark) {
        DatabaseRefs.getUserWorkshopBookmarkRef(id_user).child(id_workshop).setValue(bookmark);
    }

    /**
     * Maps sim_type to a licence key: 3 to "SIM A", 4 to "SIM B1", 5 to "SIM B2", 6 to "SIM C", 7
     * to "SIM D". Any other value keeps the default "SIM A", so 9 overwrites the same entry as 3.
     */
    public static void setSimExpireDate(String id_user, Long expires, int sim_type) {
        String licence = "SIM A";
        switch (sim_type) {
            case 3: licence = "SIM A"; break;
            case 4: licence = "SIM B1"; break;
            case 5: licence = "SIM B2"; break;
            case 6: licence = "SIM C"; break;
            case 7: licence = "SIM D"; break;
        }
        DatabaseRefs.getUserLicenseExpireRef(id_user).child(licence).setValue(expires);
    }

    /**
     * Takes the licence key itself, for example "SIM C", rather than a sim_type code, and deletes
     * that entry by setting it to null.
     */
    public static void clearSimExpireDate(String id_user, String licence) {
        DatabaseRefs.getUserLicenseExpireRef(id_user).child(licence).setValue(null);
    }

    /**
     * Both dates are always written; a null Long in an updateChildren map deletes that field.
     */
    public static void updateVehicleExpireDates(String id_user, String id_vehicle, Long reg_expire_date, Long tax_expire_date) {
        Map<String, Object> vehicleMap = new HashMap<>();
        vehicleMap.put("users/" + id_user + "/vehicles/" + id_vehicle, ServerValue.TIMESTAMP);
        vehicleMap.put("vehicles/" + id_vehicle + "/reg_expire_date", reg_expire_date);
        vehicleMap.put("vehicles/" + id_vehicle + "/tax_expire_date", tax_expire_date);
        DatabaseRefs.getRootRef().updateChildren(vehicleMap);
    }

    /**
     * A null value in an updateChildren map deletes that path, so only the chosen date is removed.
     * true clears reg_expire_date and false clears tax_expire_date; registration must not be null
     * because it is unboxed.
     */
    public static void clearVehicleExpireDate(String id_user, String id_vehicle, Boolean registration) {
        if (registration) {
            Map<String, Object> vehicleMap = new HashMap<>();
            vehicleMap.put("users/" + id_user + "/vehicles/" + id_vehicle, ServerValue.TIMESTAMP);
            vehicleMap.put("vehicles/" + id_vehicle + "/reg_expire_date", null);
            DatabaseRefs.getRootRef().updateChildren(vehicleMap);
        } else {
            Map<String, Object> vehicleMap = new HashMap<>();
            vehicleMap.put("users/" + id_user + "/vehicles/" + id_vehicle, ServerValue.TIMESTAMP);
            vehicleMap.put("vehicles/" + id_vehicle + "/tax_expire_date", null);
            DatabaseRefs.getRootRef().updateChildren(vehicleMap);
        }
    }

    /**
     * The rating and review go on the service node, and the user's service index entry gets a
     * server timestamp, all in one atomic update.
     */
    public static void submitServiceRating(String id_user, String id_service, int rating, String review, DatabaseReference.CompletionListener completionListener) {
        Map<String, Object> map = new HashMap<>();
        map.put("services/" + id_service + "/rating", rating);
        map.put("services/" + id_service + "/review", review);
        map.put("users_services/" + id_user + "/" + id_service, ServerValue.TIMESTAMP);
        DatabaseRefs.getRootRef().updateChildren(map, completionListener);
    }

    /**
     * Carries openChatRoom's arguments into the callback that runs after every conversation
     * snapshot has been fetched.
     */
    private static class ConversationLookupListener implements OnCompleteListener<Map<DatabaseReference, DataSnapshot>> {
        private String id_user;
        private String id_workshop;
        private Activity activity;
        private Context context;
        private Boolean finishOnOpen;

        public ConversationLookupListener(String id_user, String id_workshop, Activity activity, Context context, Boolean finishOnOpen) {
            this.id_user = id_user;
            this.id_workshop = id_workshop;
            this.activity = activity;
            this.context = context;
            this.finishOnOpen = finishOnOpen;
        }

        @Override
        public void onComplete(Task<Map<DatabaseReference, DataSnapshot>> task) {
            if (task.isSuccessful()) {
                Map<DatabaseReference, DataSnapshot> snapshots = task.getResult();
                String existingId = null;
                // Each member of each conversation is checked, and a later match replaces an
                // earlier one. Example: A (workshop W, disabled) and B (W, enabled) yield B; two
                // enabled matches yield whichever is iterated last.
                for (Map.Entry<DatabaseReference, DataSnapshot> entry : snapshots.entrySet()) {
                    ChatConversation chatConversation = entry.getValue().getValue(ChatConversation.class);
                    for (Map.Entry<String, Boolean> member : chatConversation.getMembers().entrySet()) {
                        existingId = member.getKey().equals(id_workshop) && (chatConversation.getEnabled() == true) ? entry.getValue().getKey() : existingId;
                    }
                }
                // With no enabled conversation containing the workshop, it sends the same creation
                // write as openChatRoom's empty branch.
                if (existingId == null) {
                    final String id_conversation = DatabaseRefs.getConversationsRef().push().getKey();
                    Map<String, Object> chatMap = new HashMap<>();
                    chatMap.put("user_conversations/" + id_user + "/" + id_conversation, true);
                    chatMap.put("workshop_conversations/" + id_workshop + "/" + id_conversation, true);
                    chatMap.put("conversations/" + id_conversation + "/members/" + id_user, true);
                    chatMap.put("conversations/" + id_conversation + "/members/" + id_workshop, true);
                    chatMap.put("conversations/" + id_conversation + "/enabled", true);
                    chatMap.put("conversations/" + id_conversation + "/last_message", "");
                    chatMap.put("conversations/" + id_conversation + "/timestamp", ServerValue.TIMESTAMP);

                    DatabaseReference.CompletionListener completionListener = new DatabaseReference.CompletionListener() {
                        @Override
                        public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                            // A refused write created no conversation, so no room is opened for it.
                            if (databaseError != null) {
                                Toast.makeText(context, "Percakapan gagal dibuat: " + databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Intent intent = new Intent(context.getApplicationContext(), ChatRoomActivity.class);
                            intent.putExtra("id_conversation", id_conversation);
                            intent.putExtra("id_workshop", id_workshop);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            if (finishOnOpen) {
                                activity.finish();
                            }
                        }
                    };

                    DatabaseRefs.getChatsRef().updateChildren(chatMap, completionListener);
                } else {
                    // An existing conversation is opened directly with no database write.
                    Intent intent = new Intent(context.getApplicationContext(), ChatRoomActivity.class);
                    intent.putExtra("id_conversation", existingId);
                    intent.putExtra("id_workshop", id_workshop);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }
    }
}

/*
 * Builds Firebase Realtime Database references for every node the app reads or writes, all under
 * one root taken from the "release" child and created on first use. Each getter walks child()
 * segments from that shared root, so changing the root path moves every node at once.
 * DatabaseWriter builds its multi-path update maps as strings relative to the same root, or to the
 * chats node, so the segment names here and the path strings there have to stay in step.
 */
package com.jaldanix.rider.app.data;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.joda.time.DateTime;

public class DatabaseRefs {
    /**
     * Cached root reference shared by every getter; it stays null until the first getRootRef call
     * fills it.
     */
    private static DatabaseReference rootRef;

    /**
     * Package-private, so code outside this package reaches the tree only through the named
     * getters, while DatabaseWriter can send multi-path updates from the root.
     */
    static DatabaseReference getRootRef() {
        if (rootRef == null) {
            FirebaseDatabase database = FirebaseDatabase.getInstance();
            // Firebase accepts setPersistenceEnabled only before the database instance is used for
            // anything else, which is why it sits inside the first-call branch together with
            // getReference.
            database.setPersistenceEnabled(true);
            // Every path built by this class and by the path strings in DatabaseWriter is relative
            // to this "release" node.
            rootRef = database.getReference("release");
        }

        return rootRef;
    }

    public static DatabaseReference getUpdateInfoRef() {
        return getRootRef().child("app_update");
    }

    public static DatabaseReference getBrandsRef() {
        return getRootRef().child("brands");
    }

    /**
     * setRole writes the value 1 at roles/{user_id}, alongside the users subtree rather than
     * inside it.
     */
    public static DatabaseReference getRoleRef(String user_id) {
        return getRootRef().child("roles").child(user_id);
    }

    public static DatabaseReference getUserRef(String user_id) {
        return getRootRef().child("users").child(user_id);
    }
    public static DatabaseReference getUserNameRef(String user_id) {
        return getUserRef(user_id).child("name");
    }
    /**
     * Holds one child per licence key such as "SIM A"; setSimExpireDate and clearSimExpireDate
     * write and delete those children.
     */
    public static DatabaseReference getUserLicenseExpireRef(String user_id) {
        return getUserRef(user_id).child("license_expire_date");
    }

    public static DatabaseReference getUserLocationRef(String userId) {
        return getUserRef(userId).child("location");
    }

    /**
     * A node of its own beside "workshops", so workshop locations can be read without loading full
     * workshop records.
     */
    public static DatabaseReference getWorkshopsLocationRef() {
        return getRootRef().child("workshops_location");
    }

    public static DatabaseReference getWorkshopsRef() {
        return getRootRef().child("workshops");
    }

    /**
     * Same node as getWorkshopsRef().child(idWorkshop), built from the root directly.
     */
    public static DatabaseReference getWorkshopRef(String idWorkshop) {
        return getRootRef().child("workshops").child(idWorkshop);
    }

    // slots are keyed by the booking day at 12:00
    public static DatabaseReference getWorkshopSlotRef(String idWorkshop, Long bookDate) {
        // Worked case: bookings at 09:30 and at 16:45 on the same day both become that day's
        // 12:00:00.000 in the default time zone, so they share one slot key.
        DateTime book_date = (new DateTime(bookDate))
                .withHourOfDay(12)
                .withMinuteOfHour(0)
                .withSecondOfMinute(0)
                .withMillisOfSecond(0);
        // The key is the normalised instant as decimal epoch milliseconds under
        // workshops_slots/{idWorkshop}.
        return getRootRef().child("workshops_slots").child(idWorkshop).child(String.valueOf(book_date.getMillis()));
    }

    public static DatabaseReference getUserVehiclesRef(String user_id) {
        return getUserRef(user_id).child("vehicles");
    }

    public static DatabaseReference getVehicleRef(String id_vehicle) {
        return getRootRef().child("vehicles").child(id_vehicle);
    }

    public static DatabaseReference getVehiclesRef() {
        return getRootRef().child("vehicles");
    }

    public static DatabaseReference getServiceRequestsRef() {
        return getRootRef().child("service_requests");
    }

    public static DatabaseReference getServiceRef(String id_service) {
        return getRootRef().child("services").child(id_service);
    }

    public static DatabaseReference getChatsRef() {
        return getRootRef().child("chats");
    }

    public static DatabaseReference getConversationsRef() {
        // DatabaseWriter.openChatRoom writes "conversations/..." relative to getChatsRef(), which
        // lands at this same chats/conversations node.
        return getRootRef().child("chats").child("conversations");
    }

    public static DatabaseReference getConversationRef(String id_conversation) { return getRootRef().child("chats").child("conversations").child(id_conversation); }

    public static DatabaseReference getChatMessagesRef(String id_conversation) {
        // Messages are kept apart from the conversation records, keyed by conversation id and then
        // by message push key.
        return getRootRef().child("chats").child("messages").child(id_conversation);
    }

    public static DatabaseReference getUserConversationRef(String user_id) {
        return getRootRef().child("chats").child("user_conversations").child(user_id);
    }

    public static DatabaseReference getAdminRef(String id_admin) {
        return getRootRef().child("admins").child(id_admin);
    }

    public static DatabaseReference getAdminConversationRef(String id_conversation) {
        // The admin chat copies the user chat layout (conversations, messages, per-user index)
        // under chats_admin.
        return getRootRef().child("chats_admin").child("conversations").child(id_conversation);
    }

    public static DatabaseReference getAdminMessagesRef(String id_conversation) {
        return getRootRef().child("chats_admin").child("messages").child(id_conversation);
    }

    public static DatabaseReference getUserAdminConversationRef(String id_user) {
        return getRootRef().child("chats_admin").child("user_admin_conversations").child(id_user);
    }

    public static DatabaseReference getVehicleServiceRef(String id_vehicle) {
        return getRootRef().child("vehicles_services").child(id_vehicle);
    }

    public static DatabaseReference getNotificationRequestsRef() {
        return getRootRef().child("notification_requests");
    }

    public static DatabaseReference getUserServiceRef(String id_user) {
        return getRootRef().child("users_services").child(id_user);
    }
    public static DatabaseReference getUserWorkshopBookmarkRef(String id_user) {
        return getRootRef().child("users_workshops_bookmarks").child(id_user);
    }
    public static DatabaseReference getCitiesRef() {
        return getRootRef().child("workshop_cities");
    }
    public static DatabaseReference getPromotionsRef() {
        return getRootRef().child("promotions");
    }
    public static DatabaseReference getWorkshopPromotionRef(String id_workshop) {
        return getRootRef().child("workshops_promotions").child(id_workshop);
    }
    public static DatabaseReference getWorkshopPromotionsLocationRef() {
        return getRootRef().child("workshops_promotions_location");
    }
}

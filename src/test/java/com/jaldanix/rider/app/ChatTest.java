/*
 * Robolectric tests that drive the rider app's chat features: the chat tab of the home screen, the
 * screen for choosing a workshop, the workshop and admin chat rooms, and the custom image gallery.
 * Each test first seeds the database through put, conversation and message, and device images
 * through image. It then builds an activity with Robolectric and works it by clicks, touch events,
 * shadow permissions and fed-back activity results. Finally it asserts on views and on database
 * paths written back. A rider is signed in before every test, and its uid in me serves as the
 * member key in every seeded conversation and message.
 */
package com.jaldanix.rider.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import com.firebase.geofire.GeoFire;
import com.firebase.geofire.GeoLocation;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.jaldanix.rider.app.activities.ChatRoomActivity;
import com.jaldanix.rider.app.activities.ChatRoomAdminActivity;
import com.jaldanix.rider.app.activities.ChatSelectActivity;
import com.jaldanix.rider.app.activities.CustomGalleryActivity;
import com.jaldanix.rider.app.activities.HomeActivity;
import com.jaldanix.rider.app.activities.ImageFullScreenActivity;
import com.jaldanix.rider.stubs.SearchServer;
import com.karumi.dexter.DexterActivity;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Chat with workshops and the admin: chat list, choosing a workshop, both rooms, the gallery. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends AppTestSupport {

    /**
     * The Robolectric application, used for cache and external directories, permission grants and
     * denials, string resources, the package manager and the content resolver.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Uid of the rider signed in by signInRider; conversation and message put it into member and
     * read_by maps, so they only work after that setup has run.
     */
    private String me;

    @Before
    public void signInRider() throws Exception {
        // Runs before every test, so each test starts with a signed-in rider whose uid keys the
        // user_conversations and user_admin_conversations indexes.
        me = signIn("rider@example.com", "secret123").getUid();
    }

    // ---- Chat list (HomeActivity's chat tab, ChatFragment) ----

    @Test
    public void chatListShowsPartnersNewestFirstWithUnreadMarkAndOpensRoom() {
        // Partner records give the rows their names; a partner without a record gets no row, as
        // chatListSkipsPartnersWhoseRecordIsGone shows.
        put("workshops/w1", map("name_workshop", "Bengkel Satu"));
        put("workshops/w2", map("name_workshop", "Bengkel Dua"));
        put("admins/a1", map("name", "Admin Jaldanix", "photo", "admins/a1.jpg"));
        // The timestamps set the expected order: c2 at 3000, then the admin conversation ca at
        // 2000, then c1 at 1000. Workshop and admin conversations are merged into one list, newest
        // first.
        conversation("chats", "c1", "w1", "Servis selesai", 1000L);
        // Read by the rider, so this row shows no unread mark; c2's message is unread, so its row
        // shows tvCountUnread.
        message("chats/messages/c1", "w1", "Servis selesai", 1, true);
        conversation("chats", "c2", "w2", "Besok bisa", 3000L);
        message("chats/messages/c2", "w2", "Besok bisa", 1, false);
        conversation("chats_admin", "ca", "a1", "Halo admin", 2000L);
        message("chats_admin/messages/ca", "a1", "Halo admin", 1, true);
        // The workshop index maps conversation id to true, while the admin index below maps an
        // arbitrary key to the conversation id; the list reads both shapes.
        put("chats/user_conversations/" + me, map("c1", true, "c2", true));
        put("chats_admin/user_admin_conversations/" + me, map("k1", "ca"));

        // setup takes the activity through create, start and resume; the chat tab is reached by
        // clicking tvTabChat.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tvTabChat).performClick();
        // Lets the database listeners deliver before the list is laid out.
        idle();
        RecyclerView list = home.findViewById(R.id.recyclerHomeChat);
        // rowsTopDown measures and lays out the RecyclerView by hand, because without a layout
        // pass it has no child rows to inspect.
        List<View> rows = rowsTopDown(list);
        assertEquals(3, rows.size());
        assertEquals("Bengkel Dua", text(rows.get(0), R.id.tvName));
        assertEquals("Besok bisa", text(rows.get(0), R.id.tvChat));
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.tvCountUnread).getVisibility());
        assertEquals("Admin Jaldanix", text(rows.get(1), R.id.tvName));
        // The admin conversation's row is the middle one, by its timestamp of 2000, and it shows
        // the badge view.
        assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.ivBadge).getVisibility());
        assertEquals("Bengkel Satu", text(rows.get(2), R.id.tvName));
        assertEquals(View.GONE, rows.get(2).findViewById(R.id.tvCountUnread).getVisibility());

        // A row click starts ChatRoomActivity with the conversation id and the partner workshop id
        // as extras.
        rows.get(0).findViewById(R.id.rlList).performClick();
        Intent room = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("c2", room.getStringExtra("id_conversation"));
        assertEquals("w2", room.getStringExtra("id_workshop"));
    }

    @Test
    public void chatRowRecycledForAPartnerWithoutPhotoShowsTheEmptyPhoto() throws Exception {
        // A real PNG file is written so the image loader has a decodable picture to read back from
        // storage.
        File picture = new File(app.getCacheDir(), "bengkel-satu.png");
        writePng(picture);
        // Uploads the picture to the storage path that the workshop record's images entry names on
        // the next line.
        FirebaseStorage().getReference("workshops/w1/images/foto.png").putFile(Uri.fromFile(picture));
        put("workshops/w1", map("name_workshop", "Bengkel Satu", "images", map("i1", "workshops/w1/images/foto.png")));
        put("workshops/w2", map("name_workshop", "Bengkel Dua"));
        conversation("chats", "c1", "w1", "Servis selesai", 1000L);
        message("chats/messages/c1", "w1", "Servis selesai", 1, true);
        conversation("chats", "c2", "w2", "Besok bisa", 3000L);
        message("chats/messages/c2", "w2", "Besok bisa", 1, true);
        put("chats/user_conversations/" + me, map("c1", true, "c2", true));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tvTabChat).performClick();
        idle();
        RecyclerView list = home.findViewById(R.id.recyclerHomeChat);
        // Called only for its layout side effect, so that findViewHolderForAdapterPosition below
        // finds a holder for every position.
        rowsTopDown(list);
        RecyclerView.ViewHolder withPhoto = null;
        int withoutPhoto = -1;
        // Walks every adapter position: the holder showing w1 is kept, and the position of the
        // other row is remembered. This relies on both rows having been laid out.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            if (text(holder.itemView, R.id.tvName).equals("Bengkel Satu")) {
                withPhoto = holder;
            } else {
                withoutPhoto = position;
            }
        }
        ImageView photo = withPhoto.itemView.findViewById(R.id.ivProfile);
        // Polls at most 100 times at 100 ms, about 10 seconds, until the rounded photo has
        // arrived.
        for (int i = 0; i < 100 && !(photo.getDrawable() instanceof RoundedBitmapDrawable); i++) {
            Thread.sleep(100); // Glide reads the stored image off the main thread
            idle();
        }
        assertTrue(String.valueOf(photo.getDrawable()), photo.getDrawable() instanceof RoundedBitmapDrawable);

        // Scrolling hands that row's holder to the workshop that has no photo.
        list.getAdapter().bindViewHolder(withPhoto, withoutPhoto);
        idle();
        assertEquals("Bengkel Dua", text(withPhoto.itemView, R.id.tvName));
        assertTrue(String.valueOf(photo.getDrawable()), !(photo.getDrawable() instanceof RoundedBitmapDrawable));
    }

    @Test
    public void chatListWithoutConversationsShowsEmptyStateAndChatNowOpensWorkshopChoice() {
        // Nothing is seeded, so both conversation indexes are empty.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tvTabChat).performClick();
        idle();
        // With no conversations, the empty block is shown and the list block is hidden.
        assertEquals(View.VISIBLE, home.findViewById(R.id.rlChatEmpty).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rlChatAvailable).getVisibility());

        // The empty state's button leads to the workshop choice screen.
        home.findViewById(R.id.tvChatNow).performClick();
        assertEquals(ChatSelectActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chatListSkipsPartnersWhoseRecordIsGone() {
        // Only w2 has a record; c1's workshop w1 and the admin a1 have conversations and index
        // entries but no record, so their rows are left out and one row remains.
        put("workshops/w2", map("name_workshop", "Bengkel Dua"));
        conversation("chats", "c1", "w1", "Servis selesai", 1000L);
        message("chats/messages/c1", "w1", "Servis selesai", 1, true);
        conversation("chats", "c2", "w2", "Besok bisa", 3000L);
        message("chats/messages/c2", "w2", "Besok bisa", 1, false);
        conversation("chats_admin", "ca", "a1", "Halo admin", 2000L);
        message("chats_admin/messages/ca", "a1", "Halo admin", 1, true);
        put("chats/user_conversations/" + me, map("c1", true, "c2", true));
        put("chats_admin/user_admin_conversations/" + me, map("k1", "ca"));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tvTabChat).performClick();
        idle();
        List<View> rows = rowsTopDown(home.findViewById(R.id.recyclerHomeChat));
        assertEquals(1, rows.size());
        assertEquals("Bengkel Dua", text(rows.get(0), R.id.tvName));
    }

    @Test
    public void closedChatListGetsNoMoreUpdates() {
        put("workshops/w1", map("name_workshop", "Bengkel Satu"));
        put("workshops/w2", map("name_workshop", "Bengkel Dua"));
        conversation("chats", "c1", "w1", "Servis selesai", 1000L);
        message("chats/messages/c1", "w1", "Servis selesai", 1, true);
        put("chats/user_conversations/" + me, map("c1", true));
        // The controller is kept so the activity can be taken through pause, stop and destroy
        // later.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        controller.get().findViewById(R.id.tvTabChat).performClick();
        idle();
        RecyclerView.Adapter<?> adapter = ((RecyclerView) controller.get().findViewById(R.id.recyclerHomeChat)).getAdapter();
        assertEquals(1, adapter.getItemCount());
        // The test reads changes[0] as the number of change notifications the adapter sends from
        // here on.
        int[] changes = countChanges(adapter);

        // After destroy, the writes below add a message, change c1's last message, and add a
        // second conversation with its index entry. The closed list must neither grow nor notify
        // any change.
        controller.pause().stop().destroy();
        idle();
        message("chats/messages/c1", "w1", "Motor sudah bisa diambil", 1, false);
        put("chats/conversations/c1/last_message", "Motor sudah bisa diambil");
        conversation("chats", "c2", "w2", "Besok bisa", 3000L);
        message("chats/messages/c2", "w2", "Besok bisa", 1, false);
        put("chats/user_conversations/" + me + "/c2", true);
        assertEquals(1, adapter.getItemCount());
        assertEquals(0, changes[0]);
    }

    // ---- Choosing a workshop (ChatSelectActivity) ----

    @Test
    public void nearbyWorkshopOpensRoomAndSecondChoiceReusesIt() {
        // Seeds the rider's location, the two workshops, their GeoFire locations, and the city and
        // brand lists.
        placeWorkshops();
        ChatSelectActivity select = openChatSelect();
        List<View> rows = rowsTopDown(select.findViewById(R.id.recyclerChatSelectReservation));
        assertEquals(1, rows.size()); // Bandung lies outside the 30 km around the rider
        assertEquals("Bengkel Dekat", text(rows.get(0), R.id.tvName));
        // The rider is at (-6.2, 106.8) and w1 at (-6.21, 106.81). That is about 1.11 km
        // north-south and 1.11 km east-west, so about 1.57 km in a straight line, shown with one
        // decimal as 1.6 km. w2 at (-6.9, 107.6) lies more than 100 km away.
        assertEquals("1.6 km", text(rows.get(0), R.id.tvDistance));

        // Picking a workshop creates the conversation or reuses an existing one; idle lets the
        // database writes complete.
        rows.get(0).findViewById(R.id.lilItemWorkshop).performClick();
        idle();
        Intent room = shadowOf(select).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), room.getComponent().getClassName());
        String id = room.getStringExtra("id_conversation");
        // The new conversation has the chosen workshop among its members.
        assertEquals(Boolean.TRUE, read("chats/conversations/" + id + "/members/w1"));
        // The choice screen closes once the room is started.
        assertTrue(select.isFinishing());

        // A second choice of the same workshop must open the same conversation id and leave a
        // single entry in the rider's conversation index.
        ChatSelectActivity again = openChatSelect();
        rowsTopDown(again.findViewById(R.id.recyclerChatSelectReservation)).get(0)
                .findViewById(R.id.lilItemWorkshop).performClick();
        idle();
        assertEquals(id, shadowOf(again).getNextStartedActivity().getStringExtra("id_conversation"));
        assertEquals(1, ((Map<?, ?>) read("chats/user_conversations/" + me)).size());
    }

    @Test
    public void keywordSearchThroughSearchServerListsMatchesAndKeepsListWhenNoneMatch() throws Exception {
        placeWorkshops();
        ChatSelectActivity select = openChatSelect();
        // Opens the search panel, which holds the keyword field and the filter entry.
        select.findViewById(R.id.rlSearch).performClick();
        idle();
        // The search stub is started with the whole database as JSON, taken from the root path, so
        // it can answer from the seeded workshops. It is stopped in finally so a failing assertion
        // does not leave it running.
        SearchServer server = startSearchServer(new Gson().toJson(read("")));
        RecyclerView list = select.findViewById(R.id.recyclerChatSelectReservation);
        try {
            // A keyword that matches nothing shows the warning snackbar, and the nearby row stays
            // in the list.
            search(select, "bengkel terbang");
            assertEquals(app.getString(R.string.warning_null_data_search),
                    text(select.getWindow().getDecorView(), android.support.design.R.id.snackbar_text));
            assertEquals("Bengkel Dekat", text(rowsTopDown(list).get(0), R.id.tvName));

            // A keyword matching w2's city replaces the list with that single workshop.
            search(select, "bandung");
            List<View> rows = rowsTopDown(list);
            assertEquals(1, rows.size());
            assertEquals("Bengkel Jauh", text(rows.get(0), R.id.tvName));
        } finally {
            server.stop();
        }
    }

    @Test
    public void cityFilterNeedsCityAndBrandThenListsThatCitysWorkshops() {
        placeWorkshops();
        ChatSelectActivity select = openChatSelect();
        select.findViewById(R.id.rlSearch).performClick();
        idle();
        // Opens the filter panel; saving without a city marks tvCity with the empty-field error
        // and keeps the panel open.
        select.findViewById(R.id.tvSearchFilter).performClick();
        idle();
        select.findViewById(R.id.tvSave).performClick();
        assertEquals(app.getString(R.string.edit_empty_error), ((TextView) select.findViewById(R.id.tvCity)).getError());
        assertEquals(View.VISIBLE, select.findViewById(R.id.rlCanvasFilter).getVisibility());

        // Position 0 of each spinner is the hint, and the rows after it follow the stored keys.
        // The cities are Bandung and Jakarta, so 1 is Bandung; the brands are Honda and Yamaha, so
        // 2 is Yamaha.
        choose(select.findViewById(R.id.spinCity), 1);
        choose(select.findViewById(R.id.spinBrand), 2);
        assertEquals("Bandung", text(select, R.id.tvCity));
        assertEquals("Yamaha", text(select, R.id.tvBrand));
        select.findViewById(R.id.tvSave).performClick();
        idle();
        // A valid save hides the panel and lists only workshops in that city with that brand, here
        // w2 alone.
        assertEquals(View.GONE, select.findViewById(R.id.rlCanvasFilter).getVisibility());
        List<View> rows = rowsTopDown(select.findViewById(R.id.recyclerChatSelectReservation));
        assertEquals(1, rows.size());
        assertEquals("Bengkel Jauh", text(rows.get(0), R.id.tvName));
    }

    // ---- Chat room with a workshop (ChatRoomActivity) ----

    @Test
    public void workshopRoomShowsBubblesSendsTextNotBlankAndGalleryPhoto() throws Exception {
        // Registers the fake MediaStore under the authority "media", which MediaStore content URIs
        // use, so the app's image queries and inserts reach MediaRows.
        MediaRows media = Robolectric.setupContentProvider(MediaRows.class, "media");
        // Storage permission is granted up front, so the upload takes the direct path without a
        // rationale dialog.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // One device image, so the gallery has a cell to pick.
        image(media, "bengkel.png", 1000L);
        put("users/" + me, map("name", "Rider Satu"));
        put("workshops/w1", map("name_workshop", "Bengkel Satu", "phone_number_workshop", "0211234"));
        conversation("chats", "c1", "w1", "Halo juga", 2000L);
        // The rider's own message is read by both sides, so its right-hand bubble shows the read
        // status text.
        message("chats/messages/c1", me, "Halo bengkel", 1, true);
        // The partner's message starts unread by the rider; its key is kept to check that opening
        // the room marks it read.
        String theirs = message("chats/messages/c1", "w1", "Halo juga", 1, false);

        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class, new Intent()
                .putExtra("id_conversation", "c1").putExtra("id_workshop", "w1")).setup().get();
        idle();
        assertEquals("Bengkel Satu", text(room, R.id.tvName));
        List<View> bubbles = rowsTopDown(room.findViewById(R.id.recyclerView));
        // The rider's messages use the right bubble views (suffix _r) and the partner's use the
        // left ones (suffix _w).
        assertEquals(View.VISIBLE, bubbles.get(0).findViewById(R.id.lin_bubble_r).getVisibility());
        assertEquals("Halo bengkel", text(bubbles.get(0), R.id.txtChat_r));
        assertEquals("dibaca", text(bubbles.get(0), R.id.txtStatus_r));
        assertEquals(View.VISIBLE, bubbles.get(1).findViewById(R.id.lin_bubble_w).getVisibility());
        assertEquals("Halo juga", text(bubbles.get(1), R.id.txtChat_w));
        // Opening the room writes the rider's read_by flag on the partner's message.
        assertEquals(Boolean.TRUE, read("chats/messages/c1/" + theirs + "/read_by/" + me));

        ((EditText) room.findViewById(R.id.etMessage)).setText("   ");
        // tap sends real touch events instead of performClick, so the send only happens if rlSend
        // takes clicks.
        tap(room.findViewById(R.id.rlSend));
        assertEquals(2, ((Map<?, ?>) read("chats/messages/c1")).size());

        ((EditText) room.findViewById(R.id.etMessage)).setText("Bisa servis besok?");
        tap(room.findViewById(R.id.rlSend));
        assertEquals("Bisa servis besok?", read("chats/conversations/c1/last_message"));
        // Sending text also pushes a notification request. The test takes the first one and
        // expects the workshop as recipient and the rider's stored name as sender name.
        Map<?, ?> request = (Map<?, ?>) ((Map<?, ?>) read("notification_requests")).values().iterator().next();
        assertEquals("w1", request.get("to_id"));
        assertEquals("Rider Satu", request.get("from_name"));

        // The upload button opens a dialog with gallery and camera choices.
        room.findViewById(R.id.lilUpload).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.rlGallery).performClick();
        // The gallery choice starts CustomGalleryActivity for a result.
        IntentForResult pick = shadowOf(room).getNextStartedActivityForResult();
        assertEquals(CustomGalleryActivity.class.getName(), pick.intent.getComponent().getClassName());
        // pickImages runs the gallery with the room's own intent, picks the first cell, and its
        // result intent is fed back to the room as RESULT_OK.
        shadowOf(room).receiveResult(pick.intent, Activity.RESULT_OK, pickImages(pick.intent, 0));
        idle();
        // A photo message sets the conversation's last message to the photo placeholder text.
        assertEquals("(foto)", read("chats/conversations/c1/last_message"));
        bubbles = rowsTopDown(room.findViewById(R.id.recyclerView));
        // The photo is the newest message, so it is the bottom bubble.
        View photo = bubbles.get(bubbles.size() - 1);
        assertEquals(View.VISIBLE, photo.findViewById(R.id.imgChat_r).getVisibility());
        photo.findViewById(R.id.lin_bubble_r).performClick();
        Intent full = shadowOf(room).getNextStartedActivity();
        assertEquals(ImageFullScreenActivity.class.getName(), full.getComponent().getClassName());
        // The full-screen screen gets the photo's storage path, and a file exists at that path
        // under the storage root.
        assertTrue(new File(FirebaseStorage().getRootDirectory(), full.getStringExtra("imagePath")).isFile());
    }

    @Test
    public void workshopRoomShowsWorkshopProfileAndCalls() {
        // No conversation is seeded: the profile dialog and the call button only need the workshop
        // record.
        put("users/" + me, map("name", "Rider Satu"));
        put("workshops/w1", map("name_workshop", "Bengkel Satu", "address", "Jl. Satu 1", "phone_number_workshop", "0211234"));
        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class, new Intent()
                .putExtra("id_conversation", "c1").putExtra("id_workshop", "w1")).setup().get();
        idle();
        room.findViewById(R.id.lilProfile).performClick();
        idle();
        Dialog profile = ShadowDialog.getLatestDialog();
        assertEquals("Bengkel Satu", text(profile.findViewById(R.id.tvWorkshopName)));
        assertEquals("Jl. Satu 1", text(profile.findViewById(R.id.tvWorkshopAddress)));
        assertEquals("0211234", text(profile.findViewById(R.id.tvWorkshopPhone)));

        // The call button dials the workshop's phone_number_workshop through ACTION_DIAL with a
        // tel: URI.
        room.findViewById(R.id.lilPhone).performClick();
        Intent dial = shadowOf(room).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0211234", dial.getDataString());
    }

    // ---- Chat with the admin (ChatRoomAdminActivity) ----

    @Test
    public void adminRoomShowsAdminSendsTextAndCameraPhotoAndCalls() throws Exception {
        MediaRows media = Robolectric.setupContentProvider(MediaRows.class, "media");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A fake camera activity is registered for ACTION_IMAGE_CAPTURE, so the capture intent
        // resolves to an activity.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        put("users/" + me, map("name", "Rider Satu"));
        // The admin's phone_number is what the call button dials later.
        put("admins/a1", map("name", "Admin Jaldanix", "photo", "admins/a1.jpg", "phone_number", "0811222"));
        conversation("chats_admin", "ca", "a1", "Ada yang bisa dibantu?", 1000L);
        message("chats_admin/messages/ca", "a1", "Ada yang bisa dibantu?", 1, false);

        ChatRoomAdminActivity room = Robolectric.buildActivity(ChatRoomAdminActivity.class, new Intent()
                .putExtra("id_conversation", "ca").putExtra("id_admin", "a1")).setup().get();
        idle();
        assertEquals("Admin Jaldanix", text(room, R.id.tvName));
        // The admin's message shows in a left bubble.
        assertEquals("Ada yang bisa dibantu?", text(rowsTopDown(room.findViewById(R.id.recyclerView)).get(0), R.id.txtChat_w));

        ((EditText) room.findViewById(R.id.etMessage)).setText("Akun saya terkunci");
        tap(room.findViewById(R.id.rlSend));
        assertEquals("Akun saya terkunci", read("chats_admin/conversations/ca/last_message"));

        room.findViewById(R.id.lilUpload).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.rlCamera).performClick();
        // The camera choice starts an ACTION_IMAGE_CAPTURE intent for a result.
        IntentForResult capture = shadowOf(room).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The room passes an output URI in EXTRA_OUTPUT. The test looks up that row's DATA path in
        // MediaRows and writes a PNG there, as a camera app would.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (Cursor row = app.getContentResolver().query(output, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            writePng(new File(row.getString(0)));
        }
        // The result carries no data intent, so the room has to send the photo from the output URI
        // it created itself.
        shadowOf(room).receiveResult(capture.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals("(foto)", read("chats_admin/conversations/ca/last_message"));
        List<View> bubbles = rowsTopDown(room.findViewById(R.id.recyclerView));
        assertEquals(View.VISIBLE, bubbles.get(bubbles.size() - 1).findViewById(R.id.imgChat_r).getVisibility());

        room.findViewById(R.id.lilPhone).performClick();
        // The admin room's call button dials the admin's phone_number.
        assertEquals("tel:0811222", shadowOf(room).getNextStartedActivity().getDataString());
    }

    // ---- Picking images (CustomGalleryActivity) ----

    @Test
    public void galleryShowsDeviceImagesNewestFirstAndReturnsTheChosenOnes() throws Exception {
        // The DATE_TAKEN values 1000, 3000 and 2000 are inserted out of order. Sorted newest
        // first, the cells are baru, tengah, lama.
        MediaRows media = Robolectric.setupContentProvider(MediaRows.class, "media");
        image(media, "lama.png", 1000L);
        image(media, "baru.png", 3000L);
        image(media, "tengah.png", 2000L);
        CustomGalleryActivity gallery = Robolectric.buildActivity(CustomGalleryActivity.class).setup().get();
        idle();
        // The confirm button stays hidden until an image is selected.
        assertEquals(View.GONE, gallery.findViewById(R.id.fabNext).getVisibility());
        List<View> cells = rowsTopDown(gallery.findViewById(R.id.recyclerCustomGallery));
        assertEquals(3, cells.size());
        // The oldest image is selected first and the newest second. Each cell shows its place in
        // the selection order, 1 and then 2.
        cells.get(2).findViewById(R.id.selectCheckBorder).performClick();
        cells.get(0).findViewById(R.id.selectCheckBorder).performClick();
        assertEquals("1", text(cells.get(2), R.id.selectCheckImg));
        assertEquals("2", text(cells.get(0), R.id.selectCheckImg));
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.fabNext).getVisibility());

        Intent result = finishGallery(gallery);
        String paths = result.getStringExtra("ImageArray");
        // ImageArray holds a list in the form "[a, b]"; the brackets are cut off and the rest is
        // split on ", ".
        String[] chosen = paths.substring(1, paths.length() - 1).split(", ");
        // Both selected images come back, each as the path of an existing file.
        assertEquals(2, chosen.length);
        for (String path : chosen) {
            assertTrue(path, new File(path).isFile());
        }
    }

    @Test
    public void galleryRefusesASixthImage() throws Exception {
        MediaRows media = Robolectric.setupContentProvider(MediaRows.class, "media");
        // Six images with DATE_TAKEN 1 to 6, so cells[5] is the oldest one, foto1.
        for (int i = 1; i <= 6; i++) {
            image(media, "foto" + i + ".png", i);
        }
        CustomGalleryActivity gallery = Robolectric.buildActivity(CustomGalleryActivity.class).setup().get();
        idle();
        List<View> cells = rowsTopDown(gallery.findViewById(R.id.recyclerCustomGallery));
        // Selecting all six cells in screen order: the sixth is refused with the toast built from
        // the limit "5", and its number stays empty.
        for (View cell : cells) {
            cell.findViewById(R.id.selectCheckBorder).performClick();
        }
        assertEquals(app.getString(R.string.label_toolbar_cannot_over_5, "5"), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(cells.get(5), R.id.selectCheckImg));
    }

    // ---- Rooms before their data, rationale dialogs, recreation, recycled bubbles ----

    @Test
    public void roomsWithoutTheirDataIgnorePhoneAndProfileTapsAndCloseOnBack() {
        // No extras are given, so the room never has a conversation, workshop or phone number to
        // act on.
        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class).setup().get();
        idle();
        room.findViewById(R.id.lilPhone).performClick();
        room.findViewById(R.id.lilProfile).performClick();
        idle();
        // Neither the phone tap nor the profile tap may start anything.
        assertNull(shadowOf(room).getNextStartedActivity());

        ChatRoomAdminActivity admin = Robolectric.buildActivity(ChatRoomAdminActivity.class).setup().get();
        idle();
        admin.findViewById(R.id.lilPhone).performClick();
        assertNull(shadowOf(admin).getNextStartedActivity());
        // Back must still close the admin room, although it never loaded its data.
        admin.onBackPressed();
        assertTrue(admin.isFinishing());
    }

    @Test
    public void storageRationaleOkGoesOnToThePickerAndCancelRefusesInBothRooms() {
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // The package manager says a rationale should be shown, so requests go through Dexter's
        // rationale path.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(storage, true);
        put("users/" + me, map("name", "Rider Satu"));
        put("workshops/w1", map("name_workshop", "Bengkel Satu"));
        put("admins/a1", map("name", "Admin Jaldanix", "photo", "admins/a1.jpg"));
        Activity[] rooms = {
                Robolectric.buildActivity(ChatRoomActivity.class, new Intent()
                        .putExtra("id_conversation", "c1").putExtra("id_workshop", "w1")).setup().get(),
                Robolectric.buildActivity(ChatRoomAdminActivity.class, new Intent()
                        .putExtra("id_conversation", "ca").putExtra("id_admin", "a1")).setup().get()};
        idle();
        for (Activity room : rooms) {
            // Denied again on each pass, because the previous pass's grant leaves the permission
            // granted.
            shadowOf(app).denyPermissions(storage);
            room.findViewById(R.id.lilUpload).performClick();
            idle();
            // The upload tap starts Dexter's permission activity.
            DexterActivity dexter = dexterStartedBy(room);
            // Confirming the rationale must not show the refusal toast yet; the grant that follows
            // opens the picker dialog with the gallery choice.
            answerRationale(DialogInterface.BUTTON_POSITIVE);
            assertNull(ShadowToast.getLatestToast());
            grantAsTheSystem(dexter, storage);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.rlGallery) != null);
            ShadowDialog.getLatestDialog().dismiss();

            // Second round in the same room: deny, then answer the rationale negatively, which
            // must show the refusal toast.
            shadowOf(app).denyPermissions(storage);
            room.findViewById(R.id.lilUpload).performClick();
            idle();
            dexterStartedBy(room);
            answerRationale(DialogInterface.BUTTON_NEGATIVE);
            assertEquals("Tidak dapat mengirim foto karena tidak mendapatkan izin Penyimpanan", ShadowToast.getTextOfLatestToast());
            // Clears toasts so the next room's positive round starts with none.
            ShadowToast.reset();
        }
    }

    @Test
    public void cameraPhotoIsSentWhenTheRoomWasRecreatedWhileTheCameraWasOpen() throws Exception {
        // The same setup as the camera test, for both rooms: a fake MediaStore, storage permission
        // and a resolvable camera.
        Robolectric.setupContentProvider(MediaRows.class, "media");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        put("users/" + me, map("name", "Rider Satu"));
        put("workshops/w1", map("name_workshop", "Bengkel Satu"));
        put("admins/a1", map("name", "Admin Jaldanix", "photo", "admins/a1.jpg"));
        conversation("chats", "c1", "w1", "Halo", 1000L);
        conversation("chats_admin", "ca", "a1", "Halo", 1000L);

        // The room is recreated while the camera is open; the photo must still be sent after the
        // result arrives at the new instance.
        photoAfterRecreation(Robolectric.buildActivity(ChatRoomActivity.class, new Intent()
                .putExtra("id_conversation", "c1").putExtra("id_workshop", "w1")).setup());
        assertEquals("(foto)", read("chats/conversations/c1/last_message"));
        photoAfterRecreation(Robolectric.buildActivity(ChatRoomAdminActivity.class, new Intent()
                .putExtra("id_conversation", "ca").putExtra("id_admin", "a1")).setup());
        assertEquals("(foto)", read("chats_admin/conversations/ca/last_message"));
    }

    @Test
    public void recycledBubbleKeepsNoTapOrLongPressOfTheMessageItShowedBefore() {
        put("users/" + me, map("name", "Rider Satu"));
        put("workshops/w1", map("name_workshop", "Bengkel Satu"));
        put("admins/a1", map("name", "Admin Jaldanix", "photo", "admins/a1.jpg"));
        conversation("chats", "c1", "w1", "Halo bengkel", 1000L);
        // Type 2 is a photo whose data is a storage path, and type 1 is text. Both have timestamp
        // 1000, so push order puts the photo at row 0 and the text at row 1.
        message("chats/messages/c1", me, "chats/c1/foto.png", 2, true);
        message("chats/messages/c1", me, "Halo bengkel", 1, true);
        conversation("chats_admin", "ca", "a1", "Halo admin", 1000L);
        message("chats_admin/messages/ca", me, "chats/ca/foto.png", 2, true);
        message("chats_admin/messages/ca", me, "Halo admin", 1, true);
        Activity[] rooms = {
                Robolectric.buildActivity(ChatRoomActivity.class, new Intent()
                        .putExtra("id_conversation", "c1").putExtra("id_workshop", "w1")).setup().get(),
                Robolectric.buildActivity(ChatRoomAdminActivity.class, new Intent()
                        .putExtra("id_conversation", "ca").putExtra("id_admin", "a1")).setup().get()};
        idle();
        // The same check runs in the workshop room and in the admin room.
        for (Activity room : rooms) {
            RecyclerView list = room.findViewById(R.id.recyclerView);
            List<View> bubbles = rowsTopDown(list);
            RecyclerView.ViewHolder photoRow = list.getChildViewHolder(bubbles.get(0));
            RecyclerView.ViewHolder textRow = list.getChildViewHolder(bubbles.get(1));
            // As when scrolling: each row is bound again to the other message.
            list.getAdapter().bindViewHolder(photoRow, 1);
            list.getAdapter().bindViewHolder(textRow, 0);
            // After the swap, the photo row's holder shows text. Tapping it must not open the
            // full-screen image of the earlier photo, and long-pressing the other holder, now
            // showing the photo, must show no toast.
            assertEquals(View.VISIBLE, photoRow.itemView.findViewById(R.id.txtChat_r).getVisibility());
            photoRow.itemView.findViewById(R.id.lin_bubble_r).performClick();
            assertNull(shadowOf(room).getNextStartedActivity());
            textRow.itemView.findViewById(R.id.lin_bubble_r).performLongClick();
            assertNull(ShadowToast.getLatestToast());
        }
    }

    // ---- Gallery confirm tapped twice ----

    @Test
    public void galleryConfirmTappedTwiceReturnsEachImageOnce() throws Exception {
        // Two images, both selected below, so the expected result holds exactly two paths.
        MediaRows media = Robolectric.setupContentProvider(MediaRows.class, "media");
        image(media, "satu.png", 1000L);
        image(media, "dua.png", 2000L);
        CustomGalleryActivity gallery = Robolectric.buildActivity(CustomGalleryActivity.class).setup().get();
        idle();
        for (View cell : rowsTopDown(gallery.findViewById(R.id.recyclerCustomGallery))) {
            cell.findViewById(R.id.selectCheckBorder).performClick();
        }
        idle();
        View confirm = gallery.findViewById(R.id.fabNext);
        // Two real touch taps on the confirm button, one right after the other; the result must
        // not hold each image twice.
        tapCentre(confirm);
        tapCentre(confirm);
        // Polls at most 100 times at 100 ms until the gallery is finishing.
        for (int i = 0; i < 100 && !gallery.isFinishing(); i++) {
            Thread.sleep(100);
        }
        // time for a second run, if one was started, to finish too
        Thread.sleep(1500);
        idle();
        // ImageArray uses the same "[a, b]" form as above, so two paths split into two parts.
        String paths = shadowOf(gallery).getResultIntent().getStringExtra("ImageArray");
        assertEquals(2, paths.substring(1, paths.length() - 1).split(", ").length);
    }

    // ---- Choosing a workshop: tabs, paging, rationale, results, closing ----

    @Test
    public void bikeTabTappedWhileTheBikeListShowsKeepsIt() {
        placeWorkshops();
        ChatSelectActivity select = openChatSelect();
        // Child 0 of the ViewSwitcher is the bike list.
        ViewSwitcher lists = select.findViewById(R.id.vsChatSelect);
        assertEquals(0, lists.getDisplayedChild());
        // The bike tab is tapped twice while it is already shown; the switcher must stay on child
        // 0 both times.
        select.findViewById(R.id.tvVehicleMotor).performClick();
        idle();
        assertEquals(0, lists.getDisplayedChild());
        select.findViewById(R.id.tvVehicleMotor).performClick();
        idle();
        assertEquals(0, lists.getDisplayedChild());
    }

    @Test
    public void scrollingToTheEndWithoutALocationKeepsTheScreen() {
        // Nothing is seeded and no location permission is granted, so the screen has no rider
        // location.
        ChatSelectActivity select = openChatSelect();
        NestedScrollView scroller = select.findViewById(R.id.nsvChatSelection);
        // A 100 px tall viewport makes the content taller than the screen, so scrolling to 10000
        // moves it; scrollY above zero proves the scroll happened.
        scroller.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        scroller.layout(0, 0, 1080, 100);
        scroller.scrollTo(0, 10000);
        idle();
        assertTrue(scroller.getScrollY() > 0);
        // Reaching the end without a location must not start the loading indicator.
        assertEquals(View.GONE, select.findViewById(R.id.vLoading).getVisibility());
    }

    @Test
    public void locationRationaleOkGoesOnToTheNearbyList() {
        placeWorkshops();
        // Location is denied and a rationale is due, so opening the screen goes through Dexter
        // first.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        ChatSelectActivity select = openChatSelect();
        DexterActivity dexter = dexterStartedBy(select);
        // Confirming the rationale shows no snackbar; after the grant, the nearby list shows w1
        // only.
        answerRationale(DialogInterface.BUTTON_POSITIVE);
        assertNull(select.findViewById(android.support.design.R.id.snackbar_text));
        grantAsTheSystem(dexter, Manifest.permission.ACCESS_FINE_LOCATION);
        List<View> rows = rowsTopDown(select.findViewById(R.id.recyclerChatSelectReservation));
        assertEquals(1, rows.size());
        assertEquals("Bengkel Dekat", text(rows.get(0), R.id.tvName));
    }

    @Test
    public void filterResultsShowWithNoWorkshopNearbyAndStayWhenTheNearbyListChanges() {
        placeWorkshops();
        // The rider starts far from both workshops, so the nearby list is empty.
        put("users/" + me + "/location", map("lat", 3.59, "lon", 98.67)); // far from both
        ChatSelectActivity select = openChatSelect();
        RecyclerView list = select.findViewById(R.id.recyclerChatSelectReservation);
        assertEquals(View.VISIBLE, select.findViewById(R.id.lilChatSelectEmpty).getVisibility());
        // Spinner positions 1 and 2 give Bandung and Yamaha, which matches only w2, 118 km from
        // the start; filter results do not depend on distance.
        filter(select, 1, 2); // Bandung, Yamaha
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, select.findViewById(R.id.lilChatSelectEmpty).getVisibility());
        assertEquals("Bengkel Jauh", text(rowsTopDown(list).get(0), R.id.tvName));

        // The rider comes near Bengkel Dekat: the nearby list changes behind the results.
        put("users/" + me + "/location", map("lat", -6.2, "lon", 106.8));
        List<View> rows = rowsTopDown(list);
        assertEquals(1, rows.size());
        assertEquals("Bengkel Jauh", text(rows.get(0), R.id.tvName));

        // Back leaves the results and shows the updated nearby list with w1, made visible again.
        select.findViewById(R.id.rlBack).performClick();
        idle();
        rows = rowsTopDown(list);
        assertEquals(1, rows.size());
        assertEquals("Bengkel Dekat", text(rows.get(0), R.id.tvName));
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void filterWithNoMatchShowsTheEmptyState() {
        placeWorkshops();
        ChatSelectActivity select = openChatSelect();
        // Bandung with Honda: w2 is Yamaha and w1 is in Jakarta, so nothing matches and the empty
        // state shows.
        filter(select, 1, 1); // Bandung, Honda
        assertTrue(rowsTopDown(select.findViewById(R.id.recyclerChatSelectReservation)).isEmpty());
        assertEquals(View.VISIBLE, select.findViewById(R.id.lilChatSelectEmpty).getVisibility());
    }

    @Test
    public void earlierFilterAndClosedScreenNoLongerChangeTheLists() {
        placeWorkshops();
        ActivityController<ChatSelectActivity> controller = Robolectric.buildActivity(ChatSelectActivity.class).setup();
        idle();
        ChatSelectActivity select = controller.get();
        RecyclerView list = select.findViewById(R.id.recyclerChatSelectReservation);
        // Jakarta with Honda matches w1. The second filter, Bandung with Yamaha, replaces it.
        filter(select, 2, 1); // Jakarta, Honda
        assertEquals("Bengkel Dekat", text(rowsTopDown(list).get(0), R.id.tvName));
        filter(select, 1, 2); // Bandung, Yamaha
        // w3 matches the earlier Jakarta and Honda filter; adding it must not change the newer
        // Bandung results.
        put("workshops/w3", map("name_workshop", "Bengkel Baru", "address", "Jl. Tiga", "city", "Jakarta",
                "book_available", true, "category", 1, "latitude", -6.3, "longitude", 106.9, "type", map("Honda", true)));
        List<View> rows = rowsTopDown(list);
        assertEquals(1, rows.size());
        assertEquals("Bengkel Jauh", text(rows.get(0), R.id.tvName));

        select.findViewById(R.id.rlBack).performClick(); // back to the nearby list
        idle();
        int[] changes = countChanges(list.getAdapter());
        // After destroy, a bookmark write, a new workshop record, and a GeoFire location about 2.5
        // km from the rider must each leave the adapter without a change.
        controller.pause().stop().destroy();
        put("users_workshops_bookmarks/" + me + "/w1", true);
        assertEquals(0, changes[0]);
        put("workshops/w4", map("name_workshop", "Bengkel Empat", "address", "Jl. Empat", "city", "Bandung",
                "book_available", true, "category", 1, "latitude", -6.22, "longitude", 106.82, "type", map("Yamaha", true)));
        assertEquals(0, changes[0]);
        new GeoFire(FirebaseDatabase.getInstance().getReference("release/workshops_location"))
                .setLocation("w4", new GeoLocation(-6.22, 106.82));
        idle();
        assertEquals(0, changes[0]);
    }

    @Test
    public void workshopWithoutItsRecordIsLeftOutOfNearbyAndSearchLists() throws Exception {
        placeWorkshops();
        // w9 has a location within the radius but no workshop record, so the nearby list shows
        // only w1.
        new GeoFire(FirebaseDatabase.getInstance().getReference("release/workshops_location"))
                .setLocation("w9", new GeoLocation(-6.205, 106.805));
        idle();
        ChatSelectActivity select = openChatSelect();
        RecyclerView list = select.findViewById(R.id.recyclerChatSelectReservation);
        List<View> rows = rowsTopDown(list);
        assertEquals(1, rows.size());
        assertEquals("Bengkel Dekat", text(rows.get(0), R.id.tvName));

        // The search index still knows a workshop that was removed since.
        put("workshops/w5", map("name_workshop", "Bengkel Bandung Lama", "address", "Jl. Lima", "city", "Bandung",
                "book_available", true, "category", 1, "latitude", -6.91, "longitude", 107.61, "type", map("Honda", true)));
        // The search stub is started while w5 still exists, so its snapshot includes w5. The
        // record is then deleted, and a search for "bandung" must list only w2.
        SearchServer server = startSearchServer(new Gson().toJson(read("")));
        try {
            put("workshops/w5", null);
            select.findViewById(R.id.rlSearch).performClick();
            idle();
            search(select, "bandung");
            rows = rowsTopDown(list);
            assertEquals(1, rows.size());
            assertEquals("Bengkel Jauh", text(rows.get(0), R.id.tvName));
        } finally {
            server.stop();
        }
    }


    // ---- helpers ----

    /** The device's MediaStore images: rows inserted through the ContentResolver, as the system would. */
    public static class MediaRows extends ContentProvider {
        /**
         * The inserted rows in insertion order; position i holds _ID i + 1.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Copies the caller's values so later changes by the caller do not reach the stored
            // row.
            ContentValues row = new ContentValues(values);
            // Ids start at 1 and match the id appended to the returned URI, so a query by that URI
            // finds this row.
            row.put(MediaStore.Images.Media._ID, rows.size() + 1);
            // A row inserted without DATA gets a file path under the external files dir, for
            // example IMG_1.jpg for the first row. The camera test writes its PNG there.
            if (!row.containsKey(MediaStore.Images.Media.DATA)) {
                row.put(MediaStore.Images.Media.DATA, new File(getContext().getExternalFilesDir(null), "IMG_" + (rows.size() + 1) + ".jpg").getPath());
            }
            rows.add(row);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A copy, so sorting never reorders the stored rows and the _ID numbering.
            List<ContentValues> found = new ArrayList<>(rows);
            // Only orders of the form "<column> DESC" are applied, sorting that column as longs,
            // largest first. For "datetaken DESC", the last five characters " DESC" are cut to
            // give "datetaken". Any other order keeps insertion order.
            if (sortOrder != null && sortOrder.endsWith(" DESC")) {
                String column = sortOrder.substring(0, sortOrder.length() - 5);
                Collections.sort(found, (a, b) -> Long.compare(b.getAsLong(column), a.getAsLong(column)));
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : found) {
                // A URI ending in a number selects only the row with that _ID; a collection URI
                // returns every row.
                if (uri.getLastPathSegment().matches("\\d+") && !uri.getLastPathSegment().equals(row.getAsString(MediaStore.Images.Media._ID))) {
                    continue;
                }
                // Columns are copied in projection order; a column the row lacks comes back as
                // null.
                Object[] values = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    values[c] = row.get(projection[c]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is reported; the tests only insert and query.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Writes a PNG to the external files dir and inserts its path and DATE_TAKEN through the
     * resolver, so it reaches the registered provider as the system would.
     */
    private void image(MediaRows media, String name, long dateTaken) throws Exception {
        File file = new File(app.getExternalFilesDir(null), name);
        writePng(file);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * A 40 by 30 RGB image. Parent directories are created first, because a camera output path may
     * point into a directory that does not exist yet.
     */
    private static void writePng(File file) throws Exception {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
    }

    /** Runs the gallery screen from the caller's intent, picks the cell, returns its result Intent. */
    private Intent pickImages(Intent intent, int cell) throws Exception {
        // The caller's intent is passed on, so the gallery starts with the same extras the room
        // sent.
        CustomGalleryActivity gallery = Robolectric.buildActivity(CustomGalleryActivity.class, intent).setup().get();
        idle();
        rowsTopDown(gallery.findViewById(R.id.recyclerCustomGallery)).get(cell)
                .findViewById(R.id.selectCheckBorder).performClick();
        return finishGallery(gallery);
    }

    private static Intent finishGallery(CustomGalleryActivity gallery) throws Exception {
        // After the click, finishing is polled at most 100 times at 100 ms, because the gallery
        // does not finish at once. The result must be RESULT_OK.
        gallery.findViewById(R.id.fabNext).performClick();
        for (int i = 0; i < 100 && !gallery.isFinishing(); i++) {
            Thread.sleep(100);
        }
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        return shadowOf(gallery).getResultIntent();
    }

    private static com.google.firebase.storage.FirebaseStorage FirebaseStorage() {
        // Short accessor for the default storage instance.
        return com.google.firebase.storage.FirebaseStorage.getInstance();
    }

    private void placeWorkshops() {
        // Location is granted, so the choice screen skips the permission flow; tests that need the
        // rationale deny it again afterwards.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        put("users/" + me + "/location", map("lat", -6.2, "lon", 106.8));
        // w1 is in Jakarta with Honda, about 1.6 km from the rider; w2 is in Bandung with Yamaha,
        // far away.
        put("workshops/w1", map("name_workshop", "Bengkel Dekat", "address", "Jl. Satu", "city", "Jakarta",
                "book_available", true, "category", 1, "latitude", -6.21, "longitude", 106.81, "type", map("Honda", true)));
        put("workshops/w2", map("name_workshop", "Bengkel Jauh", "address", "Jl. Dua", "city", "Bandung",
                "book_available", true, "category", 1, "latitude", -6.9, "longitude", 107.6, "type", map("Yamaha", true)));
        // These keys become the city and brand spinner rows after the hint: Bandung, Jakarta and
        // Honda, Yamaha.
        put("workshop_cities", map("Jakarta", true, "Bandung", true));
        put("brands/bike", map("Honda", true, "Yamaha", true));
        // GeoFire locations under release/workshops_location feed the nearby list; idle lets the
        // writes be delivered.
        GeoFire geoFire = new GeoFire(FirebaseDatabase.getInstance().getReference("release/workshops_location"));
        geoFire.setLocation("w1", new GeoLocation(-6.21, 106.81));
        geoFire.setLocation("w2", new GeoLocation(-6.9, 107.6));
        idle();
    }

    private static ChatSelectActivity openChatSelect() {
        // Builds the screen through resume and idles, so its first queries have answered before
        // the test reads its lists.
        ChatSelectActivity select = Robolectric.buildActivity(ChatSelectActivity.class).setup().get();
        idle();
        return select;
    }

    private static void search(ChatSelectActivity select, String words) throws Exception {
        EditText field = select.findViewById(R.id.etSearch);
        field.setText(words);
        // Fires the keyboard's search action the way the field's editor listener receives it.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // While the latest dialog is still showing, up to 100 times at 100 ms, the main looper is
        // idled so the stub server's answer can be delivered.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Less than a short snackbar's time, so its warning is still on the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Picks the spinner's row at this position (rows follow the stored keys, after the hint). */
    private static void choose(Spinner spinner, int position) {
        // Setting the selection and idling lets the spinner's listener copy the chosen text into
        // tvCity or tvBrand.
        spinner.setSelection(position);
        idle();
    }

    /** A conversation between the rider and a partner, as the backend keeps it. */
    private void conversation(String root, String id, String partner, String last, long timestamp) {
        // Both members are true and the conversation is enabled; timestamp orders the chat list
        // and last_message is its preview.
        put(root + "/conversations/" + id, map("members", map(me, true, partner, true), "enabled", true,
                "last_message", last, "timestamp", timestamp));
    }

    /** A message pushed by its sender; returns its key. */
    private String message(String path, String sender, String data, int type, boolean readByRider) {
        // For the rider's own message, the partner is a1 under chats_admin paths and w1 otherwise;
        // for any other sender, the sender is the partner. Example: sender w2 with readByRider
        // false gives read_by {me: false, w2: true}.
        String partner = sender.equals(me) ? path.startsWith("chats_admin") ? "a1" : "w1" : sender;
        com.google.firebase.database.DatabaseReference ref =
                FirebaseDatabase.getInstance().getReference("release").child(path).push();
        ref.setValue(map("data", data, "sender", sender, "type", type, "timestamp", 1000L,
                "read_by", map(me, readByRider || sender.equals(me), partner, true)));
        idle();
        return ref.getKey();
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        // Takes alternating key and value arguments. Keys must be Strings, and an odd count throws
        // ArrayIndexOutOfBoundsException at the last key.
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** The list's rows as laid out on screen, top first. */
    private static List<View> rowsTopDown(RecyclerView list) {
        // Full width, height at most 4000 px, so the rows that fit in that height are laid out and
        // returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        // The height is at least 1, so an empty list still gets a layout pass.
        list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 1));
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        // Child order need not follow screen order, so rows are sorted by their top edge.
        Collections.sort(rows, (a, b) -> Integer.compare(a.getTop(), b.getTop()));
        return rows;
    }

    /** A finger's tap: a click only reaches views that take clicks. */
    private static void tap(View view) {
        // A down event and an up event 10 ms later at (1, 1), then idle so work posted by the
        // click runs.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static String text(View row, int id) {
        return text(row.findViewById(id));
    }

    private static String text(View view) {
        // String.valueOf turns null text into "null"; a view that is not a TextView throws
        // ClassCastException.
        return String.valueOf(((TextView) view).getText());
    }


    /** Opens the camera from the room, the room is recreated while the camera is in front, the photo comes back. */
    private void photoAfterRecreation(ActivityController<? extends Activity> controller) throws Exception {
        // Lets the room load before the camera is opened from its upload dialog.
        idle();
        controller.get().findViewById(R.id.lilUpload).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.rlCamera).performClick();
        IntentForResult capture = shadowOf(controller.get()).getNextStartedActivityForResult();
        // As in the camera test, the PNG goes to the DATA path of the row behind EXTRA_OUTPUT.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (Cursor row = app.getContentResolver().query(output, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            writePng(new File(row.getString(0)));
        }
        // Recreation replaces the activity instance, so the result is delivered to
        // controller.get() of the new instance.
        controller.recreate();
        idle();
        shadowOf(controller.get()).receiveResult(capture.intent, Activity.RESULT_OK, null);
        idle();
    }

    /** Runs the city and brand filter with the spinners' rows at these positions. */
    private static void filter(ChatSelectActivity select, int city, int brand) {
        // rlSearch is clicked only when rlAdvanceSearch is not yet visible, so a second call goes
        // straight to the filter.
        if (select.findViewById(R.id.rlAdvanceSearch).getVisibility() != View.VISIBLE) {
            select.findViewById(R.id.rlSearch).performClick();
            idle();
        }
        // Opens the filter panel, chooses both spinner rows and saves; the positions count the
        // hint as 0.
        select.findViewById(R.id.tvSearchFilter).performClick();
        idle();
        choose(select.findViewById(R.id.spinCity), city);
        choose(select.findViewById(R.id.spinBrand), brand);
        select.findViewById(R.id.tvSave).performClick();
        idle();
    }

    /** A finger's tap in the middle of the view. */
    private static void tapCentre(View view) {
        long now = SystemClock.uptimeMillis();
        // Halves of width and height give the centre; a view not laid out yet has size 0 and is
        // tapped at (0, 0).
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}

/*
 * Exercises how a rider finds a workshop: the nearby list with its city and brand filter and row
 * bookmarks, keyword search against a local stub server, the bookmarks screen and the workshop
 * detail screen. Before each test, a signed-in rider is placed at a fixed point and four workshops
 * are seeded, each as a record plus a location entry. Every workshop shares the rider's longitude,
 * so distances follow from latitude alone. Keyword tests snapshot the seeded workshops into a
 * SearchServer held in a field that the After method stops. Helpers open screens and idle, pick
 * spinner items by their shown text, and read row texts from the laid-out children of a list.
 */
package com.jaldanix.rider.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.firebase.geofire.GeoLocation;
import com.firebase.geofire.core.GeoHash;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.jaldanix.rider.app.activities.BookmarkActivity;
import com.jaldanix.rider.app.activities.ChatRoomActivity;
import com.jaldanix.rider.app.activities.HomeActivity;
import com.jaldanix.rider.app.activities.OnBoardingActivity;
import com.jaldanix.rider.app.activities.ReservationFormActivity;
import com.jaldanix.rider.app.activities.WorkshopDetailActivity;
import com.jaldanix.rider.stubs.SearchServer;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Finding a workshop: the list (nearby, filter, bookmarks), keyword search, bookmarks screen, details. */
@RunWith(RobolectricTestRunner.class)
public class WorkshopsTest extends AppTestSupport {

    /**
     * The rider's fixed position. All seeded workshops use this longitude, so their distance comes
     * from the latitude difference only.
     */
    private static final double LAT = -6.9000;
    private static final double LON = 107.6000;

    /**
     * Set before each test by the sign-in and used to build the user's paths.
     */
    private String uid;
    /**
     * Stays null unless a test starts the search server; stopServer checks this.
     */
    private SearchServer server;

    @Before
    public void placeWorkshops() {
        uid = signIn("rider@example.com", "secret123").getUid();
        // The screens measure distances from this location; some tests overwrite it with a far
        // point or remove it.
        put("users/" + uid + "/location", map("lat", LAT, "lon", LON));
        put("workshop_cities", map("Bandung", true, "Cimahi", true));
        put("brands/bike", map("Honda", true, "Yamaha", true));
        // Three bike workshops at about 12, 5 and 1 km (placed farthest first) and a car workshop 40 km off.
        workshop("w3", "Bengkel Cimahi Jaya", "Jl. Amir Machmud 3", "Cimahi", -6.7920, 1, "Honda", "Yamaha");
        workshop("w2", "Bengkel Setiabudi", "Jl. Setiabudi 2", "Bandung", -6.8550, 1, "Yamaha");
        workshop("w1", "Bengkel Dago Motor", "Jl. Ir. H. Juanda 1", "Bandung", -6.8892, 1, "Honda");
        workshop("c1", "Bengkel Mobil Soreang", "Jl. Raya Soreang 4", "Bandung", -6.5400, 2, "Honda");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void stopServer() {
        // Only keyword tests create a server, so for the others this field is null.
        if (server != null) {
            server.stop();
        }
    }

    // ---- workshop list (ReservationFragment) ----

    @Test
    public void listShowsNearbyBikeWorkshopsNearestFirstWithDistance() {
        // openHome builds HomeActivity through setup and idles once, so the lists are filled
        // before the assertions run.
        HomeActivity home = openHome();
        RecyclerView bikes = home.findViewById(R.id.recyclerHomeReservation);
        assertEquals(Arrays.asList("Bengkel Dago Motor", "Bengkel Setiabudi", "Bengkel Cimahi Jaya"), names(bikes));
        // Worked example: w1 lies 0.0108 degrees of latitude from the rider, about 1.2 km, and w2
        // lies 0.045 degrees away, about 5 km.
        assertEquals(Arrays.asList("1.2 km", "5 km", "11.9 km"), texts(bikes, R.id.tvDistance));
        assertEquals(View.GONE, home.findViewById(R.id.lilReservationEmpty).getVisibility());
    }

    @Test
    public void listSkipsANearbyWorkshopWhoseRecordIsGone() {
        // Only the record is removed and its location entry stays, so w2 is still found nearby but
        // has no record to show.
        put("workshops/w2", null);
        HomeActivity home = openHome();
        assertEquals(Arrays.asList("Bengkel Dago Motor", "Bengkel Cimahi Jaya"), names(home.findViewById(R.id.recyclerHomeReservation)));
    }

    @Test
    public void listIsEmptyWithNoWorkshopNearby() {
        // A point far from all four workshops, so the nearby query finds none.
        put("users/" + uid + "/location", map("lat", 3.59, "lon", 98.67));
        HomeActivity home = openHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.lilReservationEmpty).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.recyclerHomeReservation).getVisibility());
    }

    @Test
    public void filterNarrowsToCityAndBrand() {
        HomeActivity home = openHome();
        // Only w1 is both in Bandung and Honda: w2 is Bandung but Yamaha, and w3 is in Cimahi. The
        // filter panel closes on save.
        filter(home, "Bandung", "Honda");
        assertEquals(Arrays.asList("Bengkel Dago Motor"), names(home.findViewById(R.id.recyclerHomeReservation)));
        assertEquals(View.GONE, home.findViewById(R.id.rlCanvasFilter).getVisibility());
    }

    @Test
    public void filterWithNoMatchShowsTheEmptyState() {
        // Suzuki is added to the brands so it can be picked, yet no workshop lists it.
        put("brands/bike/Suzuki", true);
        HomeActivity home = openHome();
        filter(home, "Bandung", "Suzuki");
        assertTrue(names(home.findViewById(R.id.recyclerHomeReservation)).isEmpty());
        assertEquals(View.VISIBLE, home.findViewById(R.id.lilReservationEmpty).getVisibility());
    }

    @Test
    public void filterSavedAgainDropsTheEarlierFilter() {
        HomeActivity home = openHome();
        filter(home, "Bandung", "Honda");
        // Opens the filter panel a second time and saves Cimahi with Yamaha, which matches only
        // w3.
        click(home, R.id.tvSearchFilter);
        choose(home.findViewById(R.id.spinCity), "Cimahi");
        choose(home.findViewById(R.id.spinBrand), "Yamaha");
        click(home, R.id.tvSave);
        assertEquals(Arrays.asList("Bengkel Cimahi Jaya"), names(home.findViewById(R.id.recyclerHomeReservation)));
        // A new Bandung workshop for Honda, beyond the nearby radius, matches only the first filter.
        workshop("w4", "Bengkel Lembang", "Jl. Raya Lembang 4", "Bandung", -6.5000, 1, "Honda");
        // If the Bandung and Honda filter were still listening, w4 would appear here; the list
        // keeps showing only w3.
        assertEquals(Arrays.asList("Bengkel Cimahi Jaya"), names(home.findViewById(R.id.recyclerHomeReservation)));
    }

    @Test
    public void closedListGetsNoMoreUpdates() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        filter(controller.get(), "Bandung", "Honda");
        RecyclerView.Adapter<?> adapter = ((RecyclerView) controller.get().findViewById(R.id.recyclerHomeReservation)).getAdapter();
        // countChanges receives the adapter and returns a counter array whose first element the
        // test reads; every write after destroy must leave it at zero.
        int[] changes = countChanges(adapter);
        controller.pause().stop().destroy();
        idle();
        // A bookmark on a listed workshop.
        put("users_workshops_bookmarks/" + uid + "/w1", true);
        assertEquals(0, changes[0]);
        // A new workshop nearby, outside the filter.
        workshop("w4", "Bengkel Cimahi Baru", "Jl. Cihanjuang 4", "Cimahi", -6.8800, 1, "Yamaha");
        assertEquals(0, changes[0]);
        // A new workshop of the filter, beyond the nearby radius.
        workshop("w5", "Bengkel Lembang", "Jl. Raya Lembang 5", "Bandung", -6.5000, 1, "Honda");
        assertEquals(0, changes[0]);
    }

    @Test
    public void filterWithoutCityOrBrandIsRefused() {
        HomeActivity home = openHome();
        click(home, R.id.rlSearch);
        click(home, R.id.tvSearchFilter);
        click(home, R.id.tvSave);
        // Saving with neither city nor brand chosen puts the required-field error on the city
        // label, keeps the panel open and leaves the three nearby rows.
        assertEquals("Kolom ini wajib diisi", ((TextView) home.findViewById(R.id.tvCity)).getError().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rlCanvasFilter).getVisibility());
        assertEquals(3, names(home.findViewById(R.id.recyclerHomeReservation)).size());
    }

    @Test
    public void bookmarkOnARowTogglesTheStoredBookmark() {
        put("users_workshops_bookmarks/" + uid + "/w1", true);
        HomeActivity home = openHome();
        RecyclerView bikes = home.findViewById(R.id.recyclerHomeReservation);
        // The stored bookmark for w1 shows as a selected icon on its row.
        assertTrue(row(bikes, "Bengkel Dago Motor").findViewById(R.id.ivBookmark).isSelected());
        View bookmark = row(bikes, "Bengkel Setiabudi").findViewById(R.id.ivBookmark);
        // Each tap flips the stored value: the first tap writes true for w2, and the second
        // removes the entry, so read returns null.
        bookmark.performClick();
        idle();
        assertEquals(true, read("users_workshops_bookmarks/" + uid + "/w2"));
        bookmark.performClick();
        idle();
        assertNull(read("users_workshops_bookmarks/" + uid + "/w2"));
    }

    @Test
    public void rowOpensTheWorkshop() {
        HomeActivity home = openHome();
        // The row's click target is lilItemWorkshop, and the started intent carries the workshop
        // id under id_workshop.
        row(home.findViewById(R.id.recyclerHomeReservation), "Bengkel Setiabudi").findViewById(R.id.lilItemWorkshop).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(WorkshopDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("w2", next.getStringExtra("id_workshop"));
    }

    // ---- keyword search (ReservationFragment's search field) ----

    @Test
    public void keywordSearchShowsJustTheMatches() throws Exception {
        // The server starts after placeWorkshops, so its snapshot holds all four seeded workshops.
        startSearchServer();
        HomeActivity home = openHome();
        // search returns once the progress dialog closes or its wait runs out; the extra idle lets
        // the list update from the answer.
        search(home, "setiabudi");
        idle();
        assertEquals(Arrays.asList("Bengkel Setiabudi"), names(home.findViewById(R.id.recyclerHomeReservation)));
        click(home, R.id.lilBack);
        // Leaving search with lilBack brings back the three nearby rows.
        assertEquals(3, names(home.findViewById(R.id.recyclerHomeReservation)).size());
    }

    @Test
    public void keywordSearchShowsMatchesWithNoWorkshopNearby() throws Exception {
        // With the rider moved far away, the nearby list is empty, but search results come from
        // the server rather than from distance.
        put("users/" + uid + "/location", map("lat", 3.59, "lon", 98.67));
        startSearchServer();
        HomeActivity home = openHome();
        search(home, "setiabudi");
        idle();
        assertEquals(Arrays.asList("Bengkel Setiabudi"), names(home.findViewById(R.id.recyclerHomeReservation)));
        click(home, R.id.lilBack);
        // Going back from search restores the empty state of the nearby list instead of keeping
        // the results.
        assertEquals(View.VISIBLE, home.findViewById(R.id.lilReservationEmpty).getVisibility());
    }

    @Test
    public void keywordSearchShowsOnlyItsResultsOrTheEmptyState() throws Exception {
        // w5 is nearby and gets book_available false before the server starts, so the snapshot
        // holds it with bookings off.
        workshop("w5", "Bengkel Tutup", "Jl. Dipatiukur 5", "Bandung", -6.8700, 1, "Honda");
        put("workshops/w5/book_available", false);
        startSearchServer();
        HomeActivity home = openHome();
        RecyclerView bikes = home.findViewById(R.id.recyclerHomeReservation);
        search(home, "setiabudi");
        idle();
        assertEquals(Arrays.asList("Bengkel Setiabudi"), names(bikes));
        // A workshop that opens nearby meanwhile joins the nearby list, not the results.
        workshop("w4", "Bengkel Dago Baru", "Jl. Ir. H. Juanda 4", "Bandung", -6.8950, 1, "Honda");
        assertEquals(Arrays.asList("Bengkel Setiabudi"), names(bikes));
        click(home, R.id.lilBack);
        // After going back, the nearby list has four rows, counting w4, which was added during the
        // search.
        assertEquals(4, names(bikes).size());
        // The only match takes no booking: no result, so the empty state.
        search(home, "tutup");
        idle();
        assertTrue(names(bikes).isEmpty());
        assertEquals(View.VISIBLE, home.findViewById(R.id.lilReservationEmpty).getVisibility());
    }

    @Test
    public void keywordSearchSkipsAWorkshopDeletedSinceItWasIndexed() throws Exception {
        // Order matters: the server takes its snapshot first, so w2 stays in the index while its
        // record and location are then deleted, and the screen leaves that hit out.
        startSearchServer();
        put("workshops/w2", null);
        put("workshops_location/w2", null);
        HomeActivity home = openHome();
        search(home, "bengkel");
        idle();
        assertEquals(Arrays.asList("Bengkel Dago Motor", "Bengkel Cimahi Jaya"), names(home.findViewById(R.id.recyclerHomeReservation)));
    }

    @Test
    public void keywordWithoutMatchShowsNoData() throws Exception {
        startSearchServer();
        HomeActivity home = openHome();
        // No workshop matches this keyword, so the not-found snackbar appears and the nearby rows
        // stay.
        search(home, "kawasaki");
        assertEquals("Bengkel tidak ditemukan", snackbar(home));
        assertEquals(3, names(home.findViewById(R.id.recyclerHomeReservation)).size());
    }

    @Test
    public void searchWithServerDownShowsSearchingError() throws Exception {
        // Another run's server may hold the port for a moment: wait until nothing listens there.
        for (int attempt = 0; attempt < 100; attempt++) {
            // Binding the default port on loopback succeeds only when nothing listens there, and
            // try-with-resources closes the socket at once so the port is free again. The loop
            // tries up to 100 times at 200 ms, about 20 s.
            try (ServerSocket free = new ServerSocket(SearchServer.DEFAULT_PORT, 1, InetAddress.getLoopbackAddress())) {
                break;
            } catch (BindException held) {
                Thread.sleep(200);
            }
        }
        // No server is started here, so the search reaches nothing and the error snackbar is
        // expected.
        HomeActivity home = openHome();
        search(home, "dago");
        assertEquals("Terjadi kesalahan saat mencari. Coba lagi.", snackbar(home));
    }

    // ---- bookmarks (MiscFragment -> BookmarkActivity) ----

    @Test
    public void bookmarksListTheBookmarkedWorkshopsAndOpenThem() {
        // Two bookmarks are stored in the order w3, w1; the screen is expected to list them as w1,
        // then w3.
        put("users_workshops_bookmarks/" + uid, map("w3", true, "w1", true));
        HomeActivity home = openHome();
        click(home, R.id.tvTabMisc);
        click(home, R.id.rlBookmark);
        // The misc tab's bookmark entry starts BookmarkActivity, which is built from that intent
        // so it gets any extras.
        Intent next = shadowOf(home).getNextStartedActivity();
        BookmarkActivity bookmarks = Robolectric.buildActivity(BookmarkActivity.class, next).setup().get();
        idle();
        RecyclerView list = bookmarks.findViewById(R.id.rvBookmark);
        assertEquals(Arrays.asList("Bengkel Dago Motor", "Bengkel Cimahi Jaya"), names(list));
        row(list, "Bengkel Cimahi Jaya").findViewById(R.id.lilItemWorkshop).performClick();
        assertEquals("w3", shadowOf(bookmarks).getNextStartedActivity().getStringExtra("id_workshop"));
    }

    @Test
    public void noBookmarksShowTheEmptyState() {
        // Built directly, with no bookmarks stored for the user.
        BookmarkActivity bookmarks = Robolectric.buildActivity(BookmarkActivity.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, bookmarks.findViewById(R.id.lilBookmarkEmpty).getVisibility());
        assertEquals(View.GONE, bookmarks.findViewById(R.id.rlBookmarkAvailable).getVisibility());
    }

    // ---- workshop details (WorkshopDetailActivity) ----

    @Test
    public void detailsShowTheWorkshopItsDaysPhotosAndPromotions() {
        // The test expects this close_weekly entry to disable the Sunday label and leave Saturday
        // enabled.
        put("workshops/w1/close_weekly", map("7", true));
        put("workshops/w1/images", map("a", "workshops/w1/a.jpg", "b", "workshops/w1/b.jpg"));
        put("promotions/p1", map("enabled", true, "title", "Diskon oli 20%", "id_workshop", "w1"));
        put("promotions/p2", map("enabled", false, "title", "Promo lama", "id_workshop", "w1"));
        // Both promotions are linked to w1, but only p1 is enabled, so a single promotion card is
        // expected.
        put("workshops_promotions/w1", map("p1", true, "p2", true));
        WorkshopDetailActivity detail = openDetail(new Intent().putExtra("id_workshop", "w1"));
        assertEquals("Bengkel Dago Motor", text(detail, R.id.tvWorkshopName));
        assertEquals("Jl. Ir. H. Juanda 1", text(detail, R.id.tvAddress));
        assertEquals("022-250001", text(detail, R.id.tvPhoneNumber));
        // The same distance as on the list row, taken from the rider's stored location.
        assertEquals("1.2 km", text(detail, R.id.tvDistance));
        assertTrue(detail.findViewById(R.id.tvSaturday).isEnabled());
        assertFalse(detail.findViewById(R.id.tvSunday).isEnabled());
        // Two image entries give two pages in the photo pager.
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.vpContent)).getAdapter().getCount());
        LinearLayout promotions = detail.findViewById(R.id.lilPromotion);
        assertEquals(1, promotions.getChildCount());
        assertEquals("Diskon oli 20%", ((TextView) promotions.getChildAt(0).findViewById(R.id.tvPromotion)).getText().toString());
    }

    @Test
    public void linkOpensTheWorkshopOfItsLastPathSegment() {
        // Opened from a web link, the screen takes the workshop id from the last path segment,
        // here w2.
        WorkshopDetailActivity detail = openDetail(new Intent(Intent.ACTION_VIEW, Uri.parse("https://jaldanix.com/workshop/w2")));
        assertEquals("Bengkel Setiabudi", text(detail, R.id.tvWorkshopName));
    }

    @Test
    public void missingWorkshopClosesTheScreen() {
        // There is no record at workshops/gone, so the screen shows the not-found toast and
        // finishes.
        WorkshopDetailActivity detail = openDetail(new Intent().putExtra("id_workshop", "gone"));
        assertEquals("Bengkel tidak ditemukan", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void callAndMapHandTheWorkshopToTheDialerAndTheMap() {
        Application app = RuntimeEnvironment.getApplication();
        // A ready SIM state is set before the phone icon is tapped, and the test expects a dial
        // intent to follow.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
        WorkshopDetailActivity detail = openDetail(new Intent().putExtra("id_workshop", "w1"));
        click(detail, R.id.ivPhone);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number comes from the workshop helper: "022-25000" plus w1's second character gives
        // 022-250001.
        assertEquals("tel:022-250001", dial.getDataString());
        click(detail, R.id.ivAddress);
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The longitude 107.6000 prints as 107.6 through Java's double-to-string conversion, and
        // the label in parentheses is the workshop name.
        assertEquals("geo:-6.8892,107.6?q=-6.8892,107.6(Bengkel Dago Motor)", map.getDataString());
    }

    @Test
    public void chatOpensAConversationWithTheWorkshop() {
        WorkshopDetailActivity detail = openDetail(new Intent().putExtra("id_workshop", "w1"));
        click(detail, R.id.ivChat);
        // The chat intent is read from the application's shadow, not the activity's.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), chat.getComponent().getClassName());
        String conversation = chat.getStringExtra("id_conversation");
        // The conversation id is generated, so it is read from the intent; the members and both
        // index entries are then checked under it.
        assertEquals(map(uid, true, "w1", true), read("chats/conversations/" + conversation + "/members"));
        assertEquals(true, read("chats/user_conversations/" + uid + "/" + conversation));
        assertEquals(true, read("chats/workshop_conversations/w1/" + conversation));
    }

    @Test
    public void reserveOpensTheFormForTheWorkshop() {
        WorkshopDetailActivity detail = openDetail(new Intent().putExtra("id_workshop", "w1"));
        click(detail, R.id.tvReservation);
        Intent form = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReservationFormActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("w1", form.getStringExtra("id_workshop"));
        // w1 is category 1, and the form is told it is for a bike.
        assertTrue(form.getBooleanExtra("isBike", false));
    }

    @Test
    public void aNewIntentShowsTheNewWorkshopWithOnlyItsPromotionsAndClosingStopsItsUpdates() {
        // w1 gets three enabled promotions and w2 one; w1's detail is expected to show two cards
        // and the more-promo link.
        for (String id : new String[] {"p1", "p2", "p3"}) {
            put("promotions/" + id, map("enabled", true, "title", "Promo " + id, "id_workshop", "w1"));
            put("workshops_promotions/w1/" + id, true);
        }
        put("promotions/q1", map("enabled", true, "title", "Promo q1", "id_workshop", "w2"));
        put("workshops_promotions/w2/q1", true);
        ActivityController<WorkshopDetailActivity> controller =
                Robolectric.buildActivity(WorkshopDetailActivity.class, new Intent().putExtra("id_workshop", "w1")).setup();
        idle();
        WorkshopDetailActivity detail = controller.get();
        LinearLayout promotions = detail.findViewById(R.id.lilPromotion);
        assertEquals(2, promotions.getChildCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.lilMorePromo).getVisibility());

        // newIntent reuses the same activity for w2: only w2's promotion must remain, and the more
        // link hides.
        controller.newIntent(new Intent().putExtra("id_workshop", "w2"));
        idle();
        assertEquals("Bengkel Setiabudi", text(detail, R.id.tvWorkshopName));
        assertEquals(1, promotions.getChildCount());
        assertEquals("Promo q1", ((TextView) promotions.getChildAt(0).findViewById(R.id.tvPromotion)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.lilMorePromo).getVisibility());
        // A change to w1 after the switch must not reach the screen, showing that w1's listeners
        // are gone.
        put("workshops/w1/name_workshop", "Bengkel Dago Baru");
        assertEquals("Bengkel Setiabudi", text(detail, R.id.tvWorkshopName));

        controller.pause().stop().destroy();
        // After destroy, even w2's changes no longer update the name.
        put("workshops/w2/name_workshop", "Bengkel Setiabudi Baru");
        assertEquals("Bengkel Setiabudi", text(detail, R.id.tvWorkshopName));
    }

    @Test
    public void detailsWithoutExtrasLocationPromotionRecordOrSignedInUserDoNotCrash() {
        // An intent with neither an extra nor data has no workshop id and is treated like a
        // missing workshop.
        WorkshopDetailActivity bare = openDetail(new Intent());
        assertEquals("Bengkel tidak ditemukan", ShadowToast.getTextOfLatestToast());
        assertTrue(bare.isFinishing());

        // Without a user location, the distance field is left empty.
        put("users/" + uid + "/location", null);
        put("promotions/p1", map("enabled", true, "title", "Diskon oli 20%", "id_workshop", "w1"));
        put("promotions/p2", map("title", "Tanpa tanda aktif", "id_workshop", "w1"));
        // "gone" has no promotion record and p2 has no enabled flag, so only p1 is expected as a
        // card.
        put("workshops_promotions/w1", map("gone", true, "p1", true, "p2", true));
        WorkshopDetailActivity detail = openDetail(new Intent().putExtra("id_workshop", "w1"));
        assertEquals("Bengkel Dago Motor", text(detail, R.id.tvWorkshopName));
        assertEquals("", text(detail, R.id.tvDistance));
        LinearLayout promotions = detail.findViewById(R.id.lilPromotion);
        assertEquals(1, promotions.getChildCount());
        assertEquals("Diskon oli 20%", ((TextView) promotions.getChildAt(0).findViewById(R.id.tvPromotion)).getText().toString());
        // The user's name is stored before the reservation form opens; the form's promo list is
        // then expected to hold one entry.
        put("users/" + uid + "/name", "Budi");
        click(detail, R.id.tvReservation);
        Intent book = shadowOf(detail).getNextStartedActivity();
        ReservationFormActivity form = Robolectric.buildActivity(ReservationFormActivity.class, book).setup().get();
        idle();
        assertEquals(1, ((LinearLayout) form.findViewById(R.id.lilPromo)).getChildCount());

        // Once signed out, the detail screen finishes at once and starts onboarding instead of
        // showing w2.
        FirebaseAuth.getInstance().signOut();
        WorkshopDetailActivity signedOut = openDetail(new Intent(Intent.ACTION_VIEW, Uri.parse("https://jaldanix.com/workshop/w2")));
        assertTrue(signedOut.isFinishing());
        assertEquals(OnBoardingActivity.class.getName(), shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- helpers ----

    private void workshop(String id, String name, String address, String city, double lat, int category, String... brands) {
        // LinkedHashMap keeps the brands in the order given.
        Map<String, Object> type = new LinkedHashMap<>();
        for (String brand : brands) {
            type.put(brand, true);
        }
        // Every workshop takes bookings and shares the rider's longitude. The phone number ends
        // with the id's second character, so w1 and c1 both end in 1.
        put("workshops/" + id, map("name_workshop", name, "address", address, "city", city, "category", category,
                "book_available", true, "latitude", lat, "longitude", LON, "phone_number_workshop", "022-25000" + id.charAt(1),
                "type", type));
        // The location entry uses GeoFire's layout: g holds the geohash of the point and l the
        // latitude and longitude pair.
        put("workshops_location/" + id, map("g", new GeoHash(new GeoLocation(lat, LON)).getGeoHashString(), "l", Arrays.asList(lat, LON)));
    }

    private static HomeActivity openHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    private static WorkshopDetailActivity openDetail(Intent intent) {
        WorkshopDetailActivity detail = Robolectric.buildActivity(WorkshopDetailActivity.class, intent).setup().get();
        idle();
        return detail;
    }

    private void startSearchServer() throws Exception {
        // Snapshots the workshops as they are now and hands them to the inherited
        // startSearchServer as JSON, wrapped under a workshops key. Later writes to workshops do
        // not reach the server.
        server = startSearchServer(new Gson().toJson(map("workshops", read("workshops"))));
    }

    /** Types the keywords, presses search and waits for the server's answer (no time passes, so a snackbar stays). */
    private static void search(HomeActivity home, String keywords) throws InterruptedException {
        click(home, R.id.rlSearch);
        ((EditText) home.findViewById(R.id.etSearch)).setText(keywords);
        home.findViewById(R.id.lilSearch).performClick();
        // Waits while the latest dialog is showing, up to 200 rounds of 25 ms (about 5 s), idling
        // the main looper each round so the answer can arrive.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Less than the snackbar's 1.5 s: an earlier snackbar goes and the new one comes in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Opens the filter from the search bar, chooses the city and brand and saves. */
    private static void filter(HomeActivity home, String city, String brand) {
        // Follows the user's order: open the search bar, then the filter panel, then pick both
        // items and save.
        click(home, R.id.rlSearch);
        click(home, R.id.tvSearchFilter);
        choose(home.findViewById(R.id.spinCity), city);
        choose(home.findViewById(R.id.spinBrand), brand);
        click(home, R.id.tvSave);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void choose(Spinner spinner, String item) {
        // Renders each position with getView and compares its tvItemList text. Every match is
        // selected, so the last one wins; with no match, the selection stays unchanged.
        for (int i = 0; i < spinner.getCount(); i++) {
            View shown = spinner.getAdapter().getView(i, null, spinner);
            if (((TextView) shown.findViewById(R.id.tvItemList)).getText().toString().equals(item)) {
                spinner.setSelection(i);
            }
        }
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String snackbar(Activity activity) {
        // Null when no snackbar text view is attached to the decor view.
        TextView text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private static List<String> names(RecyclerView list) {
        return texts(list, R.id.tvName);
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // A hidden list reads as no rows. Otherwise the attached children are read in layout
        // order, which covers only rows that are laid out.
        if (list.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < list.getChildCount(); i++) {
                texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
            }
        }
        return texts;
    }

    private static View row(RecyclerView list, String name) {
        // For a name that is not shown, indexOf gives -1 and getChildAt returns null.
        return list.getChildAt(names(list).indexOf(name));
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        // Takes keys and values in alternation. A non-String key throws on the cast, an odd count
        // throws on the missing last value, and insertion order is kept.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}

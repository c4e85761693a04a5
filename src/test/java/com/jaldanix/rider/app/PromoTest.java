/*
 * Exercises the promotion list and promotion detail screens against seeded database and storage
 * data. Tests write users, workshops and promotions with the helpers at the bottom, and place
 * promotions through GeoFire under one fixed node. They then open the screens through the home
 * screen, directly, or from an ACTION_VIEW link intent. The list is checked for distance, the
 * enabled flag, missing records, and a closed screen ignoring later changes. The detail screen is
 * checked for its fields, its image, the workshop's other promotions, reservation and new intents.
 */
package com.jaldanix.rider.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.firebase.geofire.GeoFire;
import com.firebase.geofire.GeoLocation;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.jaldanix.rider.app.activities.HomeActivity;
import com.jaldanix.rider.app.activities.PromoActivity;
import com.jaldanix.rider.app.activities.PromoDetailActivity;
import com.jaldanix.rider.app.activities.WorkshopDetailActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Promotions near the rider (PromoActivity) and a promotion's details (PromoDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class PromoTest extends AppTestSupport {

    private static final long START = 1546344000000L; // 1 Jan 2019, noon UTC
    private static final long END = 1548936000000L;   // 31 Jan 2019, noon UTC

    @Test
    public void promotionsNearTheRiderAreListedAndACardOpensItsDetails() {
        String uid = signIn("rider@example.com", "secret123").getUid();
        // The rider's stored position is the centre the list measures from. Without it the screen
        // asks for GPS instead, as a later test shows.
        put("users/" + uid + "/location", location(-7.2575, 112.7521)); // Surabaya
        put("workshops/w1", workshop("Bengkel Jaya", "Surabaya"));
        put("promotions/p1", promotion("Diskon Servis 20%", true, "w1"));
        // Places p1 about 2.5 km south and 4.2 km east of the rider. That is roughly 4.87 km in a
        // straight line, which the card shows rounded to one decimal as 4.9 km.
        placePromotion("p1", -7.2800, 112.7900);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        // The misc tab's promo entry only starts PromoActivity. The test builds the activity from
        // that intent itself.
        home.findViewById(R.id.tvTabMisc).performClick();
        idle();
        home.findViewById(R.id.rlPromo).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PromoActivity.class.getName(), next.getComponent().getClassName());

        PromoActivity promo = Robolectric.buildActivity(PromoActivity.class, next).setup().get();
        idle();
        assertEquals(View.GONE, promo.findViewById(R.id.lilPromoEmpty).getVisibility());
        RecyclerView list = promo.findViewById(R.id.rvPromo);
        assertEquals(1, list.getAdapter().getItemCount());
        // With a single item, the first child of the laid-out list is p1's card.
        View card = list.getChildAt(0);
        assertEquals("Bengkel Jaya", text(card, R.id.tvWorkshopName));
        assertEquals("Surabaya", text(card, R.id.tvCity));
        assertEquals("4.9 km", text(card, R.id.tvDistance));
        assertEquals("Diskon Servis 20%", text(card, R.id.tvPromoTitle));
        // The expiry shows the START and END days as two-digit day, short month and two-digit
        // year, joined by a slash.
        assertEquals("01 Jan 19/31 Jan 19", text(card, R.id.tvPromoExpires));

        card.findViewById(R.id.rlList).performClick();
        Intent detail = shadowOf(promo).getNextStartedActivity();
        assertEquals(PromoDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The list hands the promotion to the detail screen under the idPromotion extra, the same
        // key used for direct launches further down.
        assertEquals("p1", detail.getStringExtra("idPromotion"));
    }

    @Test
    public void farOrDisabledPromotionsLeaveTheEmptyState() {
        String uid = signIn("rider@example.com", "secret123").getUid();
        put("users/" + uid + "/location", location(-7.2575, 112.7521));
        put("workshops/w1", workshop("Bengkel Jaya", "Surabaya"));
        put("promotions/far", promotion("Jauh", true, "w1"));
        put("promotions/off", promotion("Nonaktif", false, "w1"));
        // Neither promotion may appear. far sits hundreds of kilometres away, outside the nearby
        // radius. off is close to the rider, so only its false enabled flag keeps it out.
        placePromotion("far", -6.2000, 106.8166); // Jakarta
        placePromotion("off", -7.2600, 112.7550);

        PromoActivity promo = Robolectric.buildActivity(PromoActivity.class).setup().get();
        idle();
        // The empty state being visible while the list container is gone means neither promotion
        // got through.
        assertEquals(View.VISIBLE, promo.findViewById(R.id.lilPromoEmpty).getVisibility());
        assertEquals(View.GONE, promo.findViewById(R.id.rlPromoAvailable).getVisibility());
    }

    @Test
    public void noStoredLocationAsksToTurnOnTheGps() {
        // Signed in, but with no users/<uid>/location, the list has no centre and must show an
        // alert instead.
        signIn("rider@example.com", "secret123");
        Robolectric.buildActivity(PromoActivity.class).setup();
        idle();
        // getLatestDialog gives null when no dialog was shown, so the not-null check is the core
        // assertion.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void promotionLinkShowsItsDetailsAndOtherPromotionsAndReserves() throws Exception {
        signIn("rider@example.com", "secret123");
        put("workshops/w1", workshop("Bengkel Jaya", "Surabaya"));
        put("promotions/p1", promotion("Diskon Servis 20%", true, "w1"));
        put("promotions/p2", promotion("Ganti Oli Gratis", true, "w1"));
        put("promotions/p3", promotion("Sudah Lewat", false, "w1"));
        // All three, including the disabled p3, are linked to w1 under workshops_promotions. The
        // other-promotions list draws from these links, as the counts below show.
        for (String id : new String[] {"p1", "p2", "p3"}) {
            put("workshops_promotions/w1/" + id, true);
        }
        // The path matches the image field that promotion() builds from the title, so the detail
        // screen finds this file.
        upload("promotions/Diskon Servis 20%.jpg");

        // Opening from a link checks that the detail screen takes the promotion id from the link
        // path, not only from the idPromotion extra.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://jaldanix.com/promo/p1"));
        PromoDetailActivity detail = Robolectric.buildActivity(PromoDetailActivity.class, link).setup().get();
        idle();
        assertEquals("Diskon Servis 20%", text(detail, R.id.tvPromoTitle));
        ImageView image = detail.findViewById(R.id.ivImage);
        // Polls up to 200 times with a 100 ms sleep and an idle, about 20 seconds, until the
        // loaded bitmap replaces the placeholder.
        for (int i = 0; i < 200 && !(image.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(100); // Glide reads the stored image off the main thread
            idle();
        }
        assertTrue(String.valueOf(image.getDrawable()), image.getDrawable() instanceof BitmapDrawable); // the placeholder is a vector
        assertEquals("Potongan harga Diskon Servis 20%", text(detail, R.id.tvPromoDescription));
        // endsWith leaves room for any label in front of the date range.
        assertTrue(text(detail, R.id.tvPromoExpires).endsWith("01 Jan 19/31 Jan 19"));
        assertEquals("Bengkel Jaya", text(detail, R.id.tvWorkshopName));
        LinearLayout more = detail.findViewById(R.id.lilPromoMore);
        // Exactly one child: p2. The shown promotion p1 and the disabled p3 are both left out.
        assertEquals(1, more.getChildCount());
        assertEquals("Ganti Oli Gratis", text(more.getChildAt(0), R.id.tvPromoTitle));

        detail.findViewById(R.id.tvReservation).performClick();
        idle();
        // Reserving opens the workshop screen with the extras id_workshop and id_promotion, keys
        // spelled differently from the idPromotion the detail screen reads.
        Intent reserve = shadowOf(detail).getNextStartedActivity();
        assertEquals(WorkshopDetailActivity.class.getName(), reserve.getComponent().getClassName());
        assertEquals("w1", reserve.getStringExtra("id_workshop"));
        assertEquals("p1", reserve.getStringExtra("id_promotion"));

        more.getChildAt(0).findViewById(R.id.rlList).performClick();
        // Tapping another promotion's card opens a new detail screen for that promotion.
        assertEquals("p2", shadowOf(detail).getNextStartedActivity().getStringExtra("idPromotion"));
    }

    @Test
    public void promotionsWithoutRecordOrEnabledFlagOrLeavingWhileTheirWorkshopLoadsDoNotCrashTheList() {
        String uid = signIn("rider@example.com", "secret123").getUid();
        put("users/" + uid + "/location", location(-7.2575, 112.7521));
        put("workshops/w1", workshop("Bengkel Jaya", "Surabaya"));
        put("promotions/p1", promotion("Diskon Servis 20%", true, "w1"));
        Map<String, Object> unflagged = promotion("Tanpa Tanda", true, "w1");
        unflagged.remove("enabled");
        put("promotions/unflagged", unflagged);
        placePromotion("p1", -7.2800, 112.7900);
        placePromotion("gone", -7.2600, 112.7550);
        // All three are in range, but only p1 may be listed. unflagged lacks the enabled key, and
        // gone has a position but no promotion record; both must be skipped without a crash.
        placePromotion("unflagged", -7.2650, 112.7600);

        PromoActivity promo = Robolectric.buildActivity(PromoActivity.class).setup().get();
        idle();
        RecyclerView list = promo.findViewById(R.id.rvPromo);
        assertEquals(1, list.getAdapter().getItemCount());

        // A promotion enters the radius and leaves it again while it loads.
        put("promotions/brief", promotion("Sebentar", true, "w1"));
        // A separate GeoFire on the same node moves brief into range and straight back out before
        // idle runs. Its exit can therefore arrive while the list is still loading the entered
        // promotion.
        GeoFire geoFire = new GeoFire(FirebaseDatabase.getInstance().getReference("release/workshops_promotions_location"));
        geoFire.setLocation("brief", new GeoLocation(-7.2700, 112.7700), null);
        geoFire.setLocation("brief", new GeoLocation(-6.2000, 106.8166), null);
        idle();
        // After brief leaves, the list still starts with p1's workshop card.
        assertEquals("Bengkel Jaya", text(list.getChildAt(0), R.id.tvWorkshopName));

        // A promotion whose workshop record is gone stays listed without the workshop.
        put("promotions/orphan", promotion("Tanpa Bengkel", true, "w9"));
        // w9 has no workshop record, yet the promotion is still counted, giving two items together
        // with p1.
        placePromotion("orphan", -7.2610, 112.7560);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aClosedPromotionListNoLongerFollowsTheRiderOrThePromotions() {
        String uid = signIn("rider@example.com", "secret123").getUid();
        put("users/" + uid + "/location", location(-7.2575, 112.7521));
        put("workshops/w1", workshop("Bengkel Jaya", "Surabaya"));
        put("promotions/p1", promotion("Diskon Servis 20%", true, "w1"));
        put("promotions/p2", promotion("Ganti Oli Gratis", true, "w1"));
        placePromotion("p1", -7.2800, 112.7900);

        ActivityController<PromoActivity> controller = Robolectric.buildActivity(PromoActivity.class).setup();
        idle();
        RecyclerView.Adapter<?> adapter = ((RecyclerView) controller.get().findViewById(R.id.rvPromo)).getAdapter();
        assertEquals(1, adapter.getItemCount());
        // After destroy, the test makes two changes the list would react to while open: a new
        // nearby promotion and a removed rider location. The count staying at one and no GPS
        // dialog show the closed screen reacts to neither.
        controller.pause().stop().destroy();
        placePromotion("p2", -7.2600, 112.7550);
        put("users/" + uid + "/location", null);
        assertEquals(1, adapter.getItemCount());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aDetailOfADeletedPromotionOrWorkshopStaysUpAndANewIntentShowsTheNewPromotionWithItsOthers() {
        signIn("rider@example.com", "secret123");
        put("workshops/w1", workshop("Bengkel Jaya", "Surabaya"));
        put("promotions/p1", promotion("Diskon Servis 20%", true, "w1"));
        put("promotions/p2", promotion("Ganti Oli Gratis", true, "w1"));
        // gone is linked to the workshop but has no promotion record, so the other-promotions list
        // must skip it.
        for (String id : new String[] {"gone", "p1", "p2"}) {
            put("workshops_promotions/w1/" + id, true);
        }

        PromoDetailActivity deleted = Robolectric.buildActivity(PromoDetailActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://jaldanix.com/promo/gone"))).setup().get();
        idle();
        // A missing promotion leaves the title empty, and the screen stays open rather than
        // failing.
        assertEquals("", text(deleted, R.id.tvPromoTitle));

        put("promotions/orphan", promotion("Tanpa Bengkel", true, "w9"));
        PromoDetailActivity orphan = Robolectric.buildActivity(PromoDetailActivity.class,
                new Intent().putExtra("idPromotion", "orphan")).setup().get();
        idle();
        // The promotion's own fields still show when its workshop record w9 does not exist.
        assertEquals("Tanpa Bengkel", text(orphan, R.id.tvPromoTitle));

        ActivityController<PromoDetailActivity> controller = Robolectric.buildActivity(PromoDetailActivity.class,
                new Intent().putExtra("idPromotion", "p1")).setup();
        idle();
        PromoDetailActivity detail = controller.get();
        LinearLayout more = detail.findViewById(R.id.lilPromoMore);
        // For p1 the other list holds only p2, because gone is skipped for having no record.
        assertEquals(1, more.getChildCount());
        assertEquals("Ganti Oli Gratis", text(more.getChildAt(0), R.id.tvPromoTitle));

        // newIntent reuses the same activity, so detail and more still refer to the views on
        // screen.
        controller.newIntent(new Intent().putExtra("idPromotion", "p2"));
        idle();
        assertEquals("Ganti Oli Gratis", text(detail, R.id.tvPromoTitle));
        // Still one child, now p1. The other-promotions list is rebuilt for p2 rather than
        // appended to.
        assertEquals(1, more.getChildCount());
        assertEquals("Diskon Servis 20%", text(more.getChildAt(0), R.id.tvPromoTitle));
    }

    /** Stores a picture in the storage stand-in as the workshop's app uploads it. */
    private static void upload(String path) throws Exception {
        // Writes a 64 by 17 PNG to a temporary file and uploads it to the given path. The bytes
        // are PNG whatever extension the path has.
        File picture = File.createTempFile("promo", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 17, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FirebaseStorage.getInstance().getReference(path).putFile(Uri.fromFile(picture));
        idle();
    }

    /**
     * Every position goes under release/workshops_promotions_location, the node the promotion list
     * is expected to query. The brief-promotion test writes to the same node directly.
     */
    private static void placePromotion(String id, double lat, double lon) {
        new GeoFire(FirebaseDatabase.getInstance().getReference("release/workshops_promotions_location"))
                .setLocation(id, new GeoLocation(lat, lon), null);
        idle();
    }

    /**
     * Builds the rider position as a map with lat and lon keys, the shape the tests write under
     * users/<uid>/location.
     */
    private static Map<String, Object> location(double lat, double lon) {
        Map<String, Object> location = new HashMap<>();
        location.put("lat", lat);
        location.put("lon", lon);
        return location;
    }

    /**
     * Builds a workshop record. Name and city are what the cards and the detail screen show;
     * address and a single-entry type map fill out the rest.
     */
    private static Map<String, Object> workshop(String name, String city) {
        Map<String, Object> workshop = new HashMap<>();
        workshop.put("name_workshop", name);
        workshop.put("city", city);
        workshop.put("address", "Jl. Raya Darmo 1");
        workshop.put("type", java.util.Collections.singletonMap("Honda", true));
        return workshop;
    }

    /**
     * Derives the description and image path from the title: title X gives description Potongan
     * harga X and image promotions/X.jpg. The detail test and upload() both rely on this. Every
     * promotion shares the START to END period.
     */
    private static Map<String, Object> promotion(String title, boolean enabled, String workshopId) {
        Map<String, Object> promotion = new HashMap<>();
        promotion.put("title", title);
        promotion.put("description", "Potongan harga " + title);
        promotion.put("image", "promotions/" + title + ".jpg");
        promotion.put("enabled", enabled);
        promotion.put("start_date", START);
        promotion.put("end_date", END);
        promotion.put("id_workshop", workshopId);
        return promotion;
    }

    /**
     * Reads a TextView's text by id from a whole activity. The overload below does the same within
     * a single card or row view.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}

/*
 * Robolectric tests for booking a workshop service through ReservationFormActivity, which is
 * reached from WorkshopDetailActivity as a user would reach it. openFormController seeds a
 * signed-in rider, one bike, a workshop with two slots, a promotion and a brand under release/. It
 * then clicks the detail screen's reservation button and builds the form from the Intent that this
 * starts. Tests pick a day in the date dialog, tap time buttons found by label, step through the
 * form with btnNext and check the written service request, error marks, toasts, dialogs and
 * started activities. The uid field carries the signed-in rider from the set-up to the assertions.
 */
package com.jaldanix.rider.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.google.firebase.storage.FirebaseStorage;
import com.jaldanix.rider.app.activities.CustomGalleryActivity;
import com.jaldanix.rider.app.activities.HomeActivity;
import com.jaldanix.rider.app.activities.ReservationFormActivity;
import com.jaldanix.rider.app.activities.WorkshopDetailActivity;
import com.karumi.dexter.DexterActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookingTest extends AppTestSupport {

    /**
     * Set by openFormController when it signs in. Tests that read the rider's vehicles or requests
     * rely on it having run first.
     */
    private String uid;
    /**
     * The day is two days ahead at exactly 12:00:00.000. Midday keeps withHourOfDay(10) on the
     * same date, and day.getMillis() is also used as the workshops_slots key when a day is closed.
     */
    private final DateTime day = DateTime.now().plusDays(2).withTime(12, 0, 0, 0);

    /** A rider with one bike, and a bike workshop with two default slots (09:00 full, 10:00 free) and a promotion. */
    private ReservationFormActivity openForm() {
        return openFormController().get();
    }

    private ActivityController<ReservationFormActivity> openFormController() {
        // Every put below writes under release/ and idles, so each record exists before the next
        // step reads it.
        uid = signIn("rider@example.com", "secret123").getUid();
        put("users/" + uid, map("name", "Budi", "location", map("lat", -6.2, "lon", 106.8)));
        put("vehicles/v1", map("brand", "Honda", "type", "Beat", "number", "B 1234 XY", "category", 1, "enabled", true));
        // The rider's vehicles node only links ids. The vehicle's details live in vehicles/v1.
        put("users/" + uid + "/vehicles/v1", 1L);
        put("workshops/w1", map("name_workshop", "Bengkel Jaya", "address", "Jl. Merdeka 1", "category", 1,
                "book_available", true, "latitude", -6.21, "longitude", 106.81, "slots", map(slot(9), 0, slot(10), 3)));
        put("workshops_promotions/w1/p1", true);
        put("promotions/p1", map("enabled", true, "title", "Diskon oli", "description", "Potongan 10%"));
        put("brands/bike/Honda/Beat", true);
        // Opening the detail screen first, and building the form from the Intent it starts, means
        // the form gets whatever extras the detail screen puts in.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkshopDetailActivity.class).putExtra("id_workshop", "w1");
        WorkshopDetailActivity detail = Robolectric.buildActivity(WorkshopDetailActivity.class, intent).setup().get();
        idle();
        detail.findViewById(R.id.tvReservation).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        ActivityController<ReservationFormActivity> form = Robolectric.buildActivity(ReservationFormActivity.class, next).setup();
        idle();
        return form;
    }

    @Test
    public void bookAServiceWritesTheRequestNotifiesAndGoesHome() {
        ReservationFormActivity form = openForm();
        pickDay(form, day);
        // The time buttons are found by their visible label, because they are built in code rather
        // than declared with separate ids.
        TextView ten = times(form).get("10:00");
        assertTrue(ten.isEnabled());
        assertTrue(!times(form).get("09:00").isEnabled());
        ten.performClick();
        click(form, R.id.btnNext);

        ((Spinner) form.findViewById(R.id.spinVehicles)).setSelection(1);
        idle();
        ((TextView) form.findViewById(R.id.etIssue)).setText("Ganti oli");
        ((ViewGroup) form.findViewById(R.id.lilPromo)).getChildAt(0).findViewById(R.id.cbPromo).performClick();
        click(form, R.id.btnNext);
        assertEquals("Honda Beat", text(form, R.id.tvIssueVehicleName));
        assertEquals("10:00", text(form, R.id.tvTimeTime));
        // This third Next submits. The two before it moved from time to issue and from issue to
        // summary.
        click(form, R.id.btnNext);

        Map<?, ?> requests = (Map<?, ?>) read("service_requests");
        assertEquals(1, requests.size());
        Map<?, ?> request = (Map<?, ?>) requests.values().iterator().next();
        assertEquals("v1", request.get("id_vehicle"));
        assertEquals("w1", request.get("id_workshop"));
        assertEquals("Ganti oli", request.get("description"));
        // The stored book date must be the picked day at 10:00, so the chosen time replaces the
        // noon hour of the picked day.
        assertEquals(day.withHourOfDay(10).getMillis(), ((Number) request.get("book_date")).longValue());
        assertEquals(Collections.singletonMap("p1", true), request.get("promotion"));
        assertEquals(true, ((Map<?, ?>) read("users_service_requests/" + uid)).values().iterator().next());
        NotificationManager nm = (NotificationManager) form.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification must have been posted under id 357.
        assertNotNull(shadowOf(nm).getNotification(357));
        Intent home = shadowOf(form).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(form.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aBikeAddedInsideTheFormWithAGalleryPhotoIsUploadedAndBooked() throws Exception {
        // The helper grants storage, fills the bike form and taps the gallery source, so the next
        // started Intent must be the gallery.
        ReservationFormActivity form = openFormWithANewBikeAtItsGallery();
        Intent gallery = shadowOf(form).getNextStartedActivity();
        assertEquals(CustomGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The picked JPEG is 400 by 400. pickAndCrop returns it to the form and then answers the
        // cropper's request with the cropper's own result.
        pickAndCrop(form, gallery, jpeg(form.getCacheDir(), "gallery.jpg", 400, 400));
        idle();
        click(form, R.id.tvAddBike);

        Map<?, ?> vehicles = (Map<?, ?>) read("users/" + uid + "/vehicles");
        // Two linked vehicles: v1 from the set-up and the one just added.
        assertEquals(2, vehicles.size());
        String added = null;
        // Keeps the last key that is not v1. With exactly two keys this is the new vehicle's id.
        for (Object key : vehicles.keySet()) {
            added = "v1".equals(key) ? added : (String) key;
        }
        assertEquals("B 777 ZZ", read("vehicles/" + added + "/number"));
        assertEquals("Honda", read("vehicles/" + added + "/brand"));
        String stored = (String) ((Map<?, ?>) read("vehicles/" + added + "/images")).values().iterator().next();
        // The stored path is resolved against the storage root directory. The uploaded image must
        // be 400 wide and 300 high.
        Bitmap uploaded = BitmapFactory.decodeFile(new File(FirebaseStorage.getInstance().getRootDirectory(), stored).getPath());
        assertEquals(400, uploaded.getWidth());
        assertEquals(300, uploaded.getHeight());

        // The next opening of the panel shows no photo, as it saves none; back closes it again.
        ImageView shown = form.findViewById(R.id.ivPhotoVehicleBike);
        // Waits up to 100 rounds of 100 ms, about ten seconds, for the preview's drawable to
        // become a TransitionDrawable, idling the looper each round so work posted back can run.
        for (int i = 0; i < 100 && !(shown.getDrawable() instanceof TransitionDrawable); i++) {
            Thread.sleep(100); // Glide reads the photo off the main thread
            idle();
        }
        assertTrue(shown.getDrawable() instanceof TransitionDrawable);
        click(form, R.id.ivAddVehicle);
        // After the panel is opened again, the photo view shows the placeholder drawn from
        // ic_add_vehicle_photo instead of the earlier photo.
        assertEquals(R.drawable.ic_add_vehicle_photo, shadowOf(shown.getDrawable()).getCreatedFromResId());
        form.onBackPressed();
        idle();

        ((TextView) form.findViewById(R.id.etIssue)).setText("Rem blong");
        click(form, R.id.btnNext);
        // The summary shows the new bike's number, so it became the chosen vehicle without a
        // spinner selection.
        assertEquals("B 777 ZZ", text(form, R.id.tvIssueVehicleNomor));
        click(form, R.id.btnNext);
        Map<?, ?> request = (Map<?, ?>) ((Map<?, ?>) read("service_requests")).values().iterator().next();
        assertEquals(added, request.get("id_vehicle"));
    }

    @Test
    public void aClosedDayAfterAChosenTimeShowsItsMessageNoTimesAndBooksNothing() {
        ReservationFormActivity form = openForm();
        DateTime closed = day.plusDays(1);
        // Closes the next day by writing a disabled slot record keyed by that day's millis.
        put("workshops_slots/w1/" + closed.getMillis(), map("enabled", false, "date", closed.getMillis()));
        pickDay(form, day);
        times(form).get("10:00").performClick();
        pickDay(form, closed);
        assertEquals("Hari ini sudah ditutup", ShadowToast.getTextOfLatestToast());
        // After the closed day is picked the time list is empty, so the earlier 10:00 choice is
        // gone. Next then marks the time field with an error.
        assertTrue(times(form).isEmpty());
        click(form, R.id.btnNext);
        assertNotNull(((TextView) form.findViewById(R.id.tvTimeReservation)).getError());
        assertNull(read("service_requests"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theChosenVehicleRowShowsItsNumberWhole() {
        ReservationFormActivity form = openForm();
        pickDay(form, day);
        times(form).get("10:00").performClick();
        click(form, R.id.btnNext);
        Spinner spinner = form.findViewById(R.id.spinVehicles);
        spinner.setSelection(1);
        idle();
        TextView number = spinner.getSelectedView().findViewById(R.id.tvNumber);
        assertEquals("B 1234 XY", number.getText().toString());
        // The row's view must be at least as tall as its laid-out text, so the number is shown
        // whole and not cut off.
        assertTrue(number.getHeight() >= number.getLayout().getHeight());
    }

    @Test
    public void anEmptyDateShowsTheMessageAndWritesNothing() {
        ReservationFormActivity form = openForm();
        click(form, R.id.btnNext);
        assertNotNull(((TextView) form.findViewById(R.id.tvDate)).getError());
        assertNull(read("service_requests"));
    }

    @Test
    public void aChangeOrDeclineRequestOpensTheFormOnItsLastStepWithNoTimeOrVehicleChosen() {
        // Reuses the Intent the detail screen built, adding one flag for each case.
        Intent request = openForm().getIntent();
        ReservationFormActivity change = Robolectric.buildActivity(ReservationFormActivity.class,
                new Intent(request).putExtra("change_reservation_request", true)).setup().get();
        idle();
        // Child 2 is the third step, so a change request skips straight to the last page, with the
        // vehicle name and the time still blank.
        assertEquals(2, ((ViewFlipper) change.findViewById(R.id.vpStepper)).getDisplayedChild());
        assertEquals("", text(change, R.id.tvIssueVehicleName));
        assertEquals("", text(change, R.id.tvTimeReservation));

        ReservationFormActivity decline = Robolectric.buildActivity(ReservationFormActivity.class,
                new Intent(request).putExtra("decline_reservation_request", true)).setup().get();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A decline request instead shows a dialog that holds the rgReason group.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.rgReason));
    }

    @Test
    public void theSlotsOfAnEarlierPickedDayNoLongerReplaceTheTimesOfTheDayPicked() {
        ReservationFormActivity form = openForm();
        DateTime next = day.plusDays(1);
        pickDay(form, day);
        pickDay(form, next);
        times(form).get("10:00").performClick();
        // Closing the first day after the second was picked must not toast, must not clear the
        // selected 10:00, and must not stop Next from moving to step 1.
        put("workshops_slots/w1/" + day.getMillis(), map("enabled", false, "date", day.getMillis()));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(times(form).get("10:00").isSelected());
        click(form, R.id.btnNext);
        assertEquals(1, ((ViewFlipper) form.findViewById(R.id.vpStepper)).getDisplayedChild());
    }

    @Test
    public void aClosedFormNoLongerFollowsTheSlotsVehiclesOrBrandsAndSkipsAVehicleWithoutItsRecord() {
        ActivityController<ReservationFormActivity> controller = openFormController();
        ReservationFormActivity form = controller.get();
        pickDay(form, day);
        Spinner vehicles = form.findViewById(R.id.spinVehicles);
        Spinner brands = form.findViewById(R.id.spinBrandBike);
        // One bike plus one more entry makes two. The brand spinner also holds two entries with
        // the single Honda brand.
        assertEquals(2, vehicles.getAdapter().getCount());
        assertEquals(2, brands.getAdapter().getCount());
        // A vehicle entry whose record is missing is left out.
        put("users/" + uid + "/vehicles/v9", 1L);
        assertEquals(2, vehicles.getAdapter().getCount());

        // After the form is paused, stopped and destroyed, new vehicles, brands and a closed slot
        // must leave both adapters and the toasts untouched.
        controller.pause().stop().destroy();
        put("vehicles/v2", map("brand", "Yamaha", "type", "Mio", "number", "B 5678 AB", "category", 1, "enabled", true));
        put("users/" + uid + "/vehicles/v2", 1L);
        put("brands/bike/Yamaha/Mio", true);
        put("workshops_slots/w1/" + day.getMillis(), map("enabled", false, "date", day.getMillis()));
        assertEquals(2, vehicles.getAdapter().getCount());
        assertEquals(2, brands.getAdapter().getCount());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFailedVehiclePhotoUploadClosesTheSavingProgressAndSaysSo() throws Exception {
        ReservationFormActivity form = openFormWithANewBikeAtItsGallery();
        Intent gallery = shadowOf(form).getNextStartedActivity();
        pickAndCrop(form, gallery, jpeg(form.getCacheDir(), "gallery.jpg", 400, 400));
        idle();
        // The photo to upload is gone before the upload (e.g. the cache was cleared).
        deleteResizedPhotos(form);
        click(form, R.id.tvAddBike);

        assertUploadFailureShown();
        // A failed upload must leave only v1 linked to the rider.
        assertEquals(1, ((Map<?, ?>) read("users/" + uid + "/vehicles")).size());
    }

    @Test
    public void okOnTheStorageRationaleGoesOnToThePhotoSourceAndCancelRefuses() {
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // With the rationale flag on, Dexter shows its explanation dialog before asking the
        // system.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(storage, true);
        ReservationFormActivity form = openForm();
        pickDay(form, day);
        times(form).get("10:00").performClick();
        click(form, R.id.btnNext);
        click(form, R.id.ivAddVehicle);

        click(form, R.id.rlPhotoVehicleBike);
        DexterActivity dexter = dexterStartedBy(form);
        // OK on the rationale must not toast. Granting through Dexter then opens the photo-source
        // dialog that holds rlGallery.
        answerRationale(DialogInterface.BUTTON_POSITIVE);
        assertNull(ShadowToast.getLatestToast());
        grantAsTheSystem(dexter, storage);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.rlGallery));
        ShadowDialog.getLatestDialog().dismiss();

        // The second attempt runs with the permission denied. Cancel on the rationale must produce
        // the refusal toast.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        click(form, R.id.rlPhotoVehicleBike);
        dexterStartedBy(form);
        answerRationale(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Tidak dapat mengirim foto karena tidak mendapatkan izin Penyimpanan", ShadowToast.getTextOfLatestToast());
    }

    // --- helpers ---

    private static String slot(int hour) {
        // Millis of that hour on 1 January 1970 in the JVM's default zone. Under UTC, slot(9) is
        // "32400000", that is 9 × 3,600,000.
        return String.valueOf(new DateTime(1970, 1, 1, hour, 0).getMillis());
    }

    /**
     * Takes alternating keys and values. An odd count throws at kv[i + 1], a non-String key throws
     * ClassCastException, and a repeated key keeps its last value.
     */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static void click(ReservationFormActivity form, int id) {
        form.findViewById(id).performClick();
        idle();
    }

    /** Chooses a day and time, opens the new-vehicle panel, fills the bike form and taps its
     *  photo, then the gallery source: the form has started the gallery. */
    private ReservationFormActivity openFormWithANewBikeAtItsGallery() throws Exception {
        // Granting storage first usually spares the Dexter screen. The check after the photo tap
        // covers the case where Dexter is started anyway.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ReservationFormActivity form = openForm();
        pickDay(form, day);
        times(form).get("10:00").performClick();
        click(form, R.id.btnNext);

        click(form, R.id.ivAddVehicle);
        ((TextView) form.findViewById(R.id.etNumberBike)).setText("B 777 ZZ");
        // Position 1 picks the first real entry of each spinner. Idling after each selection lets
        // anything posted by it run before the next spinner is set.
        for (int spinner : new int[] {R.id.spinBrandBike, R.id.spinTypeBike, R.id.spinYearBike}) {
            ((Spinner) form.findViewById(spinner)).setSelection(1);
            idle();
        }
        click(form, R.id.rlPhotoVehicleBike);
        Intent dexter = shadowOf(form).getNextStartedActivity();
        if (dexter != null) {
            // Builds the started activity by its class name, whatever it is, so that its
            // permission check can complete.
            Robolectric.buildActivity(Class.forName(dexter.getComponent().getClassName()).asSubclass(Activity.class), dexter).setup();
            idle();
        }
        // The photo-source dialog must be the latest dialog. Tapping rlGallery starts the gallery
        // that the callers then read.
        ShadowDialog.getLatestDialog().findViewById(R.id.rlGallery).performClick();
        return form;
    }

    private static String text(ReservationFormActivity form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    /** Taps the date field, picks the day in the picker and confirms with OK. */
    private static void pickDay(ReservationFormActivity form, DateTime d) {
        click(form, R.id.tvDate);
        // The date dialog is looked up by the "reservation" fragment tag under which the form
        // shows it.
        DatePickerDialog picker = (DatePickerDialog) form.getFragmentManager().findFragmentByTag("reservation");
        // Joda months run from 1 to 12 and the picker takes months counted from 0, so March (3) is
        // passed as 2.
        picker.onDayOfMonthSelected(d.getYear(), d.getMonthOfYear() - 1, d.getDayOfMonth());
        // The day only takes effect once the dialog's OK button is pressed. Idling then lets the
        // form load that day's slots.
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        idle();
    }

    /** The time buttons shown, by their label. */
    private static Map<String, TextView> times(ReservationFormActivity form) {
        Map<String, TextView> found = new HashMap<>();
        collect(form.findViewById(R.id.lilCanvasTimes), found);
        return found;
    }

    private static void collect(View v, Map<String, TextView> found) {
        // Searches the whole subtree of lilCanvasTimes depth first. Two buttons with the same
        // label would leave only the last one found.
        if (v.getId() == R.id.tvTime) {
            found.put(((TextView) v).getText().toString(), (TextView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), found);
            }
        }
    }
}

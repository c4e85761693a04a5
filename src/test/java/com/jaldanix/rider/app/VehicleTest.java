/*
 * Drives the vehicle list screen and the vehicle detail screen under Robolectric, seeding data
 * with put and checking it with read. Each test signs in, seeds vehicles or bike brands, builds
 * the activity, and calls idle after every interaction so the assertions see settled state. Small
 * helpers pair each view action with idle, seed a vehicle under both its record path and the
 * user's index, and fetch list rows by adapter position. The tests cover adding a bike with and
 * without a photo, switching between the car and bike forms, multi-select deletion, selection on
 * recycled cards, editing in the detail screen, and listeners that stop once the screen is
 * destroyed.
 */
package com.jaldanix.rider.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import com.jaldanix.rider.app.activities.VehicleActivity;
import com.jaldanix.rider.app.activities.VehicleDetailActivity;
import com.karumi.dexter.DexterActivity;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VehicleTest extends AppTestSupport {

    /**
     * Every view action here goes through this method or choose, so idle runs right after the
     * click and the following assertions see its result.
     */
    private static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * Selects by adapter position, not by shown text; the save assertions in the tests are what
     * tie positions such as brand 1 and type 2 to Honda and Vario.
     */
    private static void choose(Activity screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        idle();
    }

    /**
     * Seeds one enabled vehicle in two places: the record under vehicles/id and a marker under the
     * user's vehicles index. Only the number varies, so rows are told apart by it.
     */
    private static void storeVehicle(String uid, String id, String number) {
        Map<String, Object> vehicle = new HashMap<>();
        vehicle.put("brand", "Honda");
        vehicle.put("type", "Vario");
        vehicle.put("number", number);
        vehicle.put("year", "2015");
        vehicle.put("category", 1);
        vehicle.put("enabled", true);
        put("vehicles/" + id, vehicle);
        // The last test replaces this 1L with 2L only to make the index entry change.
        put("users/" + uid + "/vehicles/" + id, 1L);
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position with no laid-out holder, so this
     * throws unless the row is on screen. The four-card test raises the screen height for that
     * reason.
     */
    private static View row(VehicleActivity screen, int position) {
        return ((RecyclerView) screen.findViewById(R.id.rvVehicle))
                .findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void addBikeWithPhotoIsWrittenAndListed() throws Exception {
        String uid = signIn("rider@example.com", "secret123").getUid();
        put("brands/bike/Honda/Vario", true);
        put("brands/bike/Honda/Beat", true);
        // Granting storage up front lets the photo tap open the source dialog directly; the
        // rationale test below takes the other path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        VehicleActivity screen = Robolectric.buildActivity(VehicleActivity.class).setup().get();
        idle();
        // With no vehicles seeded, the empty state shows before anything is added.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lilVehicleEmpty).getVisibility());

        click(screen.findViewById(R.id.fabVehicle));
        ((EditText) screen.findViewById(R.id.etNumberBike)).setText("B 1234 XY");
        choose(screen, R.id.spinBrandBike, 1);
        choose(screen, R.id.spinTypeBike, 2);
        choose(screen, R.id.spinYearBike, 26);
        // The photo area opens a dialog whose gallery choice starts an activity; pickAndCrop then
        // feeds the generated JPEG back to the screen.
        click(screen.findViewById(R.id.rlPhotoVehicleBike));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rlGallery));
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        pickAndCrop(screen, gallery, jpeg(screen.getCacheDir(), "bike.jpg", 400, 200));
        ImageView shown = screen.findViewById(R.id.ivPhotoVehicleBike);
        // Polls up to 100 times at 100 ms, about 10 s at most, until the image view holds a
        // TransitionDrawable, idling each round so results posted to the main thread are
        // delivered.
        for (int i = 0; i < 100 && !(shown.getDrawable() instanceof TransitionDrawable); i++) {
            Thread.sleep(100); // Glide reads the photo off the main thread
            idle();
        }
        assertTrue(shown.getDrawable() instanceof TransitionDrawable);
        click(screen.findViewById(R.id.tvAddBike));

        // The new id is not known in advance, so it is taken from the single key under the user's
        // index and then used to read the record.
        Map<?, ?> mine = (Map<?, ?>) read("users/" + uid + "/vehicles");
        String id = (String) mine.keySet().iterator().next();
        Map<?, ?> stored = (Map<?, ?>) read("vehicles/" + id);
        assertEquals("B 1234 XY", stored.get("number"));
        assertEquals("Honda", stored.get("brand"));
        assertEquals("Vario", stored.get("type"));
        assertEquals("2015", stored.get("year"));
        assertEquals(1L, ((Number) stored.get("category")).longValue());
        assertEquals(true, stored.get("enabled"));
        // The image entry's key is not chosen by the test, so only the path prefix of the first
        // value is checked.
        String image = (String) ((Map<?, ?>) stored.get("images")).values().iterator().next();
        assertTrue(image, image.startsWith("vehicles/" + id + "/images/"));
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.rvVehicle)).getAdapter().getItemCount());
        assertEquals("B 1234 XY", ((TextView) row(screen, 0).findViewById(R.id.tvVehicleNumber)).getText().toString());

        // The next opening of the panel shows no photo, as it saves none.
        click(screen.findViewById(R.id.fabVehicle));
        // Reopening the panel must put the add-photo resource back in the photo view rather than
        // keep the previous bike's image.
        assertEquals(R.drawable.ic_add_vehicle_photo, shadowOf(shown.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theAddPanelOpensOnTheBikeFormAfterTheCarForm() {
        signIn("rider@example.com", "secret123");
        VehicleActivity screen = Robolectric.buildActivity(VehicleActivity.class).setup().get();
        idle();
        click(screen.findViewById(R.id.fabVehicle));
        // Switches the panel to the car form. Tapping the dim window then closes the panel, and
        // the next fab tap is expected to show the bike form again.
        click(screen.findViewById(R.id.tvVehicleCar));
        assertTrue(screen.findViewById(R.id.etNumberCar).isShown());
        click(screen.findViewById(R.id.rlDimWindow));
        click(screen.findViewById(R.id.fabVehicle));
        assertTrue(screen.findViewById(R.id.etNumberBike).isShown());
    }

    @Test
    public void selectedVehiclesAreDisabledAndLeaveTheList() {
        String uid = signIn("rider@example.com", "secret123").getUid();
        storeVehicle(uid, "v1", "B 1 AA");
        storeVehicle(uid, "v2", "B 2 BB");
        VehicleActivity screen = Robolectric.buildActivity(VehicleActivity.class).setup().get();
        idle();
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.rvVehicle)).getAdapter().getItemCount());

        // A long press starts selection with the first row; after that, a plain tap on another row
        // adds it, so the title counts "( 2 )".
        row(screen, 0).findViewById(R.id.rlList).performLongClick();
        idle();
        click(row(screen, 1).findViewById(R.id.rlList));
        assertEquals("( 2 )", ((TextView) screen.findViewById(R.id.tvSelectedTitle)).getText().toString());
        click(screen.findViewById(R.id.lilDelete));

        // Deletion keeps both records and only sets enabled to false, while the list drops them
        // and shows the empty state.
        assertEquals(false, read("vehicles/v1/enabled"));
        assertEquals(false, read("vehicles/v2/enabled"));
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.rvVehicle)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lilVehicleEmpty).getVisibility());
    }

    @Test
    @Config(qualifiers = "h1200dp") // all four cards on the screen
    public void selectionStaysWithItsVehicleWhenCardsAreRecycled() {
        // The h1200dp qualifier on this test makes the screen tall enough for all four cards to
        // have holders, which row and findViewHolderForAdapterPosition need.
        String uid = signIn("rider@example.com", "secret123").getUid();
        String[] numbers = {"B 1 AA", "B 2 BB", "B 3 CC", "B 4 DD"};
        for (int i = 0; i < numbers.length; i++) {
            storeVehicle(uid, "v" + (i + 1), numbers[i]);
        }
        VehicleActivity screen = Robolectric.buildActivity(VehicleActivity.class).setup().get();
        idle();
        RecyclerView list = screen.findViewById(R.id.rvVehicle);
        assertEquals(4, list.getAdapter().getItemCount());
        // The third vehicle stays unselected throughout, so its number is the one expected to
        // survive deletion.
        String kept = ((TextView) row(screen, 2).findViewById(R.id.tvVehicleNumber)).getText().toString();
        // Holders are kept rather than positions, because the test later rebinds one of them to
        // another vehicle.
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder last = list.findViewHolderForAdapterPosition(3);
        first.itemView.findViewById(R.id.rlList).performLongClick();
        idle();
        click(last.itemView.findViewById(R.id.rlList));

        // Scrolling hands the first selected card's holder to a vehicle that is not selected: it
        // shows it unselected, and a tap selects that vehicle too.
        list.getAdapter().bindViewHolder(first, 1);
        // After rebinding to position 1, the selection mark must follow the vehicle, not the
        // holder, while the title still counts the two selected vehicles.
        assertEquals(View.GONE, first.itemView.findViewById(R.id.rlSelected).getVisibility());
        assertEquals("( 2 )", ((TextView) screen.findViewById(R.id.tvSelectedTitle)).getText().toString());
        // The rebound holder now shows v2, so tapping it selects v2 as well, giving v1, v2 and v4.
        click(first.itemView.findViewById(R.id.rlList));
        assertEquals(View.VISIBLE, first.itemView.findViewById(R.id.rlSelected).getVisibility());
        assertEquals("( 3 )", ((TextView) screen.findViewById(R.id.tvSelectedTitle)).getText().toString());

        // Delete disables the three selected vehicles and clears the selection of every card.
        screen.findViewById(R.id.lilDelete).performClick();
        // These checks run before idle: the selection marks on both held cards are already cleared
        // by the click itself, while the enabled flags are read only after idle.
        assertEquals(View.GONE, first.itemView.findViewById(R.id.rlSelected).getVisibility());
        assertEquals(View.GONE, last.itemView.findViewById(R.id.rlSelected).getVisibility());
        idle();
        for (int i = 0; i < numbers.length; i++) {
            // The assertion message is each vehicle's number, and the expected "disabled" value is
            // true for every vehicle but kept. For example, v1, v2 and v4 read enabled false,
            // while v3 stays true.
            assertEquals(numbers[i], !numbers[i].equals(kept), !(Boolean) read("vehicles/v" + (i + 1) + "/enabled"));
        }
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(kept, ((TextView) row(screen, 0).findViewById(R.id.tvVehicleNumber)).getText().toString());
    }

    @Test
    public void vehicleOpensItsDetailWhereAnEditIsSaved() {
        String uid = signIn("rider@example.com", "secret123").getUid();
        storeVehicle(uid, "v1", "B 1 AA");
        VehicleActivity screen = Robolectric.buildActivity(VehicleActivity.class).setup().get();
        idle();
        click(row(screen, 0).findViewById(R.id.rlList));
        // The row tap starts the detail screen, and that intent is used to build the activity so
        // it receives the extras the list put in.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(VehicleDetailActivity.class.getName(), next.getComponent().getClassName());

        VehicleDetailActivity detail = Robolectric.buildActivity(VehicleDetailActivity.class, next).setup().get();
        idle();
        EditText number = detail.findViewById(R.id.etNumber);
        assertEquals("B 1 AA", number.getText().toString());
        assertEquals("2015", ((EditText) detail.findViewById(R.id.etYear)).getText().toString());
        number.setText("B 9 ZZ");
        // Saving writes the new number into the same record, shows the changes-done toast and
        // finishes the detail screen.
        click(detail.findViewById(R.id.tvSave));

        assertEquals("B 9 ZZ", read("vehicles/v1/number"));
        assertEquals(detail.getString(R.string.label_vehicle_detail_changes_done), ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void emptyNumberShowsMessageAndWritesNothing() {
        String uid = signIn("rider@example.com", "secret123").getUid();
        put("brands/bike/Honda/Vario", true);
        VehicleActivity screen = Robolectric.buildActivity(VehicleActivity.class).setup().get();
        idle();
        click(screen.findViewById(R.id.fabVehicle));
        choose(screen, R.id.spinBrandBike, 1);
        choose(screen, R.id.spinTypeBike, 1);
        choose(screen, R.id.spinYearBike, 26);
        // The number field is left empty while all three spinners are filled, so only the number
        // check can stop the save.
        click(screen.findViewById(R.id.tvAddBike));

        assertEquals(screen.getString(R.string.edit_empty_error),
                ((EditText) screen.findViewById(R.id.etNumberBike)).getError().toString());
        // Neither the user's index nor the vehicles path gets an entry when validation fails.
        assertNull(read("users/" + uid + "/vehicles"));
        assertNull(read("vehicles"));
    }

    @Test
    public void bikePhotoAfterTheRationaleAndAFailedUploadLeavesTheFormUsable() throws Exception {
        String uid = signIn("rider@example.com", "secret123").getUid();
        put("brands/bike/Honda/Vario", true);
        String storage = "android.permission.WRITE_EXTERNAL_STORAGE";
        // Robolectric reports that a rationale should be shown for storage, so the photo tap goes
        // through the permission rationale first.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(storage, true);
        VehicleActivity screen = Robolectric.buildActivity(VehicleActivity.class).setup().get();
        idle();
        click(screen.findViewById(R.id.fabVehicle));
        ((EditText) screen.findViewById(R.id.etNumberBike)).setText("B 1234 XY");
        choose(screen, R.id.spinBrandBike, 1);
        choose(screen, R.id.spinTypeBike, 1);
        choose(screen, R.id.spinYearBike, 26);

        // OK on the storage rationale goes on to the system prompt, and its grant to the photo source.
        click(screen.findViewById(R.id.rlPhotoVehicleBike));
        // dexterStartedBy, answerRationale and grantAsTheSystem step through the permission
        // request; no toast may appear after either step.
        DexterActivity dexter = dexterStartedBy(screen);
        answerRationale(DialogInterface.BUTTON_POSITIVE);
        assertNull(ShadowToast.getLatestToast());
        grantAsTheSystem(dexter, storage);
        assertNull(ShadowToast.getLatestToast());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rlGallery));
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        pickAndCrop(screen, gallery, jpeg(screen.getCacheDir(), "bike.jpg", 400, 200));

        // The photo is gone before the upload reads it: the upload fails, the dialog closes.
        deleteResizedPhotos(screen);
        click(screen.findViewById(R.id.tvAddBike));
        assertUploadFailureShown();
        assertNull(read("users/" + uid + "/vehicles"));
    }

    @Test
    public void aVehicleWithoutItsRecordIsSkippedAndTheClosedScreenStopsListening() {
        String uid = signIn("rider@example.com", "secret123").getUid();
        storeVehicle(uid, "v1", "B 1 AA");
        ActivityController<VehicleActivity> controller = Robolectric.buildActivity(VehicleActivity.class).setup();
        idle();
        RecyclerView.Adapter<?> adapter = ((RecyclerView) controller.get().findViewById(R.id.rvVehicle)).getAdapter();
        assertEquals(1, adapter.getItemCount());

        // The record is deleted, then its entry under the user changes.
        put("vehicles/v1", null);
        put("users/" + uid + "/vehicles/v1", 2L);
        assertEquals(1, adapter.getItemCount());

        // After pause, stop and destroy, a newly stored vehicle must not reach the adapter, which
        // shows the screen's listeners were removed.
        controller.pause().stop().destroy();
        storeVehicle(uid, "v2", "B 2 BB");
        assertEquals(1, adapter.getItemCount());
    }
}

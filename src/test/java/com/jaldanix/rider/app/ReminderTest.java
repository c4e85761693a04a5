/*
 * Covers the reminder screen. It lists licence expiry dates kept under the user record and
 * registration and tax dates kept on the user's vehicles, and lets the rider add, change and
 * delete them. Tests seed data, open the screen, open the form with the floating button, pick a
 * licence type or the vehicle tab, set dates through the picker and save. They then read the
 * database and the list rows. Further tests cover selection and deletion with recycled holders,
 * validation errors, row text contrast, sending a signed-out user to onboarding, and a destroyed
 * screen ignoring new data.
 */
package com.jaldanix.rider.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import com.jaldanix.rider.app.activities.OnBoardingActivity;
import com.jaldanix.rider.app.activities.ReminderActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import java.util.HashMap;
import java.util.Map;
import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest extends AppTestSupport {

    /**
     * Every tap in this class goes through here, so the same idle step always follows performClick
     * before the test reads any state.
     */
    private static void click(View view) {
        view.performClick();
        idle();
    }

    /** Opens the picker from its field, taps the day that many days ahead and OK. */
    private static long pickDate(ReminderActivity screen, int field, String tag, int daysAhead) {
        click(screen.findViewById(field));
        DatePickerDialog picker = (DatePickerDialog) screen.getFragmentManager().findFragmentByTag(tag);
        DateTime day = new DateTime().plusDays(daysAhead);
        // Joda months start at 1 and the picker's at 0, hence the minus one. For a day in March
        // the picker gets 2.
        picker.onDayOfMonthSelected(day.getYear(), day.getMonthOfYear() - 1, day.getDayOfMonth());
        click(picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok));
        // Returns the final moment of the chosen day, 23:59:59.059 local time, as the exact value
        // the screen is expected to save. With 40 days ahead, that is the end of the day forty
        // days from now.
        return day.withTime(23, 59, 59, 59).getMillis();
    }

    /**
     * Writes a vehicle record and links it to the user under users/<uid>/vehicles. A null
     * regExpire leaves the registration date unset for the form to fill; a value makes the vehicle
     * show up as an existing registration reminder.
     */
    private static void storeBike(String uid, String id, Long regExpire) {
        Map<String, Object> vehicle = new HashMap<>();
        vehicle.put("brand", "Honda");
        vehicle.put("type", "Vario");
        vehicle.put("number", "B 1 AA");
        vehicle.put("category", 1);
        vehicle.put("enabled", true);
        vehicle.put("reg_expire_date", regExpire);
        put("vehicles/" + id, vehicle);
        put("users/" + uid + "/vehicles/" + id, 1L);
    }

    /**
     * Builds the activity with setup and idles once, so the initial data load is applied before
     * the test looks at the screen.
     */
    private static ReminderActivity open() {
        ReminderActivity screen = Robolectric.buildActivity(ReminderActivity.class).setup().get();
        idle();
        return screen;
    }

    private static RecyclerView list(ReminderActivity screen) {
        return screen.findViewById(R.id.rvReminder);
    }

    /**
     * Reads a text from the holder at an adapter position. findViewHolderForAdapterPosition gives
     * null for a row that is not laid out, so this then throws.
     */
    private static String rowText(ReminderActivity screen, int position, int id) {
        return ((TextView) list(screen).findViewHolderForAdapterPosition(position).itemView.findViewById(id))
                .getText().toString();
    }

    @Test
    public void licenceDateIsSetThenChangedAndListedWithDaysLeft() {
        String uid = signIn("rider@example.com", "secret123").getUid();
        put("users/" + uid + "/name", "Budi");
        ReminderActivity screen = open();
        // A user with a name but no stored dates shows the empty state.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lilReminderEmpty).getVisibility());

        click(screen.findViewById(R.id.fabReminder));
        // rB1 picks the SIM B1 licence type, which becomes the key under license_expire_date.
        click(screen.findViewById(R.id.rB1));
        long first = pickDate(screen, R.id.tvDateSIM, "SIM", 40);
        click(screen.findViewById(R.id.tvSave));
        assertEquals(first, read("users/" + uid + "/license_expire_date/SIM B1"));

        click(screen.findViewById(R.id.fabReminder));
        click(screen.findViewById(R.id.rB1));
        // Saving the same type again overwrites that key, so the list ends with one row carrying
        // the newer date.
        long changed = pickDate(screen, R.id.tvDateSIM, "SIM", 20);
        click(screen.findViewById(R.id.tvSave));
        assertEquals(changed, read("users/" + uid + "/license_expire_date/SIM B1"));

        assertEquals(1, list(screen).getAdapter().getItemCount());
        assertEquals("SIM B1", rowText(screen, 0, R.id.tvTitleType));
        // A licence row shows the user's name in the field that vehicle rows use for the number.
        assertEquals("Budi", rowText(screen, 0, R.id.tvVehicleNumber));
        // Days left count from now to the picked day: a date picked 20 days ahead shows 20.
        assertEquals("20", rowText(screen, 0, R.id.tvDayLeft));
    }

    @Test
    public void vehicleRegistrationAndTaxDatesAreWrittenAndListed() {
        String uid = signIn("rider@example.com", "secret123").getUid();
        storeBike(uid, "v1", null);
        ReminderActivity screen = open();

        click(screen.findViewById(R.id.fabReminder));
        click(screen.findViewById(R.id.lilVehicle));
        ((Spinner) screen.findViewById(R.id.spinVehiclesBike)).setSelection(1);
        idle();
        long reg = pickDate(screen, R.id.tvDateSTNKBike, "STNK", 10);
        // Registration and tax have separate pickers, tagged STNK and TAX.
        long tax = pickDate(screen, R.id.tvDateTaxBike, "TAX", 100);
        click(screen.findViewById(R.id.tvSave));

        assertEquals(reg, read("vehicles/v1/reg_expire_date"));
        assertEquals(tax, read("vehicles/v1/tax_expire_date"));
        // One vehicle yields two rows: the 10-day registration row first and the 100-day tax row
        // second.
        assertEquals(2, list(screen).getAdapter().getItemCount());
        assertEquals("STNK", rowText(screen, 0, R.id.tvTitleType));
        assertEquals("Honda Vario", rowText(screen, 0, R.id.tvBrandType));
        assertEquals("10", rowText(screen, 0, R.id.tvDayLeft));
        assertEquals(screen.getString(R.string.label_reminder_tax), rowText(screen, 1, R.id.tvTitleType));
    }

    @Test
    public void activeAndExpiredReminderTextsReadOnTheirBlocksAndOnWhite() {
        String uid = signIn("rider@example.com", "secret123").getUid();
        put("users/" + uid + "/name", "Budi");
        put("users/" + uid + "/license_expire_date/SIM A", new DateTime().plusDays(30).getMillis());
        // One licence is still active and one expired three days ago, so both row styles are on
        // screen.
        put("users/" + uid + "/license_expire_date/SIM C", new DateTime().minusDays(3).getMillis());
        ReminderActivity screen = open();
        for (int position = 0; position < 2; position++) {
            View row = list(screen).findViewHolderForAdapterPosition(position).itemView;
            for (int id : new int[] {R.id.tvDayLeft, R.id.tvDayLeftSuffix, R.id.tvTitleType}) {
                // 4.5 is the WCAG AA minimum contrast ratio for normal-size text. Every checked
                // text on both rows must reach it against what lies behind it.
                assertTrue(contrastBehind((TextView) row.findViewById(id)) >= 4.5);
            }
        }
    }

    @Test
    public void everyOpeningOfTheFormShowsTheMotorcycleFields() {
        storeBike(signIn("rider@example.com", "secret123").getUid(), "v1", null);
        ReminderActivity screen = open();
        // Opens the form, switches to the vehicle tab and closes it twice. A form that kept state
        // from the first round would fail on the second.
        for (int opening = 0; opening < 2; opening++) {
            click(screen.findViewById(R.id.fabReminder));
            click(screen.findViewById(R.id.lilVehicle));
            assertTrue(screen.findViewById(R.id.spinVehiclesBike).isShown());
            // Tapping the dim area closes the form.
            click(screen.findViewById(R.id.rlDimWindow));
        }
    }

    @Test
    public void selectedRemindersAreDeleted() {
        String uid = signIn("rider@example.com", "secret123").getUid();
        put("users/" + uid + "/license_expire_date/SIM A", new DateTime().plusDays(30).getMillis());
        storeBike(uid, "v1", new DateTime().plusDays(5).getMillis());
        ReminderActivity screen = open();
        assertEquals(2, list(screen).getAdapter().getItemCount());

        // A long press starts selection with row 0. The tap on row 1 then adds a second reminder,
        // giving a count of two.
        list(screen).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlList).performLongClick();
        idle();
        click(list(screen).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rlList));
        assertEquals("( 2 )", ((TextView) screen.findViewById(R.id.tvSelectedTitle)).getText().toString());
        // Delete removes the licence key from the user and the registration date from the vehicle.
        // That leaves an empty list and the empty state.
        click(screen.findViewById(R.id.lilDelete));

        assertNull(read("users/" + uid + "/license_expire_date/SIM A"));
        assertNull(read("vehicles/v1/reg_expire_date"));
        assertEquals(0, list(screen).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lilReminderEmpty).getVisibility());
    }

    @Test
    @Config(qualifiers = "h1200dp") // all four cards on the screen
    public void selectionStaysWithItsReminderWhenCardsAreRecycled() {
        String uid = signIn("rider@example.com", "secret123").getUid();
        put("users/" + uid + "/license_expire_date/SIM A", new DateTime().plusDays(30).getMillis());
        put("users/" + uid + "/license_expire_date/SIM B1", new DateTime().plusDays(40).getMillis());
        put("users/" + uid + "/license_expire_date/SIM C", new DateTime().plusDays(50).getMillis());
        storeBike(uid, "v1", new DateTime().plusDays(5).getMillis());
        ReminderActivity screen = open();
        assertEquals(4, list(screen).getAdapter().getItemCount());
        // Remembers the text at position 2, the only reminder never selected, to check later that
        // it is the one that survives.
        String kept = rowText(screen, 2, R.id.tvTitleType);
        RecyclerView.ViewHolder first = list(screen).findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder last = list(screen).findViewHolderForAdapterPosition(3);
        first.itemView.findViewById(R.id.rlList).performLongClick();
        idle();
        click(last.itemView.findViewById(R.id.rlList));

        // Scrolling hands the first selected card's holder to a reminder that is not selected: it
        // shows it unselected, and a tap selects that reminder too.
        list(screen).getAdapter().bindViewHolder(first, 1);
        // Holder 0 rebound to position 1 must drop the selected overlay, and the count of two must
        // not change.
        assertEquals(View.GONE, first.itemView.findViewById(R.id.rlSelected).getVisibility());
        assertEquals("( 2 )", ((TextView) screen.findViewById(R.id.tvSelectedTitle)).getText().toString());
        // A tap on the rebound holder selects the reminder at position 1, raising the count to
        // three.
        click(first.itemView.findViewById(R.id.rlList));
        assertEquals(View.VISIBLE, first.itemView.findViewById(R.id.rlSelected).getVisibility());
        assertEquals("( 3 )", ((TextView) screen.findViewById(R.id.tvSelectedTitle)).getText().toString());

        // Delete clears the three selected reminders and the selection of every card.
        screen.findViewById(R.id.lilDelete).performClick();
        // The overlays clear on the click itself, before idle delivers the database removal.
        assertEquals(View.GONE, first.itemView.findViewById(R.id.rlSelected).getVisibility());
        assertEquals(View.GONE, last.itemView.findViewById(R.id.rlSelected).getVisibility());
        idle();
        assertEquals(1, list(screen).getAdapter().getItemCount());
        assertEquals(kept, rowText(screen, 0, R.id.tvTitleType));
        // Counts the seeded dates still stored among the four. Exactly one must remain, matching
        // the single kept row.
        int left = 0;
        for (String licence : new String[] {"SIM A", "SIM B1", "SIM C"}) {
            left += read("users/" + uid + "/license_expire_date/" + licence) == null ? 0 : 1;
        }
        left += read("vehicles/v1/reg_expire_date") == null ? 0 : 1;
        assertEquals(1, left);
    }

    @Test
    public void emptyDateShowsMessageAndWritesNothing() {
        String uid = signIn("rider@example.com", "secret123").getUid();
        ReminderActivity screen = open();
        click(screen.findViewById(R.id.fabReminder));
        // rA picks a licence type but no date is set, so saving must flag the date field and write
        // nothing under license_expire_date.
        click(screen.findViewById(R.id.rA));
        click(screen.findViewById(R.id.tvSave));

        assertEquals(screen.getString(R.string.edit_empty_error),
                ((TextView) screen.findViewById(R.id.tvDateSIM)).getError().toString());
        assertNull(read("users/" + uid + "/license_expire_date"));
    }

    @Test
    public void withoutUserTheScreenSendsToOnBoarding() {
        ReminderActivity screen = Robolectric.buildActivity(ReminderActivity.class).setup().get();
        // Without signIn the screen starts onboarding and finishes itself during setup, with no
        // idle needed.
        assertEquals(OnBoardingActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void licenceWithoutATypeShowsMessageAndWritesNothing() {
        String uid = signIn("rider@example.com", "secret123").getUid();
        ReminderActivity screen = open();
        click(screen.findViewById(R.id.fabReminder));
        // Here a date is picked but no type radio is chosen, so the type field carries the error
        // instead.
        pickDate(screen, R.id.tvDateSIM, "SIM", 40);
        click(screen.findViewById(R.id.tvSave));

        assertEquals(screen.getString(R.string.edit_empty_error),
                ((TextView) screen.findViewById(R.id.tvTypeSIM)).getError().toString());
        assertNull(read("users/" + uid + "/license_expire_date"));
    }

    @Test
    public void aVehicleWithoutItsRecordIsSkippedAndTheClosedScreenStopsListening() {
        String uid = signIn("rider@example.com", "secret123").getUid();
        // gone is linked to the user but has no vehicle record. It must be skipped, leaving v1's
        // single registration row.
        put("users/" + uid + "/vehicles/gone", 1L);
        storeBike(uid, "v1", new DateTime().plusDays(5).getMillis());
        ActivityController<ReminderActivity> controller = Robolectric.buildActivity(ReminderActivity.class).setup();
        idle();
        RecyclerView.Adapter<?> adapter = list(controller.get()).getAdapter();
        assertEquals(1, adapter.getItemCount());
        // Changing the link value of the missing vehicle still adds no row.
        put("users/" + uid + "/vehicles/gone", 2L);
        assertEquals(1, adapter.getItemCount());

        controller.pause().stop().destroy();
        // After destroy, a new licence date and a new vehicle would each add a row on an open
        // screen. The unchanged count shows the closed screen ignores them.
        put("users/" + uid + "/license_expire_date/SIM A", new DateTime().plusDays(30).getMillis());
        storeBike(uid, "v2", new DateTime().plusDays(9).getMillis());
        assertEquals(1, adapter.getItemCount());
    }
}

/*
 * Checks how the app turns stored expiry dates into alarms when the boot-completed broadcast
 * arrives, and what it posts when one of those alarms fires. seedUser signs in and writes a
 * licence date and two vehicles under that user, boot sends the broadcast, and the tests read the
 * alarm and notification state that Robolectric's shadows keep. Each alarm is found by its
 * PendingIntent request code, which is the hash of a key such as "SIM A" or "v1_REG", and the
 * extras of its saved Intent carry what the receiver shows later. The fields simDue, regDue and
 * uid are filled by seedUser and read by the assertions, so seedUser must run first in any test
 * that uses them.
 */
package com.jaldanix.rider.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import com.jaldanix.rider.app.data.DatabaseWriter;
import com.jaldanix.rider.app.activities.ReminderActivity;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** The expiry reminders: alarms set at boot from the stored dates, and what a fired alarm shows. */
@RunWith(RobolectricTestRunner.class)
public class SchedulingTest extends AppTestSupport {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    private long simDue;
    private long regDue;
    private String uid;

    @Test
    public void bootSetsAnAlarmAWeekBeforeEachComingExpiryWithTheReceiverExtras() {
        seedUser();
        // Taken before boot so that an alarm whose week-before time has already passed, and is
        // therefore set for now, still lands at or after this value.
        long before = System.currentTimeMillis();
        boot();
        List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        // Two alarms, for the licence and for v1's registration; v1's expired tax date and the
        // disabled v2 produce none.
        assertEquals(2, scheduled.size());

        ScheduledAlarm simAlarm = alarmFor("SIM A", scheduled);
        Intent sim = extrasOf(simAlarm);
        // The licence is due in 20 days, so its alarm is 13 days ahead: simDue minus 7 ×
        // 86,400,000.
        assertEquals(simDue - 7 * DAY, simAlarm.triggerAtTime);
        assertEquals("SIM A".hashCode(), sim.getIntExtra("id", 0));
        assertEquals(simDue, sim.getLongExtra("dueDate", 0));
        assertEquals(false, sim.getBooleanExtra("isVehicle", true));

        // due in 3 days: the week before has passed, so the alarm is due now
        ScheduledAlarm regAlarm = alarmFor("v1_REG", scheduled);
        Intent reg = extrasOf(regAlarm);
        assertTrue(regAlarm.triggerAtTime >= before);
        assertEquals("STNK", reg.getStringExtra("licenseType"));
        assertEquals("Honda Vario", reg.getStringExtra("vehicleName"));
        assertEquals(true, reg.getBooleanExtra("isVehicle", false));
        assertEquals(regDue, reg.getLongExtra("dueDate", 0));
    }

    @Test
    public void bootWithoutSignedInUserSetsNoAlarm() {
        boot();
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void secondBootDropsTheAlarmOfAClearedLicence() {
        seedUser();
        boot();
        // After this, the second boot must leave exactly one alarm: the licence's alarm is gone
        // and v1's registration alarm is not set twice.
        DatabaseWriter.clearSimExpireDate(uid, "SIM A");
        idle();
        boot();
        List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals("v1_REG".hashCode(), extrasOf(scheduled.get(0)).getIntExtra("id", 0));
    }

    @Test
    public void firedAlarmPostsTheReminderThatOpensRemindersAndIsRemoved() throws Exception {
        seedUser();
        boot();
        // Sending the alarm's PendingIntent stands for the alarm going off.
        alarmFor("v1_REG", shadowOf(alarms).getScheduledAlarms()).operation.send();
        idle();

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getNotification("v1_REG".hashCode());
        String text = shown.extras.getCharSequence("android.text").toString();
        assertTrue(text, text.startsWith("3 hari lagi") && text.contains("STNK Honda Vario"));
        assertEquals(ReminderActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        // The count falls from two to one, so handling the fired alarm removes it from the
        // schedule.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }

    /** A licence due in 20 days; vehicle v1 (registration in 3 days, tax expired); disabled v2. */
    private void seedUser() {
        uid = signIn("rider@example.com", "secret123").getUid();
        simDue = new DateTime().plusDays(20).getMillis();
        // The extra hour keeps the whole-day count at 3 while the test runs, which the
        // notification text checks.
        regDue = new DateTime().plusDays(3).plusHours(1).getMillis();
        put("users/" + uid + "/license_expire_date/SIM A", simDue);
        put("users/" + uid + "/vehicles/v1", 1L);
        put("users/" + uid + "/vehicles/v2", 1L);
        // The tax date lies two days in the past, so it must not get an alarm.
        put("vehicles/v1", vehicle(true, regDue, System.currentTimeMillis() - 2 * DAY));
        // Disabled, so neither of its dates gets an alarm even though both are in the future.
        put("vehicles/v2", vehicle(false, regDue, regDue));
    }

    private static Map<String, Object> vehicle(boolean enabled, long regExpire, long taxExpire) {
        Map<String, Object> vehicle = new HashMap<>();
        vehicle.put("brand", "Honda");
        vehicle.put("type", "Vario");
        vehicle.put("enabled", enabled);
        vehicle.put("reg_expire_date", regExpire);
        vehicle.put("tax_expire_date", taxExpire);
        return vehicle;
    }

    private void boot() {
        // setPackage limits the broadcast to this app's own receivers.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        idle();
    }

    private static ScheduledAlarm alarmFor(String key, List<ScheduledAlarm> scheduled) {
        for (ScheduledAlarm alarm : scheduled) {
            // The key's hashCode is the request code, and the assertions show the same value as
            // the "id" extra and the notification id.
            if (shadowOf(alarm.operation).getRequestCode() == key.hashCode()) {
                return alarm;
            }
        }
        // A missing alarm fails the test with the key in the message, instead of a null pointer
        // later.
        throw new AssertionError("no alarm for " + key);
    }

    private static Intent extrasOf(ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent();
    }
}

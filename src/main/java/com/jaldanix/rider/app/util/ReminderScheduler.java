package com.jaldanix.rider.app.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.jaldanix.rider.app.R;
import com.jaldanix.rider.app.data.DatabaseRefs;
import com.jaldanix.rider.app.models.PrefReminderModel;
import com.jaldanix.rider.app.models.firebase.VehicleRecord;
import com.jaldanix.rider.app.services.ReminderBroadcastReceiver;

import org.joda.time.DateTime;

/**
 * Sets the expiry reminders as alarms that fire ReminderBroadcastReceiver. Each scheduled reminder
 * is also kept in shared preferences ("reminders", key = the alarm id, value = the
 * PrefReminderModel as JSON), so that all of them can be cancelled before they are set again.
 * The alarm id is the hash of the key ReminderActivity lists the reminder under: the licence name
 * ("SIM A") or the vehicle id plus "_REG" / "_TAX".
 */
public class ReminderScheduler {
    private static final String PREFERENCES = "reminders";
    // the alarm goes off this long before the due date, at the due date's time of day
    private static final long ALARM_BEFORE_DUE = 7L * 24 * 60 * 60 * 1000;

    private Context context;
    private AlarmManager alarmManager;
    private SharedPreferences preferences;
    private Gson gson = new Gson();

    public ReminderScheduler(Context context) {
        // The application context is used because it is kept for the PendingIntents and the
        // asynchronous callbacks, which can outlive the caller.
        this.context = context.getApplicationContext();
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Cancels every stored reminder, then reads the signed-in user's licence expiry dates
     * (users/{uid}/license_expire_date) and the registration and tax expiry dates of the user's
     * enabled vehicles, and sets one alarm for each. The reads are asynchronous; the alarms are
     * set as the data arrives.
     */
    public void rescheduleAll() {
        // Keys are alarm ids written with String.valueOf, possibly negative since they are hash
        // codes. Any non-numeric key in this file would throw here.
        for (String id : preferences.getAll().keySet()) {
            alarmManager.cancel(createPendingIntent(Integer.parseInt(id), null));
        }
        // The file is cleared only after the loop has read the ids. apply changes the in-memory
        // values at once, so puts from the callbacks below land after the clear.
        preferences.edit().clear().apply();

        // Needs a signed-in user. With none, getCurrentUser() is null and this throws.
        String userId = FirebaseAuth.getInstance().getCurrentUser().getUid();

        // The licence and vehicle reads are independent and may finish in either order. A
        // cancelled read sets no alarms for its part.
        DatabaseRefs.getUserLicenseExpireRef(userId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot licence : dataSnapshot.getChildren()) {
                    Long expire = licence.getValue(Long.class);
                    if (expire != null) {
                        // The licence name serves both as the alarm key and as the licence type.
                        addReminder(licence.getKey(), new PrefReminderModel(false, licence.getKey(), expire, alarmDateFor(expire)));
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {}
        });

        DatabaseRefs.getUserVehiclesRef(userId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot vehicle : dataSnapshot.getChildren()) {
                    // This makes one further read per vehicle id listed under the user.
                    DatabaseRefs.getVehicleRef(vehicle.getKey()).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            VehicleRecord vehicleRecord = dataSnapshot.getValue(VehicleRecord.class);
                            // as in ReminderActivity, disabled vehicles get no reminders
                            if (vehicleRecord == null || !Boolean.TRUE.equals(vehicleRecord.getEnabled())) {
                                return;
                            }
                            String vehicleName = vehicleRecord.getBrand() + " " + vehicleRecord.getType();
                            Long regExpire = vehicleRecord.getReg_expire_date();
                            if (regExpire != null) {
                                // The suffixes give a vehicle's two dates different keys, and so
                                // different alarm ids.
                                addReminder(dataSnapshot.getKey() + "_REG", new PrefReminderModel(true,
                                        context.getString(R.string.label_reminder_stnk), vehicleName, regExpire, alarmDateFor(regExpire)));
                            }
                            Long taxExpire = vehicleRecord.getTax_expire_date();
                            if (taxExpire != null) {
                                addReminder(dataSnapshot.getKey() + "_TAX", new PrefReminderModel(true,
                                        context.getString(R.string.label_reminder_tax), vehicleName, taxExpire, alarmDateFor(taxExpire)));
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {}
                    });
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {}
        });
    }

    /**
     * Cancels the alarm with this id and forgets it.
     */
    public void removeReminder(int id) {
        alarmManager.cancel(createPendingIntent(id, null));
        preferences.edit().remove(String.valueOf(id)).apply();
    }

    /**
     * A due date before today gets no alarm. Otherwise the alarm is set for a week before the due
     * date, or now when that moment has already passed.
     */
    private void addReminder(String key, PrefReminderModel reminder) {
        // Start of today is taken in the default time zone. A due date earlier today still gets an
        // alarm, which alarmDateFor sets to now.
        if (reminder.getDueDate() < new DateTime().withTimeAtStartOfDay().getMillis()) {
            return;
        }
        // The same key always gives the same id, so scheduling it again replaces both the alarm
        // and the stored entry.
        int id = key.hashCode();
        alarmManager.set(AlarmManager.RTC_WAKEUP, reminder.getAlarmDate(), createPendingIntent(id, reminder));
        preferences.edit().putString(String.valueOf(id), gson.toJson(reminder)).apply();
    }

    private Long alarmDateFor(Long dueDate) {
        // Example: a due date 30 days away gives an alarm in 23 days. One 3 days away gives an
        // alarm now.
        return Math.max(dueDate - ALARM_BEFORE_DUE, System.currentTimeMillis());
    }

    /**
     * The extras are the ones ReminderBroadcastReceiver reads. A PendingIntent is matched by its
     * request code and Intent target, not by extras, so cancelling needs no reminder.
     */
    private PendingIntent createPendingIntent(int id, PrefReminderModel reminder) {
        Intent intent = new Intent(context, ReminderBroadcastReceiver.class);
        if (reminder != null) {
            intent.putExtra("id", id);
            intent.putExtra("dueDate", reminder.getDueDate().longValue());
            intent.putExtra("licenseType", reminder.getLicenseType());
            intent.putExtra("isVehicle", reminder.isVehicle());
            intent.putExtra("vehicleName", reminder.getVehicleName());
        }
        // FLAG_UPDATE_CURRENT puts the new extras into an existing PendingIntent with the same id.
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}

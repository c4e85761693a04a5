/*
 * Broadcast receiver that turns a scheduled reminder intent into a notification. onReceive runs
 * three steps in order. readExtras copies the intent's extras into fields and composes the title
 * and message. showReminderNotification posts them and asks ReminderScheduler to remove that
 * reminder, and completeWakefulIntent ends the wakeful handling of the broadcast. The fields only
 * carry data between the two private methods within one onReceive call, so readExtras must run
 * first.
 */
package com.jaldanix.rider.app.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.jaldanix.rider.app.R;
import com.jaldanix.rider.app.activities.ReminderActivity;
import com.jaldanix.rider.app.models.DatePickerHelper;
import com.jaldanix.rider.app.util.ReminderScheduler;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class ReminderBroadcastReceiver extends WakefulBroadcastReceiver {

    private int notificationId;
    private Long dueDate;
    private String licenseType;
    private String vehicleName;
    private boolean isVehicle;
    private String title;
    private String message;

    @Override
    public void onReceive(Context context, Intent intent) {

        readExtras(context, intent);

        //show notification
        showReminderNotification(context);

        //complete the receiver task
        completeWakefulIntent(intent);

    }

    private void readExtras(Context context, Intent intent){
        // Missing extras fall back to id 0, due date 0 and isVehicle false, while the license type
        // and vehicle name may be null.
        notificationId = intent.getIntExtra("id", 0);
        dueDate = intent.getLongExtra("dueDate", 0);
        licenseType = intent.getStringExtra("licenseType");
        isVehicle = intent.getBooleanExtra("isVehicle", false);
        vehicleName = intent.getStringExtra("vehicleName");

        title = "Jaldanix Reminder";

        // Without a license type the reminder is a service reminder that names the vehicle and the
        // due date.
        if(licenseType == null){
            message = String.format(context.getString
                    (R.string.notification_reminder_service), vehicleName,
                    DatePickerHelper.formatDate(dueDate, "EEEEE, dd MMMM yyyy"));
        }
        else {
            DateTime now = new DateTime();
            DateTime due = new DateTime(dueDate);
            // The vehicle name is appended to the license type, with a leading space, only when
            // isVehicle is true; otherwise just the license type is shown.
            vehicleName = isVehicle
                    ? " " + vehicleName
                    : "";

            // Both ends are truncated to the start of their day, so the count is in calendar days
            // whatever the hour. For example, now at 23:00 on the 10th and a due time of 01:00 on
            // the 12th give 2.
            int daysRemaining = Days
                    .daysBetween(now.withTimeAtStartOfDay(),
                            due.withTimeAtStartOfDay()).getDays();

            // More than one day shows the count, exactly one uses the tomorrow text, and zero or a
            // past due date (a negative count) uses the today text.
            if (daysRemaining > 1) {
                message = String.format(context.getString
                        (R.string.notification_reminder_days_left),
                        String.valueOf(daysRemaining),
                        DatePickerHelper.formatDate(dueDate, "EEEEE, dd MMMM yyyy"),
                        licenseType + vehicleName);
            } else if (daysRemaining == 1) {
                message =
                        String.format(context.getString(R.string.notification_reminder_tomorrow),
                                DatePickerHelper.formatDate(dueDate, "EEEEE, dd MMMM yyyy"),
                                licenseType + vehicleName);
            } else {
                message =
                        String.format(context.getString(R.string.notification_reminder_today),
                                DatePickerHelper.formatDate(dueDate, "EEEEE, dd MMMM yyyy"),
                                licenseType + vehicleName);
            }
        }
    }

    private void showReminderNotification(Context context){

        Intent intent = new Intent(context, ReminderActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT means every reminder notification shares one
        // PendingIntent that opens ReminderActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // DEFAULT_ALL applies the default sound, vibration and lights.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_notification_out)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(message))
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting under the reminder's own id means a reminder with the same id replaces its
        // earlier notification.
        notificationManager.notify(notificationId, notificationBuilder.build());


        // remove the delivered reminder
        ReminderScheduler scheduler = new ReminderScheduler(context);
        scheduler.removeReminder(notificationId);
    }
}

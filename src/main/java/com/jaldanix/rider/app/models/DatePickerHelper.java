/*
 * Builds a date picker dialog whose selectable range depends on which screen class created it, and
 * shows that dialog on an activity. It also offers static Joda-Time helpers for epoch-millisecond
 * values. The constructor fixes the bounds once, so showPicker only displays the prepared dialog.
 * formatDate prints an instant in the device's default zone, and daysFromNow counts whole days
 * until a due instant.
 */
package com.jaldanix.rider.app.models;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.jaldanix.rider.app.R;
import com.jaldanix.rider.app.activities.ChatSelectActivity;
import com.jaldanix.rider.app.activities.ProfileActivity;
import com.jaldanix.rider.app.activities.ReminderActivity;
import com.jaldanix.rider.app.activities.ReservationFormActivity;
import com.jaldanix.rider.app.fragments.ReservationFragment;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DatePickerHelper {
    private Context context;
    private DatePickerDialog datePicker;
    private int profileDayOffset = -1;
    private int reservationDayOffset = 1;
    private int reservationEndOffset = 30;
    private int reminderDayOffset = 1;
    SimpleDateFormat dateFormat;
    String today;

    public DatePickerHelper(Context context, final Class sourceClass, DatePickerDialog.OnDateSetListener callback) {
        this.context = context;
        final Calendar calendar = Calendar.getInstance();
        // The dialog opens on today's date; Calendar.MONTH is zero-based, which is what the dialog
        // expects.
        datePicker = DatePickerDialog.newInstance(callback, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        // Separate calendars keep the minimum and maximum offsets from adding onto each other. A
        // sourceClass that matches no branch gets no bounds at all.
        final Calendar minCal = Calendar.getInstance();
        final Calendar maxCal = Calendar.getInstance();

        if (sourceClass.equals(ReminderActivity.class)) {
            minCal.add(Calendar.DAY_OF_MONTH, reminderDayOffset);
            // set minimum date to tomorrow
            datePicker.setMinDate(minCal);
            datePicker.showYearPickerFirst(true);
        } else if (sourceClass.equals(ReservationFormActivity.class) ||
                sourceClass.equals(ReservationFragment.class) ||
                sourceClass.equals(ChatSelectActivity.class)) {
            // from tomorrow up to 30 days from now
            minCal.add(Calendar.DAY_OF_MONTH, reservationDayOffset);
            datePicker.setMinDate(minCal);
            // A picker opened on day D lets reservation screens choose from D+1 through D+30.
            maxCal.add(Calendar.DAY_OF_MONTH, reservationEndOffset);
            datePicker.setMaxDate(maxCal);
        } else if (sourceClass.equals(ProfileActivity.class)) {
            // set maximum date to 1 day ago
            maxCal.add(Calendar.DAY_OF_MONTH, profileDayOffset);
            datePicker.setMaxDate(maxCal);
            datePicker.showYearPickerFirst(true);
        }
        datePicker.setAccentColor(ContextCompat.getColor(context, R.color.colorPrimary));
        // today holds the construction day as yyyy-MM-dd in the default zone.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        today = dateFormat.format(new Date());
    }

    public void showPicker(String tag) {
        try {
            // This cast throws ClassCastException when context is not an Activity, such as an
            // application context; the catch below then logs the error and no dialog appears.
            Activity activity = ((Activity) context);
            this.datePicker.show(activity.getFragmentManager(), tag);
        } catch (ClassCastException cce) {
            Log.d("Error", "Can't get the fragment manager with this");
        }
    }

    public static String formatDate(Long rideDate, String pattern) {
        DateTimeZone timeZone = DateTimeZone.getDefault();
        DateTime rideDateTime = new DateTime(rideDate);
        // The pattern uses Joda-Time letters, and the zone makes the printed fields follow the
        // device's default time zone.
        DateTimeFormatter dateFormatter = DateTimeFormat.forPattern(pattern).withZone(timeZone);
        return dateFormatter.print(rideDateTime);
    }

    public static int daysFromNow(Long dueDate) {
        DateTime dueDateTime = new DateTime(dueDate);
        DateTime now = new DateTime();

        // Counts whole days, truncated toward zero: a due time 36 hours ahead gives 1, one 12
        // hours ago gives 0, and dates further in the past give negative numbers.
        Days days = Days.daysBetween(now, dueDateTime);
        return days.getDays();
    }
}

package com.jaldanix.rider.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.jaldanix.rider.app.activities.ProfileActivity;
import com.jaldanix.rider.app.activities.ReservationFormActivity;
import com.jaldanix.rider.app.models.DatePickerHelper;
import com.jaldanix.rider.app.util.AppUtils;
import com.jaldanix.rider.app.util.ImageResizer;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import java.io.File;
import java.io.FileOutputStream;
import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the screens rely on: formats and day counts (AppUtils, DatePickerHelper), list orders
 * the smaller copy of a picked image (ImageResizer). */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest extends AppTestSupport {

    // HistoryAdapter: the receipt's price
    @Test
    public void priceHasRupiahPrefixAndGroupedThousands() {
        assertEquals("Rp. 1,250,000", AppUtils.formatPrice(1250000d));
    }

    // chat bubbles: a message of today shows its time, an older one its day
    @Test
    public void chatDateShowsTimeForTodayAndDayOtherwise() {
        // 10:05 today must show as a time.
        long todayTen = new DateTime().withTimeAtStartOfDay().plusHours(10).plusMinutes(5).getMillis();
        assertEquals("10:05", AppUtils.formatDateOrTime(todayTen));
        // A day in an earlier year shows as two-digit day and short month.
        assertEquals("05 Mar", AppUtils.formatDateOrTime(new DateTime(2020, 3, 5, 10, 5).getMillis()));
    }

    // reservation form: the closed-days map is keyed 1 = Monday ... 7 = Sunday
    @Test
    public void dayOfWeekCountsMondayAsOneAndSundayAsSeven() {
        // 1 January 2024 was a Monday and 7 January a Sunday, so they mark both ends of the 1-7
        // range.
        assertEquals(Integer.valueOf(1), AppUtils.getDayOfWeek(new DateTime(2024, 1, 1, 9, 0).getMillis()));
        assertEquals(Integer.valueOf(7), AppUtils.getDayOfWeek(new DateTime(2024, 1, 7, 23, 0).getMillis()));
    }

    // workshop detail / promos: distance with one decimal, none when it rounds to a whole number
    @Test
    public void distanceKeepsOneDecimalAndDropsAWholeOne() {
        assertEquals("2.3", AppUtils.formatOneDecimal(2.34f));
        // 2.96 rounds to 3.0, so the trailing ".0" is dropped.
        assertEquals("3", AppUtils.formatOneDecimal(2.96f));
    }

    // promo and workshop rows: the brand label, case ignored, others get the generic one
    @Test
    public void brandLabelIgnoresCaseAndFallsBackToOther() {
        assertEquals(R.drawable.img_honda_label, AppUtils.getBrandLabelRes("HONDA"));
        assertEquals(R.drawable.img_other_label, AppUtils.getBrandLabelRes("Vespa"));
    }

    // reminder list: days left counted in whole days; 0 or less shows as expired
    @Test
    public void daysLeftCountsWholeDaysFromNow() {
        DateTime now = new DateTime();
        // The extra hour keeps the count at 3 despite time passing before the call.
        assertEquals(3, DatePickerHelper.daysFromNow(now.plusDays(3).plusHours(1).getMillis()));
        // Less than a day ahead counts as 0, which the reminder list shows as expired.
        assertEquals(0, DatePickerHelper.daysFromNow(now.plusHours(1).getMillis()));
        assertTrue(DatePickerHelper.daysFromNow(now.minusDays(2).getMillis()) < 0);
    }

    // reservation: from tomorrow up to 30 days ahead
    @Test
    public void reservationPickerAllowsTomorrowToThirtyDaysAhead() {
        DatePickerDialog picker = showPicker(ReservationFormActivity.class);
        assertEquals(LocalDate.now().plusDays(1), LocalDate.fromCalendarFields(picker.getMinDate()));
        assertEquals(LocalDate.now().plusDays(30), LocalDate.fromCalendarFields(picker.getMaxDate()));
    }

    // profile: the birth date can be yesterday at the latest
    @Test
    public void profilePickerEndsYesterday() {
        DatePickerDialog picker = showPicker(ProfileActivity.class);
        assertEquals(LocalDate.now().minusDays(1), LocalDate.fromCalendarFields(picker.getMaxDate()));
    }

    // photos picked for upload are sent as a copy at most 1024 pixels on the longer side
    @Test
    public void pickedPhotoIsSentAsASmallerCopy() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 3000 x 1500 image scales by 1024 / 3000 on both sides. The copy comes out 1024 x
            // 512, keeping the 2:1 ratio.
            Bitmap.createBitmap(3000, 1500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        String copy = new ImageResizer().resizeImage(RuntimeEnvironment.getApplication(), photo.getPath());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(copy, bounds);
        assertEquals(1024, bounds.outWidth);
        assertEquals(512, bounds.outHeight);
        // Resizing writes a separate copy and leaves the picked file in place.
        assertTrue(photo.exists());
    }

    private static DatePickerDialog showPicker(Class<?> screen) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        new DatePickerHelper(activity, screen, null).showPicker("picker");
        // The dialog fragment is committed asynchronously. Executing pending transactions lets the
        // lookup by tag find it.
        activity.getFragmentManager().executePendingTransactions();
        return (DatePickerDialog) activity.getFragmentManager().findFragmentByTag("picker");
    }
}

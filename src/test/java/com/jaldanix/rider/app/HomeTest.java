/*
 * Exercises HomeActivity for a signed-in rider who has fine location granted before each test. The
 * tests cover tab switching among three fragments, the work done when the screen opens (role
 * record, messaging topics, reminder alarm, stored last location), the top-bar buttons, and the
 * back key closing the filter panel, then the search bar, then the activity. A further test covers
 * the location rationale through Dexter. openHome builds the activity and idles, current finds the
 * shown fragment by matching the pager page against fragment tags, and click taps a view and
 * idles.
 */
package com.jaldanix.rider.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jaldanix.rider.app.activities.HomeActivity;
import com.jaldanix.rider.app.activities.NotificationActivity;
import com.jaldanix.rider.app.activities.QuickNotificationActivity;
import com.jaldanix.rider.app.activities.SearchActivity;
import com.jaldanix.rider.app.activities.SettingActivity;
import com.jaldanix.rider.app.fragments.ChatFragment;
import com.jaldanix.rider.app.fragments.MiscFragment;
import com.jaldanix.rider.app.fragments.ReservationFragment;
import com.karumi.dexter.DexterActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The home screen: its tabs, its top bar, the stored location and the back key. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestSupport {

    /**
     * The signed-in account's uid, used to build the database paths the tests read and write.
     */
    private String uid;

    @Before
    public void signInWithLocationAllowed() {
        uid = signIn("rider@example.com", "secret123").getUid();
        // Granted before each test; the rationale test denies it again on its own.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void tabsShowTheirFragments() {
        HomeActivity home = openHome();
        assertTrue(current(home) instanceof ReservationFragment);
        click(home, R.id.tvTabChat);
        assertTrue(current(home) instanceof ChatFragment);
        // The tab of the page on screen is disabled, and it is enabled again once another tab is
        // chosen, as the misc check below shows.
        assertFalse(home.findViewById(R.id.tvTabChat).isEnabled());
        click(home, R.id.tvTabMisc);
        assertTrue(current(home) instanceof MiscFragment);
        click(home, R.id.tvTabReservation);
        assertTrue(current(home) instanceof ReservationFragment);
        assertTrue(home.findViewById(R.id.tvTabMisc).isEnabled());
    }

    @Test
    public void signedInRiderGetsRoleTopicsAndReminderAlarms() {
        // An expiry 30 days ahead, 30 × 86,400,000 ms; exactly one alarm is expected to be
        // scheduled for it.
        put("users/" + uid + "/license_expire_date/SIM A", System.currentTimeMillis() + 30L * 86400000L);
        openHome();
        // Main-looper time is advanced 11 seconds so that delayed work posted within that span
        // runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // Opening home as a rider writes 1 under roles for this uid.
        assertEquals(1L, read("roles/" + uid));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().containsAll(
                Arrays.asList("user_" + uid, "public", "public_rider")));
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void topBarButtonsOpenTheirScreens() {
        HomeActivity home = openHome();
        List<String> opened = new ArrayList<>();
        // Each button is clicked and its started intent taken at once, so the list pairs buttons
        // with screens in this order.
        for (int id : new int[] {R.id.ibQuickNotification, R.id.ibNotification, R.id.ibSetting, R.id.ibSearch}) {
            click(home, id);
            opened.add(shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(Arrays.asList(QuickNotificationActivity.class.getName(), NotificationActivity.class.getName(),
                SettingActivity.class.getName(), SearchActivity.class.getName()), opened);
    }

    @Test
    public void lastKnownLocationIsStoredForTheLists() {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-6.9175);
        fix.setLongitude(107.6191);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        openHome();
        // The last GPS fix is written as lat and lon under users/uid/location; the values are
        // compared with a 1e-9 tolerance.
        Map<?, ?> stored = (Map<?, ?>) read("users/" + uid + "/location");
        assertEquals(-6.9175, ((Number) stored.get("lat")).doubleValue(), 1e-9);
        assertEquals(107.6191, ((Number) stored.get("lon")).doubleValue(), 1e-9);
    }

    @Test
    public void backClosesFilterThenSearchThenLeaves() {
        HomeActivity home = openHome();
        // Opens the search bar, then the filter panel on top of it; each back press closes one
        // layer.
        click(home, R.id.rlSearch);
        click(home, R.id.tvSearchFilter);
        home.onBackPressed();
        idle();
        assertEquals(View.GONE, home.findViewById(R.id.rlCanvasFilter).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rlToolbarSearch).getVisibility());
        home.onBackPressed();
        idle();
        assertEquals(View.GONE, home.findViewById(R.id.rlToolbarSearch).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.lilTopControl).getVisibility());
        // After two presses the activity is still open; only the third press finishes it.
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void locationRationaleOkAsksAgainWithoutTheRefusalNote() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Denied with rationale set to show, the permission request goes through DexterActivity,
        // which shows the rationale dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        HomeActivity home = openHome();
        Intent next = shadowOf(app).getNextStartedActivity();
        // Other activities may be started first, so the loop skips them until DexterActivity; if
        // none is found, next becomes null and the loop throws.
        while (!DexterActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, next).setup().get();
        idle();
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting the rationale must close it and request fine location again, with no snackbar
        // shown on the home screen.
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(rationale.isShowing());
        assertNull(home.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text));
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION),
                Arrays.asList(shadowOf(dexter).getLastRequestedPermission().requestedPermissions));
    }

    private static HomeActivity openHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    private static Fragment current(HomeActivity home) {
        int page = home.getViewPager().getCurrentItem();
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            // A fragment belongs to the current page when its tag ends in a colon and the page
            // index, so page 2 matches a tag ending in ":2"; null is returned when none matches.
            if (fragment.getTag() != null && fragment.getTag().endsWith(":" + page)) {
                return fragment;
            }
        }
        return null;
    }

    private static void click(HomeActivity home, int id) {
        home.findViewById(id).performClick();
        idle();
    }
}

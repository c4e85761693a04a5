package com.jaldanix.rider.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import com.google.firebase.auth.FirebaseAuth;
import com.jaldanix.rider.app.activities.AboutUsActivity;
import com.jaldanix.rider.app.activities.HomeActivity;
import com.jaldanix.rider.app.activities.NotificationActivity;
import com.jaldanix.rider.app.activities.ProfileActivity;
import com.jaldanix.rider.app.activities.QuickNotificationActivity;
import com.jaldanix.rider.app.activities.SettingActivity;
import com.jaldanix.rider.app.activities.SignInMethodActivity;
import com.jaldanix.rider.app.activities.TermsAndConditionActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The screens behind the home toolbar: settings (with sign-out), notification settings, quick notifications. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestSupport {

    private HomeActivity home;

    @Before
    public void openHome() {
        signIn("rider@example.com", "secret123");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
    }

    @Test
    public void settingRowsOpenTheirScreensAndLogoutSignsOut() {
        SettingActivity settings = open(R.id.ibSetting, SettingActivity.class);
        RecyclerView rows = settings.findViewById(R.id.rvSetting);
        assertEquals(ProfileActivity.class.getName(), tapRow(settings, rows, 0).getComponent().getClassName());
        assertEquals(AboutUsActivity.class.getName(), tapRow(settings, rows, 1).getComponent().getClassName());
        assertEquals(TermsAndConditionActivity.class.getName(), tapRow(settings, rows, 2).getComponent().getClassName());

        Intent signIn = tapRow(settings, rows, 3);
        assertEquals(SignInMethodActivity.class.getName(), signIn.getComponent().getClassName());
        assertTrue((signIn.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void notificationRowsRespond() {
        NotificationActivity notification = open(R.id.ibNotification, NotificationActivity.class);
        RecyclerView rows = notification.findViewById(R.id.rvNotification);
        assertEquals("tone 1", ((TextView) row(rows, 0).findViewById(R.id.tvSubItem)).getText().toString());
        String[] toasts = {"select tone 1", "select suara", "select led", "select getar"};
        for (int position = 0; position < toasts.length; position++) {
            tapRow(notification, rows, position);
            assertEquals(toasts[position], ShadowToast.getTextOfLatestToast());
        }
        assertTrue(((CheckBox) row(rows, 3).findViewById(R.id.cbItem)).isChecked());
        tapRow(notification, rows, 3);
        assertEquals("unselect getar", ShadowToast.getTextOfLatestToast());
        assertTrue(!((CheckBox) row(rows, 3).findViewById(R.id.cbItem)).isChecked());
    }

    @Test
    public void quickNotificationsAreSelectedAndDeleted() {
        QuickNotificationActivity quick = open(R.id.ibQuickNotification, QuickNotificationActivity.class);
        RecyclerView list = quick.findViewById(R.id.rvQuickNotification);
        assertEquals(7, list.getAdapter().getItemCount());
        View panel = quick.findViewById(R.id.tSelectedNotification);
        assertEquals(View.GONE, panel.getVisibility());

        row(list, 6).findViewById(R.id.rlList).performLongClick();
        row(list, 5).findViewById(R.id.rlList).performClick();
        idle();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("( 2 )", ((TextView) quick.findViewById(R.id.tvSelectedTitle)).getText().toString());

        quick.findViewById(R.id.lilDelete).performClick();
        idle();
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void backLeavesSelectionBeforeTheScreen() {
        QuickNotificationActivity quick = open(R.id.ibQuickNotification, QuickNotificationActivity.class);
        RecyclerView list = quick.findViewById(R.id.rvQuickNotification);
        row(list, 6).findViewById(R.id.rlList).performLongClick();
        quick.onBackPressed();
        idle();
        assertEquals(View.GONE, quick.findViewById(R.id.tSelectedNotification).getVisibility());
        assertEquals(7, list.getAdapter().getItemCount());
        assertTrue(!quick.isFinishing());
    }

    private <T extends Activity> T open(int button, Class<T> screen) {
        home.findViewById(button).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        idle();
        return activity;
    }

    private static View row(RecyclerView rows, int position) {
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent tapRow(Activity activity, RecyclerView rows, int position) {
        row(rows, position).findViewById(R.id.rlList).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }
}

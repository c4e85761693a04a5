/*
 * Drives the screens opened from the home toolbar's buttons: the settings list, the notification
 * settings list and the quick-notification list. Each test starts from a home screen built after
 * signing in and uses open to click a toolbar button, check which activity it starts, and build
 * that activity from the started Intent. It then clicks rows through tapRow or row and reads the
 * next started Intent, the latest toast or view state. The quick-notification tests also rebind
 * on-screen holders to other positions, the way scrolling recycles them, to show that what a card
 * displays follows the item it is bound to and not the holder.
 */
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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
        // Home and the screens under it expect a signed-in user.
        signIn("rider@example.com", "secret123");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
    }

    @Test
    public void settingRowsOpenTheirScreensAndLogoutSignsOut() {
        SettingActivity settings = open(R.id.ibSetting, SettingActivity.class);
        RecyclerView rows = settings.findViewById(R.id.rvSetting);
        // Rows 0 to 2 each start another screen; tapRow returns the Intent each click started.
        assertEquals(ProfileActivity.class.getName(), tapRow(settings, rows, 0).getComponent().getClassName());
        assertEquals(AboutUsActivity.class.getName(), tapRow(settings, rows, 1).getComponent().getClassName());
        assertEquals(TermsAndConditionActivity.class.getName(), tapRow(settings, rows, 2).getComponent().getClassName());

        Intent signIn = tapRow(settings, rows, 3);
        assertEquals(SignInMethodActivity.class.getName(), signIn.getComponent().getClassName());
        // The sign-in screen must start with FLAG_ACTIVITY_CLEAR_TASK so the screens of the
        // signed-in session are dropped from the back stack, and the user must already be signed
        // out when it opens.
        assertTrue((signIn.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void notificationRowsRespond() {
        NotificationActivity notification = open(R.id.ibNotification, NotificationActivity.class);
        RecyclerView rows = notification.findViewById(R.id.rvNotification);
        // Row 0 shows the chosen tone as its subtitle.
        assertEquals("tone 1", ((TextView) row(rows, 0).findViewById(R.id.tvSubItem)).getText().toString());
        String[] toasts = {"select tone 1", "select suara", "select led", "select getar"};
        // These rows are checked by the toast each click shows, so the Intent tapRow returns is
        // ignored.
        for (int position = 0; position < toasts.length; position++) {
            tapRow(notification, rows, position);
            assertEquals(toasts[position], ShadowToast.getTextOfLatestToast());
        }
        // After the single tap in the loop, row 3's checkbox is ticked, so the next tap is
        // expected to untick it with its own toast.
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

        // A long click on item 6 starts selection, and a plain click on item 5 then adds it,
        // giving two.
        row(list, 6).findViewById(R.id.rlList).performLongClick();
        row(list, 5).findViewById(R.id.rlList).performClick();
        idle();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The selection panel's title shows the count in the form "( n )".
        assertEquals("( 2 )", ((TextView) quick.findViewById(R.id.tvSelectedTitle)).getText().toString());

        quick.findViewById(R.id.lilDelete).performClick();
        idle();
        // Deleting removes both selected items, 7 - 2 = 5, and hides the panel.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void backLeavesSelectionBeforeTheScreen() {
        QuickNotificationActivity quick = open(R.id.ibQuickNotification, QuickNotificationActivity.class);
        RecyclerView list = quick.findViewById(R.id.rvQuickNotification);
        row(list, 6).findViewById(R.id.rlList).performLongClick();
        // Back first ends selection: the panel hides, nothing is deleted and the screen stays
        // open.
        quick.onBackPressed();
        idle();
        assertEquals(View.GONE, quick.findViewById(R.id.tSelectedNotification).getVisibility());
        assertEquals(7, list.getAdapter().getItemCount());
        assertTrue(!quick.isFinishing());
    }

    @Test
    public void notificationRowRecycledForARowWithoutSubtitleShowsNoSubtitle() {
        NotificationActivity notification = open(R.id.ibNotification, NotificationActivity.class);
        RecyclerView rows = notification.findViewById(R.id.rvNotification);
        // The holder of position 0, which carries the "tone 1" subtitle.
        RecyclerView.ViewHolder sound = rows.findViewHolderForAdapterPosition(0);
        assertEquals(View.VISIBLE, sound.itemView.findViewById(R.id.tvSubItem).getVisibility());

        // Scrolling hands the holder of the "tone 1" row to the music row, which has no subtitle.
        rows.getAdapter().bindViewHolder(sound, 1);
        assertEquals(notification.getString(R.string.label_notification_music),
                ((TextView) sound.itemView.findViewById(R.id.tvItem)).getText().toString());
        // Binding must reset the subtitle's visibility, or the recycled holder would keep showing
        // the previous row's subtitle.
        assertEquals(View.GONE, sound.itemView.findViewById(R.id.tvSubItem).getVisibility());
    }

    @Test
    public void quickNotificationSelectionStaysWithItsNotificationWhenCardsAreRecycled() {
        QuickNotificationActivity quick = open(R.id.ibQuickNotification, QuickNotificationActivity.class);
        RecyclerView list = quick.findViewById(R.id.rvQuickNotification);
        // Titles are read through titleAt on separate holders, so gathering them does not rebind
        // the holders on screen.
        List<String> titles = new ArrayList<>();
        for (int position = 0; position < 7; position++) {
            titles.add(titleAt(list, position));
        }
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(6);
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(5);
        // Items 6 and 5 are selected through their on-screen holders, leaving a count of 2.
        first.itemView.findViewById(R.id.rlList).performLongClick();
        second.itemView.findViewById(R.id.rlList).performClick();
        idle();

        // Scrolling hands the first selected card's holder to a notification that is not selected:
        // it shows it unselected, and a tap selects that notification.
        list.getAdapter().bindViewHolder(first, 2);
        assertEquals(View.GONE, first.itemView.findViewById(R.id.rlSelected).getVisibility());
        // The count stays at 2 while the holder shows position 2 unselected, so selection is kept
        // per notification, not per holder.
        assertEquals("( 2 )", ((TextView) quick.findViewById(R.id.tvSelectedTitle)).getText().toString());
        first.itemView.findViewById(R.id.rlList).performClick();
        idle();
        assertEquals(View.VISIBLE, first.itemView.findViewById(R.id.rlSelected).getVisibility());
        // A tap on the rebound holder selects notification 2, bringing the count to 3.
        assertEquals("( 3 )", ((TextView) quick.findViewById(R.id.tvSelectedTitle)).getText().toString());

        // Delete takes the three selected notifications and clears every selected card.
        quick.findViewById(R.id.lilDelete).performClick();
        // The selected marks on the cards clear at once, before idle() is called.
        assertEquals(View.GONE, first.itemView.findViewById(R.id.rlSelected).getVisibility());
        assertEquals(View.GONE, second.itemView.findViewById(R.id.rlSelected).getVisibility());
        idle();
        assertEquals(4, list.getAdapter().getItemCount());
        List<String> left = new ArrayList<>();
        for (int position = 0; position < 4; position++) {
            left.add(titleAt(list, position));
        }
        // Positions 2, 5 and 6 were removed, so 0, 1, 3 and 4 remain in their old order.
        assertEquals(Arrays.asList(titles.get(0), titles.get(1), titles.get(3), titles.get(4)), left);
    }

    /**
     * Clicks a home toolbar button, asserts that the started activity is the expected screen, and
     * builds that screen from the same Intent so it receives any extras home put in it.
     */
    private <T extends Activity> T open(int button, Class<T> screen) {
        home.findViewById(button).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        idle();
        return activity;
    }

    private static View row(RecyclerView rows, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so this
        // works only for rows on screen.
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The title the list's adapter gives the notification at this position, on a holder of its own. */
    private static String titleAt(RecyclerView list, int position) {
        // A detached holder of view type 0 from the list's own adapter; binding it leaves the
        // on-screen holders and their state untouched.
        RecyclerView.ViewHolder probe = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(probe, position);
        return ((TextView) probe.itemView.findViewById(R.id.tvTitle)).getText().toString();
    }

    private static Intent tapRow(Activity activity, RecyclerView rows, int position) {
        row(rows, position).findViewById(R.id.rlList).performClick();
        idle();
        // Null when the click started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }
}

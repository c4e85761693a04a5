/*
 * Builds a fixed list of notification entries and shows it in a RecyclerView through
 * QuickNotificationAdapter; each entry is a StyledText made of coloured text pieces plus a timing.
 * onCreate binds the views with ButterKnife before calling loadNotifications, which sets the
 * context the colour helpers read, fills the list, then creates the adapter and the panel
 * transition. toggleSelectedPanel flips selection mode and animates a top panel in or out. While
 * selection mode is on, back clears the adapter's selection and hides the panel instead of
 * leaving. Entering and leaving the screen use paired custom animations.
 */
package com.jaldanix.rider.app.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.transitionseverywhere.ChangeBounds;
import com.transitionseverywhere.Slide;
import com.transitionseverywhere.TransitionManager;
import com.transitionseverywhere.TransitionSet;
import com.jaldanix.rider.app.R;
import com.jaldanix.rider.app.adapters.QuickNotificationAdapter;
import com.jaldanix.rider.app.models.StyledText;

import java.util.ArrayList;
import java.util.List;

public class QuickNotificationActivity extends AppCompatActivity {

    /**
     * Root layout handed to TransitionManager, so layout changes beneath it during a toggle are
     * animated.
     */
    @BindView(R.id.activity_quick_notification)
    RelativeLayout activity_quick_notification;
    /**
     * Panel shown only in selection mode; the Slide transition targets it.
     */
    @BindView(R.id.tSelectedNotification)
    RelativeLayout tSelectedNotification;
    @BindView(R.id.rvQuickNotification)
    RecyclerView recyclerView;
    @BindView(R.id.clNotification)
    CoordinatorLayout clNotification;
    @BindView(R.id.tQuickNotification)
    Toolbar tQuickNotification;
    @BindView(R.id.tvSelectedTitle)
    public TextView tvSelectedTitle;
    @BindView(R.id.lilDelete)
    public LinearLayout lilDelete;

    /**
     * pendingTime is copied into lastSeenTime when the activity finishes.
     */
    public long pendingTime, lastSeenTime;

    /**
     * Scratch field overwritten by every colour helper call; each call makes a new
     * SpannableString, so pieces already returned are not changed by later calls.
     */
    private Spannable spannable;

    /**
     * Built once in setupTransition and reused by every toggleSelectedPanel call; it is null until
     * then.
     */
    private TransitionSet transitionSet;

    private QuickNotificationAdapter adapter;
    /**
     * Application context, set in loadNotifications before the first colour helper runs, because
     * ContextCompat.getColor reads it.
     */
    private Context context;

    /**
     * Starts false and is flipped only by toggleSelectedPanel, so it tracks whether the top panel
     * is showing.
     */
    private boolean selectionMode;
    /**
     * Joined with a number to build the highlighted lead text of an entry: 7 + dayLabel gives "7
     * Hari lagi" and agoPrefix + 3 + monthLabel gives "Sudah 3 bulan".
     */
    private final String dayLabel = " Hari lagi", hourLabel = " Jam lagi", agoPrefix = "Sudah ", monthLabel = " bulan";
    /**
     * Holds entries in the order they are added; the reverse layout shows the last added one
     * first.
     */
    private List<StyledText> notifications = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_notification);

        // Opening animation pair; finish and onBackPressed use the matching pair on the way out.
        overridePendingTransition(R.anim.anim_open_translate, R.anim.anim_close_scale_half);

        // Must run before loadNotifications, which uses the toolbar, list and panels.
        ButterKnife.bind(this);

        loadNotifications();
    }

    private void loadNotifications() {
        context = getApplicationContext();

        tQuickNotification.setTitle(getResources().getString(R.string.label_quick_notification_toolbar));

        //Simulate timing
        long lastReservationTime = 1491670799059L, now = 1491757199059L;

        lastSeenTime = lastReservationTime;
        pendingTime = now;

        // The order of these calls is the order in the list, so with the reverse layout the
        // new-reservation entry appears first and the service reminder last.
        addServiceReminder(1488992399059L);
        addChangeOilReminder(1488992399059L);

        addHour2Reminder("AHASS Putra Jaya Citra", 1488992399059L);
        addH1Reminder("AHASS Putra Jaya Citra", 1491550799059L);
        addH7Reminder("AHASS Putra Jaya Citra", 1491560799059L);

        addDeclineReservation("W 3333 GO", 1491757199059L);
        addNewReservation("W 3333 GO", 1491757199059L);

        // Both steps come after the list is filled and the views are bound.
        setupRecyclerView();
        setupTransition();
    }

    private void setupRecyclerView() {
        adapter = new QuickNotificationAdapter(notifications, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // Reverse layout places position 0 at the far end, so the list reads from the last added
        // entry back to the first.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Places the plate text in the primary colour between two body-coloured resource strings, in
     * reading order.
     */
    private void addNewReservation(String placeName, long timing) {
        notifications.add(new StyledText(new Spannable[]{
                bodyColorSpannable(getStringRes(R.string.label_quick_notification_new_reservation_1)),
                colorPrimarySpannable(placeName),
                bodyColorSpannable(getStringRes(R.string.label_quick_notification_new_reservation_2))
        }, timing));
    }

    private void addDeclineReservation(String placeName, long timing) {
        notifications.add(new StyledText(new Spannable[]{
                bodyColorSpannable(getStringRes(R.string.label_quick_notification_decline_reservation_1)),
                colorPrimarySpannable(placeName),
                bodyColorSpannable(getStringRes(R.string.label_quick_notification_decline_reservation_2))
        }, timing));
    }

    /**
     * Lead piece "7 Hari lagi" in the primary colour, then the body string, then the place name in
     * the primary colour.
     */
    private void addH7Reminder(String placeName, long timing) {
        notifications.add(new StyledText(new Spannable[]{
                colorPrimarySpannable(7 + dayLabel),
                bodyColorSpannable(getStringRes(R.string.label_quick_notification_h7_reservation)),
                colorPrimarySpannable(placeName)
        }, timing));
    }

    private void addH1Reminder(String placeName, long timing) {
        notifications.add(new StyledText(new Spannable[]{
                colorPrimarySpannable(1 + dayLabel),
                bodyColorSpannable(getStringRes(R.string.label_quick_notification_h1_reservation)),
                colorPrimarySpannable(placeName)
        }, timing));
    }

    private void addHour2Reminder(String placeName, long timing) {
        notifications.add(new StyledText(new Spannable[]{
                colorPrimarySpannable(2 + hourLabel),
                bodyColorSpannable(getStringRes(R.string.label_quick_notification_j2_reservation_1)),
                colorPrimarySpannable(placeName),
                bodyColorSpannable(getStringRes(R.string.label_quick_notification_j2_reservation_2)),
        }, timing));
    }

    /**
     * Lead piece "Sudah 1 bulan" in the primary colour followed by the body string; this entry has
     * no place name.
     */
    private void addChangeOilReminder(long timing) {
        notifications.add(new StyledText(new Spannable[]{
                colorPrimarySpannable(agoPrefix + 1 + monthLabel),
                bodyColorSpannable(getStringRes(R.string.label_quick_notification_change_oil)),
        }, timing));
    }

    private void addServiceReminder(long timing) {
        notifications.add(new StyledText(new Spannable[]{
                colorPrimarySpannable(agoPrefix + 3 + monthLabel),
                bodyColorSpannable(getStringRes(R.string.label_quick_notification_now_service)),
        }, timing));
    }

    /**
     * The span covers the whole text from 0 to its length, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text
     * later inserted at either edge out of the colour.
     */
    private Spannable colorPrimarySpannable(String text) {
        spannable = new SpannableString(text);
        spannable.setSpan(
                new ForegroundColorSpan(android.support.v4.content.ContextCompat.getColor(context, R.color.colorPrimary)),
                0,
                spannable.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        return spannable;
    }

    /**
     * Same steps as colorPrimarySpannable, with the body text colour.
     */
    private Spannable bodyColorSpannable(String text) {
        spannable = new SpannableString(text);
        spannable.setSpan(
                new ForegroundColorSpan(android.support.v4.content.ContextCompat.getColor(context, R.color.color_font_body)),
                0,
                spannable.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        return spannable;
    }

    private String getStringRes(int resId) {
        return getResources().getString(resId);
    }

    /**
     * Slides the panel in from the top while ChangeBounds resizes the coordinator layout, both
     * over 200 ms, so the list area moves together with the panel.
     */
    private void setupTransition() {
        transitionSet = new TransitionSet()
                .addTransition(new Slide(Gravity.TOP).addTarget(tSelectedNotification))
                .addTransition(new ChangeBounds().addTarget(clNotification))
                .setDuration(200L);
    }

    /**
     * Each call inverts the current mode, so calls must come in enter/leave pairs to keep the
     * panel and the adapter's selection in step.
     */
    public void toggleSelectedPanel() {
        selectionMode = !selectionMode;

        // Must come before the visibility change so the transition records the starting layout;
        // otherwise the panel would appear or vanish without animating.
        TransitionManager.beginDelayedTransition(activity_quick_notification, transitionSet);
        // GONE rather than INVISIBLE frees the panel's space, which is what gives ChangeBounds a
        // size change to animate.
        tSelectedNotification.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
    }

    /**
     * Wired to the back view by the view binding class.
     */
    @OnClick(R.id.rlBack)
    public void rlBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Outside selection mode back leaves the screen; inside it, back only clears the selection
        // and hides the panel.
        if (!selectionMode) {
            super.onBackPressed();
            overridePendingTransition(R.anim.anim_open_scale_half, R.anim.anim_close_translate);
        } else if (selectionMode) {
            adapter.clearSelection();
            toggleSelectedPanel();
        }
    }

    @Override
    public void finish() {
        // The copy happens on every finish, including the one reached through back.
        super.finish();
        lastSeenTime = pendingTime;
        overridePendingTransition(R.anim.anim_open_scale_half, R.anim.anim_close_translate);
    }
}

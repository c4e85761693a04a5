/*
 * Shows a vertical list of four settings entries and sends a tap on each to its own screen, or to
 * sign-out. onCreate binds the views, then initialize fills settingItems before setupRecyclerView
 * hands that same list to SettingAdapter. The adapter reports taps back through the
 * SettingChangeListener callbacks with the row index. That index is matched against the fixed
 * position constants, so the order of additions in loadSettingItems must match those constants.
 * Every exit path goes through finish or onBackPressed, which both apply the closing transition.
 */
package com.jaldanix.rider.app.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.auth.FirebaseAuth;
import com.jaldanix.rider.app.R;
import com.jaldanix.rider.app.SettingChangeListener;
import com.jaldanix.rider.app.adapters.SettingAdapter;
import com.jaldanix.rider.app.models.SettingItem;
import com.jaldanix.rider.app.util.AnalyticsLogger;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends AppCompatActivity implements SettingChangeListener {

    /**
     * Records which settings row was chosen; it is created in initialize, so it is null until
     * onCreate has run.
     */
    private AnalyticsLogger tracker;

    private Context context;

    // Setting Items :-
    private SettingAdapter adapter;
    private List<SettingItem> settingItems = new ArrayList<>();

    /**
     * Row indices that onItemClick compares against; each must equal the position at which
     * loadSettingItems adds the matching entry, e.g. logout is the fourth add, so index 3.
     */
    private final int profilePosition = 0, aboutPosition = 1, policyPosition = 2, logoutPosition = 3;

    // View :-
    @BindView(R.id.rvSetting) RecyclerView recyclerView;
    @BindView(R.id.tSetting) Toolbar tSetting;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Applies the opening transition; the reverse pair is applied in finish and onBackPressed.
        overridePendingTransition(R.anim.anim_open_translate, R.anim.anim_close_scale_half);

        // Binding must come before initialize, which reads tSetting and recyclerView.
        ButterKnife.bind(this);

        initialize();
    }

    private void initialize () {
        context = getApplicationContext();

        tracker = new AnalyticsLogger(context);

        tSetting.setTitle(getResources().getString(R.string.label_setting_toolbar));

        // Items are loaded before the adapter is built so it starts with all four rows.
        loadSettingItems();

        setupRecyclerView();
    }

    private void setupRecyclerView () {
        // The adapter receives the same list object that loadSettingItems filled; this activity is
        // also passed in, and as a SettingChangeListener it receives the row taps.
        adapter = new SettingAdapter(settingItems, this, this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    private void loadSettingItems () {
        // Every entry uses the same second argument, 2; the add order defines the row positions
        // used by onItemClick.
        settingItems.add(new SettingItem(getResources().getString(R.string.button_setting_profile), 2));
        settingItems.add(new SettingItem(getResources().getString(R.string.button_setting_about), 2));
        settingItems.add(new SettingItem(getResources().getString(R.string.button_setting_policy), 2));
        settingItems.add(new SettingItem(getResources().getString(R.string.button_setting_logout), 2));
    }

    @OnClick(R.id.rlBack)
    public  void rlBack () {
        finish();
    }

    @Override
    public void onItemClick (int position) {
        // Positions outside 0..3 match no branch and are ignored.
        if (position == profilePosition) {
            tracker.logButtonSelect("settings_profile");
            startActivity(new Intent(SettingActivity.this, ProfileActivity.class));
        } else if (position == aboutPosition) {
            tracker.logButtonSelect("settings_aboutUs");
            startActivity(new Intent(SettingActivity.this, AboutUsActivity.class));
        } else if (position == policyPosition) {
            tracker.logButtonSelect("settings_termsAndConditions");
            startActivity(new Intent(SettingActivity.this, TermsAndConditionActivity.class));
        } else if (position == logoutPosition) {
            tracker.logButtonSelect("settings_signOut");
            // Signs out before leaving, so the sign-in screen starts with no current user.
            FirebaseAuth.getInstance().signOut();
            Intent intent = new Intent(SettingActivity.this, SignInMethodActivity.class);
            // NEW_TASK with CLEAR_TASK discards every activity in the task, so Back from the
            // sign-in screen cannot return to signed-in screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Toggle events are ignored on this screen; the method exists only to satisfy
     * SettingChangeListener.
     */
    @SuppressWarnings("EmptyMethod")
    @Override public void onItemChecked (int position, boolean isOn) {
        // Do nothing.
    }

    @Override
    public void onBackPressed () {
        super.onBackPressed();
        // Applied after super so back navigation uses the reverse of the opening animation.
        overridePendingTransition(R.anim.anim_open_scale_half, R.anim.anim_close_translate);
    }

    @Override
    public void finish () {
        super.finish();
        // Overridden so every close, including the back row and sign-out, gets the same closing
        // animation.
        overridePendingTransition(R.anim.anim_open_scale_half, R.anim.anim_close_translate);
    }

}

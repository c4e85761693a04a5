/*
 * Builds a list of notification settings and reacts to taps and toggles on its rows. onCreate
 * plays the opening transition and binds views, then initViews fills items before
 * setupRecyclerView hands that same list to SettingAdapter. The adapter reports row positions back
 * through onItemClick and onItemChecked. Those handlers only show Toasts, and no choice is saved.
 * Leaving through finish or back plays the reverse transition of the pair used on entry.
 */
package com.jaldanix.rider.app.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldanix.rider.app.R;
import com.jaldanix.rider.app.SettingChangeListener;
import com.jaldanix.rider.app.adapters.SettingAdapter;
import com.jaldanix.rider.app.models.SettingItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Notification settings screen with four fixed rows; each row's position constant matches its place
 * in the list.
 */
public class NotificationActivity extends AppCompatActivity implements SettingChangeListener {

    @BindView(R.id.rvNotification) RecyclerView recyclerView;
    @BindView(R.id.tvToolbarTitle) TextView tvToolbarTitle;

    /**
     * These are compile-time constants, which is what lets them serve as case labels in the
     * switches below. If they were made non-final or computed at runtime, those switches would no
     * longer compile.
     */
    private final int POSITION_SOUND = 0;
    private final int POSITION_MUSIC = 1;
    private final int POSITION_LED = 2;
    private final int POSITION_VIBRATE = 3;

    private Context appContext;
    private SettingAdapter dataAdapter;
    /**
     * The adapter receives this same list object, so its rows are the ones loadSettings adds
     * before setupRecyclerView runs.
     */
    private List<SettingItem> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        overridePendingTransition(R.anim.anim_open_translate, R.anim.anim_close_scale_half);
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews(){
        appContext = getApplicationContext();
        tvToolbarTitle.setText(getResources().getString(R.string.label_notification_toolbar));

        // Order matters: items must already hold the four rows, in the order of the POSITION_
        // constants, when the adapter is created.
        loadSettings();
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        dataAdapter = new SettingAdapter(items, this, this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(appContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(dataAdapter);
    }

    private void loadSettings(){
        // The first row is built with a different SettingItem constructor than the three rows
        // after it. Only this row is handled by onItemClick, while rows 1 to 3 are handled by
        // onItemChecked.
        items.add(new SettingItem(getResources().getString(R.string.label_notification_sound), "tone 1", 0));
        items.add(new SettingItem(getResources().getString(R.string.label_notification_music), 1, false));
        items.add(new SettingItem(getResources().getString(R.string.label_notification_led), 1, false));
        items.add(new SettingItem(getResources().getString(R.string.label_notification_vibrate), 1, false));
    }

    @OnClick(R.id.lilBack)
    public void lilBack(){
        finish();
    }

    @Override
    public void onItemClick(int position){
        // Only the sound row, position 0, reacts to a plain click; every other position falls to
        // default and does nothing.
        switch (position){
            case POSITION_SOUND:
                Toast.makeText(appContext, "select tone 1", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemChecked(int position, boolean isChecked){
        // Example: unchecking the LED row arrives as position 2 with isChecked false and shows
        // "unselect led". Position 0 and any position above 3 are ignored here.
        switch (position){
            case POSITION_MUSIC:
                if(isChecked){
                    Toast.makeText(appContext, "select suara", Toast.LENGTH_SHORT).show();
                } else if(!isChecked){
                    Toast.makeText(appContext, "unselect suara", Toast.LENGTH_SHORT).show();
                }
                break;
            case POSITION_LED:
                if(isChecked){
                    Toast.makeText(appContext, "select led", Toast.LENGTH_SHORT).show();
                } else if(!isChecked){
                    Toast.makeText(appContext, "unselect led", Toast.LENGTH_SHORT).show();
                }
                break;
            case POSITION_VIBRATE:
                if(isChecked){
                    Toast.makeText(appContext, "select getar", Toast.LENGTH_SHORT).show();
                } else if(!isChecked){
                    Toast.makeText(appContext, "unselect getar", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Setting the transition after super replaces the default exit animation with the reverse
        // of the pair set in onCreate.
        overridePendingTransition(R.anim.anim_open_scale_half, R.anim.anim_close_translate);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_open_scale_half, R.anim.anim_close_translate);
    }
}

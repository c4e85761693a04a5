package com.jaldanix.rider.app.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.jaldanix.rider.app.R;
import com.jaldanix.rider.app.components.OViewPager;
import com.jaldanix.rider.app.data.DatabaseWriter;
import com.jaldanix.rider.app.fragments.ChatFragment;
import com.jaldanix.rider.app.fragments.MiscFragment;
import com.jaldanix.rider.app.fragments.ReservationFragment;
import com.jaldanix.rider.app.services.ServiceStarter;
import com.jaldanix.rider.app.util.AnalyticsLogger;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.single.PermissionListener;

/**
 * Main screen: the reservation, chat and misc tabs in one pager under a top bar. It also stores
 * the device's last known location, which the workshop, chat and promo lists read.
 */
public class HomeActivity extends AppCompatActivity {

    @BindView(R.id.lilHome)
    LinearLayout lilHome;
    @BindView(R.id.lilTopControl)
    LinearLayout lilTopControl;
    @BindView(R.id.viewPager)
    public OViewPager viewPager;

    @BindView(R.id.tvTabReservation)
    TextView tvTabReservation;
    @BindView(R.id.tvTabChat)
    TextView tvTabChat;
    @BindView(R.id.tvTabMisc)
    TextView tvTabMisc;

    // Page positions in the pager
    private final int reservationPage = 0;
    private final int chatPage = 1;
    private final int miscPage = 2;

    private FirebaseUser user;
    private AnalyticsLogger analytics;

    /**
     * The reservation tab that is attached now; set in onAttachFragment, so it is also the one the
     * pager restores after the activity is recreated.
     */
    private ReservationFragment reservationFragment;

    /**
     * Set by ReservationFragment: filterOpen through setFilterOpen (its filter panel), searchOpen
     * through setSearchOpen (its search mode). Back closes them in that order.
     */
    private boolean filterOpen;
    private boolean searchOpen;

    /**
     * True once this screen has asked for the location permission. A request that Dexter refuses
     * because another one is still running is asked again on the next resume.
     */
    private boolean locationRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);

        initData();
    }

    private void initData() {
        user = FirebaseAuth.getInstance().getCurrentUser();
        analytics = new AnalyticsLogger(getApplicationContext());

        setupViewPager();
        if (user != null) {
            // The signed-in rider gets the rider role, and what the boot receiver starts (reminder
            // alarms, push topics) starts now as well.
            DatabaseWriter.setRole(user.getUid());
            sendBroadcast(new Intent(this, ServiceStarter.class));
        }
    }

    private void setupViewPager() {
        viewPager.setAdapter(new HomePagerAdapter(getSupportFragmentManager()));
        // The two pages beside the current one stay alive, so every tab keeps its state.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs(position);
            }
        });
        // onPageSelected does not fire for the page the pager starts on, so the tab row is set
        // once here.
        updateTabs(viewPager.getCurrentItem());
    }

    /**
     * A disabled tab is the active one (the Tab style draws it filled).
     */
    private void updateTabs(int position) {
        tvTabReservation.setEnabled(position != reservationPage);
        tvTabChat.setEnabled(position != chatPage);
        tvTabMisc.setEnabled(position != miscPage);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof ReservationFragment) {
            reservationFragment = (ReservationFragment) fragment;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dexter runs one request at a time and the reservation tab asks for the same permission
        // when its view is made during the first layout, so this request is posted to run after it.
        if (!locationRequested) {
            // Set before posting, so a second resume before the post runs does not queue another
            // request.
            locationRequested = true;
            lilHome.post(new Runnable() {
                @Override
                public void run() {
                    requestLocationPermission();
                }
            });
        }
    }

    private void requestLocationPermission() {
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {
                    @Override public void onPermissionGranted(PermissionGrantedResponse response) {
                        updateLastLocation();
                    }

                    @Override public void onPermissionDenied(PermissionDeniedResponse response) {
                        // The reservation tab tells the user why the permission is needed.
                    }

                    @Override public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // The reservation tab shows the rationale and asks again itself.
                        token.cancelPermissionRequest();
                    }
                })
                .withErrorListener(new PermissionRequestErrorListener() {
                    @Override public void onError(DexterError error) {
                        // Another request was still running; ask again on the next resume.
                        locationRequested = false;
                    }
                }).check();
    }

    /**
     * Writes the newest last known fix of the enabled providers to users/{uid}/location. Nothing
     * is written when no provider has a fix yet.
     */
    private void updateLastLocation() {
        // Only called after the permission is granted, which getLastKnownLocation needs.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location lastLocation = null;
        // Only enabled providers are asked. Any of them may have no fix and return null.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            // The newest fix wins. A network fix taken 10 s after a GPS fix is the one written.
            if (location != null && (lastLocation == null || location.getTime() > lastLocation.getTime())) {
                lastLocation = location;
            }
        }
        if (lastLocation != null) {
            DatabaseWriter.updateLocation(user.getUid(), lastLocation);
        }
    }

    // =========================================================================
    // MEMBERS USED BY RESERVATION FRAGMENT
    // =========================================================================
    public LinearLayout getLilHome() {
        return lilHome;
    }

    public LinearLayout getLilTopControl() {
        return lilTopControl;
    }

    public OViewPager getViewPager() {
        return viewPager;
    }

    public void setFilterOpen(boolean open) {
        filterOpen = open;
    }

    public void setSearchOpen(boolean open) {
        searchOpen = open;
    }

    // =========================================================================
    // USER ACTION
    // =========================================================================
    @OnClick(R.id.tvTabReservation)
    public void tvTabReservation() {
        viewPager.setCurrentItem(reservationPage);
    }

    @OnClick(R.id.tvTabChat)
    public void tvTabChat() {
        viewPager.setCurrentItem(chatPage);
    }

    @OnClick(R.id.tvTabMisc)
    public void tvTabMisc() {
        viewPager.setCurrentItem(miscPage);
    }

    @OnClick(R.id.ibQuickNotification)
    public void ibQuickNotification() {
        analytics.logButtonSelect("home_quickNotification");
        startActivity(new Intent(this, QuickNotificationActivity.class));
    }

    @OnClick(R.id.ibNotification)
    public void ibNotification() {
        analytics.logButtonSelect("home_notification");
        startActivity(new Intent(this, NotificationActivity.class));
    }

    @OnClick(R.id.ibSetting)
    public void ibSetting() {
        analytics.logButtonSelect("home_setting");
        startActivity(new Intent(this, SettingActivity.class));
    }

    @OnClick(R.id.ibSearch)
    public void ibSearch() {
        analytics.logButtonSelect("home_search");
        startActivity(new Intent(this, SearchActivity.class));
    }

    /**
     * Back first closes the reservation filter, then its search, and only then leaves the app.
     */
    @Override
    public void onBackPressed() {
        if (filterOpen) {
            // Only ReservationFragment sets these flags, so reservationFragment is set whenever
            // either flag is true.
            reservationFragment.toggleFilter();
        } else if (searchOpen) {
            reservationFragment.toggleSearch();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * One page per tab, in the order of the tab row.
     */
    private class HomePagerAdapter extends FragmentPagerAdapter {

        HomePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than chat or misc gives the reservation page. The pager only asks
            // for 0 to getCount() - 1.
            if (position == chatPage) {
                // FragmentPagerAdapter calls getItem only when it has no fragment for that
                // position yet. That is why the reservation tab is tracked in onAttachFragment and
                // not here.
                return new ChatFragment();
            } else if (position == miscPage) {
                return new MiscFragment();
            }
            return new ReservationFragment();
        }

        @Override
        public int getCount() {
            // Must match the three page constants and the three tabs in the tab row.
            return 3;
        }
    }
}

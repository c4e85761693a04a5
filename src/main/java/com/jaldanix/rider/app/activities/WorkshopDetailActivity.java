/*
 * Shows one workshop to the signed-in rider: name, address, phone, photos, closed days, distance
 * from the rider's stored location, enabled promotions and bookmark state, all read from Firebase
 * Realtime Database. handleIntent takes the workshop id from an app-link URI or from extras and
 * starts loadWorkshop and loadBookmark. Their lasting listeners are kept in fields so
 * removeListeners can detach them on destroy or on a new intent. The location and workshop
 * listeners each fill one Location field and call updateDistance, which writes only once both
 * exist. Scrolling the app bar switches a compact toolbar on and off.
 */
package com.jaldanix.rider.app.activities;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.transitionseverywhere.Fade;
import com.transitionseverywhere.Recolor;
import com.transitionseverywhere.TransitionManager;
import com.transitionseverywhere.TransitionSet;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.jaldanix.rider.app.R;
import com.jaldanix.rider.app.adapters.ImagePagerAdapter;
import com.jaldanix.rider.app.data.DatabaseRefs;
import com.jaldanix.rider.app.data.DatabaseWriter;
import com.jaldanix.rider.app.models.firebase.LocationModel;
import com.jaldanix.rider.app.models.firebase.PromoRecord;
import com.jaldanix.rider.app.models.firebase.WorkshopModel;
import com.jaldanix.rider.app.util.AnalyticsLogger;
import com.jaldanix.rider.app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Views are bound by ButterKnife in onCreate, so every bound field is null until ButterKnife.bind
 * has run.
 */
public class WorkshopDetailActivity extends AppCompatActivity {

    /**
     * True while the compact toolbar style is shown; toggleToolbar flips it, and the offset
     * listener reads it so each crossing of the threshold toggles only once.
     */
    private boolean isCollapsed;

    @BindView(R.id.clWorkshopDetail)
    CoordinatorLayout clWorkshopDetail;
    @BindView(R.id.vpContent)
    ViewPager vpContent;
    @BindView(R.id.ablDetailWorkshop)
    AppBarLayout ablDetailWorkshop;
    @BindView(R.id.ctlDetailWorkshop)
    CollapsingToolbarLayout ctlDetailWorkshop;
    @BindView(R.id.tvWorkshopName)
    TextView tvWorkshopName;
    @BindView(R.id.tvDistance)
    TextView tvDistance;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.ivAddress)
    ImageView ivAddress;
    @BindView(R.id.ivInfo)
    ImageView ivInfo;
    @BindView(R.id.tvMonday)
    TextView tvMonday;
    @BindView(R.id.tvTuesday)
    TextView tvTuesday;
    @BindView(R.id.tvWednesday)
    TextView tvWednesday;
    @BindView(R.id.tvThursday)
    TextView tvThursday;
    @BindView(R.id.tvFriday)
    TextView tvFriday;
    @BindView(R.id.tvSaturday)
    TextView tvSaturday;
    @BindView(R.id.tvSunday)
    TextView tvSunday;
    @BindView(R.id.lilPromotions)
    LinearLayout lilPromotionView;
    @BindView(R.id.lilPromotion)
    LinearLayout lilPromotionCanvas;
    @BindView(R.id.lilMorePromo)
    LinearLayout lilMorePromo;
    @BindView(R.id.tvPhoneNumber)
    TextView tvPhoneNumber;
    @BindView(R.id.ivPhone)
    ImageView ivPhone;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    @BindView(R.id.ivBookmark)
    ImageView ivBookmark;
    @BindView(R.id.tvToolbarTitle)
    TextView tvToolbarTitle;
    @BindView(R.id.tvToolbarSubTitle)
    TextView tvToolbarSubTitle;
    @BindView(R.id.lilBookmark)
    LinearLayout lilBookmark;

    /**
     * Application context, assigned in setup only after the sign-in check; toasts, strings and
     * colors all go through it.
     */
    private Context context;
    /**
     * Filled only from extras; stays null for app links and is reset on a new intent, then handed
     * to the reservation form as is.
     */
    private String promotionId;
    private String workshopId;
    /**
     * Derived from the workshop's category on every workshop update and passed to the reservation
     * form.
     */
    private boolean isBike;

    /**
     * Mirrors whether the rider's bookmark node for this workshop exists; lilBookmark reads it to
     * choose what to write.
     */
    private boolean isBookmarked;

    /**
     * Each stays null until its own listener delivers data; updateDistance needs both.
     */
    private Location userLocation;
    private Location workshopLocation;
    private AnalyticsLogger tracker;

    private TransitionSet transition;
    private FirebaseUser firebaseUser;

    /**
     * The exact listener instances are kept because removeEventListener needs the same object that
     * was added.
     */
    private ValueEventListener userLocationListener;
    private ValueEventListener workshopListener;
    private ValueEventListener bookmarkListener;

    /**
     * promoCount counts promotion rows already added; once it reaches maxPromoCount, further
     * promotions only reveal the "more" row.
     */
    private int promoCount = 0;
    private int maxPromoCount = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workshop_detail);
        // The entry animation is set here, and finish and onBackPressed set the reverse pair.
        overridePendingTransition(R.anim.anim_open_translate, R.anim.anim_close_scale_half);

        // Binding must come before setup, which uses ablDetailWorkshop and, through handleIntent,
        // the other views.
        ButterKnife.bind(this);

        setup();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A later intent reloads the screen for the new workshop. The earlier workshop's listeners,
        // promotion rows, promotion and photos go first, so none of them stays or counts.
        setIntent(intent);
        // This runs while workshopId still holds the old id, so the workshop and bookmark
        // listeners are detached from the old workshop's references before handleIntent replaces
        // it.
        removeListeners();
        lilPromotionCanvas.removeAllViews();
        lilMorePromo.setVisibility(View.GONE);
        lilPromotionView.setVisibility(View.GONE);
        promoCount = 0;
        promotionId = null;
        vpContent.setAdapter(null);
        handleIntent(intent);
    }

    private void setup() {
        firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        // Without a signed-in user there is no location, bookmark or chat to load, so the rider
        // is sent to sign in first.
        if (firebaseUser == null) {
            startActivity(new Intent(WorkshopDetailActivity.this, OnBoardingActivity.class));
            finish();
            return;
        }
        tracker = new AnalyticsLogger(getApplicationContext());
        context = getApplicationContext();
        isCollapsed = false;
        // Registered once here rather than in handleIntent, so a later intent does not stack a
        // second offset listener.
        ablDetailWorkshop.addOnOffsetChangedListener(createOffsetListener());
        handleIntent(getIntent());
    }

    private void handleIntent(Intent intent) {
        String appLinkAction = intent.getAction();
        Uri appLinkData = intent.getData();

        if(Intent.ACTION_VIEW.equals(appLinkAction) && appLinkData != null) {
            // The last path segment is taken as the workshop id; an app link never sets
            // promotionId.
            workshopId = appLinkData.getLastPathSegment();
            tracker.logWorkshopSelect(workshopId);
            loadWorkshop(workshopId);
            // Any action other than VIEW-with-data or no action at all falls through both
            // branches, so nothing is loaded and the screen stays empty.
            loadBookmark();
        } else if (appLinkAction == null) {
            // The workshop comes in the extras of the intent passed in; without it there is none
            // to show.
            Bundle bundle = intent.getExtras();
            if (bundle == null || bundle.getString("id_workshop") == null) {
                Toast.makeText(context, "Bengkel tidak ditemukan", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            workshopId = bundle.getString("id_workshop");
            promotionId = bundle.getString("id_promotion");

            tracker.logWorkshopSelect(workshopId);

            loadWorkshop(workshopId);
            loadBookmark();
        }
    }

    private void loadWorkshop(final String workshopId) {
        // The listener is stored in its field inside the call; it fires once with the current
        // value and again on every change.
        DatabaseRefs.getUserLocationRef(firebaseUser.getUid()).addValueEventListener(userLocationListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // If the user has no stored location the value is null and no distance is shown.
                LocationModel location = dataSnapshot.getValue(LocationModel.class);
                if (location == null) {
                    return;
                }

                // The strings passed to Location are only provider labels; distanceTo uses just
                // the coordinates.
                userLocation = new Location("user");
                userLocation.setLatitude(location.getLat());
                userLocation.setLongitude(location.getLon());

                updateDistance();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        DatabaseRefs.getWorkshopRef(workshopId).addValueEventListener(workshopListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // This listener runs again on every change to the workshop node, so labels, click
                // handlers, photos and closed days are all rebuilt from the newest snapshot.
                final WorkshopModel workshop = dataSnapshot.getValue(WorkshopModel.class);

                if(workshop == null) {
                    Toast.makeText(context, "Bengkel tidak ditemukan", Toast.LENGTH_SHORT).show();
                    finish();
                } else if(!workshop.getBook_available()) {
                    Toast.makeText(context, "Bengkel tidak dapat booking", Toast.LENGTH_SHORT).show();
                    finish();
                } else {

                    workshopLocation = new Location("workshop");
                    workshopLocation.setLatitude(workshop.getLatitude());
                    workshopLocation.setLongitude(workshop.getLongitude());

                    updateDistance();

                    tvWorkshopName.setText(workshop.getName_workshop());
                    tvToolbarTitle.setText(workshop.getName_workshop());
                    tvAddress.setText(workshop.getAddress());
                    tvPhoneNumber.setText(workshop.getPhone_number_workshop());

                    // A null category or 1 sets isBike true and 2 sets it false; any other value
                    // leaves isBike as it was.
                    if(workshop.getCategory() == null) {
                        isBike = true;
                    } else if(workshop.getCategory() == 1) {
                        isBike = true;
                    } else if(workshop.getCategory() == 2) {
                        isBike = false;
                    }

                    // Each update replaces this handler, so the map always opens the coordinates
                    // of the latest snapshot.
                    ivAddress.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            tracker.logButtonSelectNamed("workshopDetail_location", WorkshopDetailActivity.this.workshopId);
                            String coordinates = workshop.getLatitude() + "," + workshop.getLongitude();
                            // For latitude -6.2, longitude 106.8 and a workshop named Maju, the
                            // URI is "geo:-6.2,106.8?q=-6.2,106.8(Maju)", which both centers the
                            // map and drops a labeled pin.
                            Uri mapUri = Uri.parse("geo:" + coordinates + "?q=" + coordinates + "(" + workshop.getName_workshop() + ")");
                            Intent mapIntent = new Intent(Intent.ACTION_VIEW, mapUri);

                            startActivity(mapIntent);
                        }
                    });

                    ivPhone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            tracker.logButtonSelectNamed("workshopDetail_phone", WorkshopDetailActivity.this.workshopId);

                            // Without a SIM in the ready state the click is only logged and no
                            // dialer opens.
                            if (hasSimCard()) {
                                dialPhone(workshop.getPhone_number_workshop());
                            }
                        }
                    });

                    // Photo URLs are collected from the map's values in its iteration order; when
                    // the map is null the pager keeps whatever adapter it already has.
                    if(workshop.getImages() != null) {
                        List<String> workshopImages = new ArrayList<>();

                        for(Map.Entry<String, String> image : workshop.getImages().entrySet()) {
                            workshopImages.add(image.getValue());
                        }
                        showImages(workshopImages);
                    }

                    // All days are re-enabled first, so a day removed from close_weekly in a later
                    // update becomes enabled again.
                    enableAllDays();
                    Map<String, Boolean> closeWeekly = workshop.getClose_weekly();
                    if(closeWeekly != null) {
                        // Only the key is read: a present key "1" through "7" disables Monday
                        // through Sunday whatever its Boolean value, and other keys are ignored.
                        for (Map.Entry<String, Boolean> day : closeWeekly.entrySet()) {

                            switch (day.getKey()) {

                                case "1":

                                    tvMonday.setEnabled(false);

                                    break;

                                case "2":

                                    tvTuesday.setEnabled(false);

                                    break;

                                case "3":

                                    tvWednesday.setEnabled(false);

                                    break;

                                case "4":

                                    tvThursday.setEnabled(false);

                                    break;

                                case "5":

                                    tvFriday.setEnabled(false);

                                    break;

                                case "6":

                                    tvSaturday.setEnabled(false);

                                    break;

                                case "7":

                                    tvSunday.setEnabled(false);

                                    break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // The workshop's promotion ids are read once, then each promotion record is fetched
        // separately; rows are added in the order those reads return, and these one-shot listeners
        // are not kept for removal.
        DatabaseRefs.getWorkshopPromotionRef(workshopId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for(DataSnapshot promotion : dataSnapshot.getChildren()) {
                    DatabaseRefs.getPromotionsRef().child(promotion.getKey()).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            PromoRecord promo = dataSnapshot.getValue(PromoRecord.class);
                            // A missing promotion record, or one without its enabled flag, is
                            // skipped.
                            if (promo == null || promo.getEnabled() == null) {
                                return;
                            }
                            if(promo.getEnabled()) {
                                addPromotion(dataSnapshot.getKey(), promo.getTitle());
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    private void loadBookmark() {
        DatabaseRefs.getUserWorkshopBookmarkRef(firebaseUser.getUid()).child(workshopId).addValueEventListener(bookmarkListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Bookmarked means the node exists at all; its value is not checked.
                isBookmarked = dataSnapshot.exists();

                // The selected state follows the database rather than the click, so it changes
                // only after the write in lilBookmark comes back through this listener.
                lilBookmark.setSelected(isBookmarked);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Removes the listeners that loadWorkshop and loadBookmark attached for the current workshop.
     */
    private void removeListeners() {
        // The null checks let this run when setup returned early without attaching anything, as
        // onDestroy does after an unsigned rider is redirected.
        if (userLocationListener != null) {
            DatabaseRefs.getUserLocationRef(firebaseUser.getUid()).removeEventListener(userLocationListener);
        }
        if (workshopListener != null) {
            DatabaseRefs.getWorkshopRef(workshopId).removeEventListener(workshopListener);
        }
        if (bookmarkListener != null) {
            DatabaseRefs.getUserWorkshopBookmarkRef(firebaseUser.getUid()).child(workshopId).removeEventListener(bookmarkListener);
        }
    }

    private void updateDistance() {
        if(userLocation != null && workshopLocation != null) {
            // distanceTo returns meters, so 2350 m becomes 2.35 km before formatting to one
            // decimal.
            float distanceInKilometers = userLocation.distanceTo(workshopLocation) / 1000;
            // The same text goes to the header and to the compact toolbar subtitle so either style
            // shows the distance.
            tvDistance.setText(context.getString(R.string.label_detail_workshop_distance, AppUtils.formatOneDecimal(distanceInKilometers)));
            tvToolbarSubTitle.setText(context.getString(R.string.label_detail_workshop_distance, AppUtils.formatOneDecimal(distanceInKilometers)));
        }
    }

    /**
     * Resets every day label to enabled before closed days are applied again.
     */
    private void enableAllDays() {
        tvMonday.setEnabled(true);
        tvTuesday.setEnabled(true);
        tvWednesday.setEnabled(true);
        tvThursday.setEnabled(true);
        tvFriday.setEnabled(true);
        tvSaturday.setEnabled(true);
        tvSunday.setEnabled(true);
    }

    private boolean hasSimCard() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts as usable; a missing TelephonyManager also counts as no SIM.
        return telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    private void dialPhone(String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in but places no call, so no call
        // permission is needed.
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(callIntent);
    }

    // Switches the toolbar style when the header crosses twice its minimum height
    private AppBarLayout.OnOffsetChangedListener createOffsetListener() {
        return new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // The offset grows more negative as the header scrolls up. With a height of 600
                // and a minimum height of 120, the threshold is 240, so an offset of -400 leaves
                // 200 and collapses. An offset of exactly -360 equals the threshold, so neither
                // branch runs and the style stays as it is.
                if((ctlDetailWorkshop.getHeight() + offset) < (2 * ViewCompat.getMinimumHeight(ctlDetailWorkshop)) && !isCollapsed) {
                    toggleToolbar();
                } else if((ctlDetailWorkshop.getHeight() + offset) > (2 * ViewCompat.getMinimumHeight(ctlDetailWorkshop)) && isCollapsed) {
                    toggleToolbar();
                }
            }
        };
    }

    private void buildTransition() {
        // A new set is built on each toggle, so icons recolor and the toolbar title and subtitle
        // fade over 200 ms.
        transition = new TransitionSet()
                .addTransition(new Recolor().addTarget(ivBack))
                .addTransition(new Recolor().addTarget(ivShare))
                .addTransition(new Recolor().addTarget(ivBookmark))
                .addTransition(new Fade().addTarget(tvToolbarTitle))
                .addTransition(new Fade().addTarget(tvToolbarSubTitle))
                .setDuration(200L);
    }

    private void toggleToolbar() {
        isCollapsed = !isCollapsed;
        buildTransition();
        // The delayed transition must start before the properties change so that the changes below
        // are animated.
        TransitionManager.beginDelayedTransition(clWorkshopDetail, transition);
        ivBack.setColorFilter(ContextCompat.getColor(context, (isCollapsed) ? R.color.color_icon_grey : R.color.color_background_white));
        ivShare.setColorFilter(ContextCompat.getColor(context, (isCollapsed) ? R.color.color_icon_grey : R.color.color_background_white));
        ivBookmark.setColorFilter(ContextCompat.getColor(context, (isCollapsed) ? R.color.color_icon_grey : R.color.color_background_white));
        tvToolbarTitle.setVisibility((isCollapsed) ? View.VISIBLE : View.GONE);
        tvToolbarSubTitle.setVisibility((isCollapsed) ? View.VISIBLE : View.GONE);
    }

    private void addPromotion(final String promoId, String title) {
        if(lilPromotionView.getVisibility() == View.GONE) {
            lilPromotionView.setVisibility(View.VISIBLE);
        }

        // With maxPromoCount 2, the first two enabled promotions each add a row and raise
        // promoCount to 2; the third and any later ones only show lilMorePromo.
        if(promoCount == maxPromoCount) {
            lilMorePromo.setVisibility(View.VISIBLE);
        } else {
            promoCount++;
            LayoutInflater inflater = LayoutInflater.from(this);
            View componentDetailWorkshop = inflater.inflate(R.layout.component_detail_workshop_promotion, null, false);
            TextView tvPromotion = (TextView) componentDetailWorkshop.findViewById(R.id.tvPromotion);
            RelativeLayout rlList = (RelativeLayout) componentDetailWorkshop.findViewById(R.id.rlList);
            tvPromotion.setText(title);

            rlList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads workshopId when clicked, not when the row was built.
                    tracker.logButtonSelectNamed("workshopDetail_promoDetail", workshopId);
                    Intent promoDetailIntent = new Intent(WorkshopDetailActivity.this, PromoDetailActivity.class);
                    // The promotion screen takes its id under the "idPromotion" key, unlike the
                    // "id_promotion" key used in this activity's own extras.
                    promoDetailIntent.putExtra("idPromotion", promoId);
                    startActivity(promoDetailIntent);
                }
            });

            lilPromotionCanvas.addView(componentDetailWorkshop);
        }
    }

    private void showImages(List<String> workshopImages) {
        // A new adapter replaces the old one on each workshop update.
        ImagePagerAdapter imageAdapter = new ImagePagerAdapter(getApplicationContext());

        imageAdapter.setImageUrls(workshopImages);

        vpContent.setAdapter(imageAdapter);
    }

    @OnClick(R.id.lilMorePromo)
    public void lilMorePromo() {
        tracker.logButtonSelectNamed("workshopDetail_morePromo", workshopId);
        // Opens the general promotion list; no workshop id is passed.
        Intent intent = new Intent(WorkshopDetailActivity.this, PromoActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.lilBack)
    public void lilBack() {
        finish();
    }

    @OnClick(R.id.tvReservation)
    public void tvReservation() {
        tracker.logButtonSelectNamed("workshopDetail_booking", workshopId);
        Intent intent = new Intent(WorkshopDetailActivity.this, ReservationFormActivity.class);
        // Carries the workshop, any promotion from the extras and the bike flag, then this screen
        // closes, so back does not return to it.
        intent.putExtra("id_workshop", workshopId);
        intent.putExtra("id_promotion", promotionId);
        intent.putExtra("isBike", isBike);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.lilBookmark)
    public void lilBookmark() {
        // Passes null when already bookmarked and true otherwise; isBookmarked only changes when
        // the bookmark listener sees the result.
        DatabaseWriter.setBookmark(firebaseUser.getUid(), workshopId, (isBookmarked) ? null : true);
    }

    @OnClick(R.id.ivChat)
    public void ivChat() {
        tracker.logButtonSelectNamed("workshopDetail_openConversation", workshopId);
        // Hands both this activity and the application context to DatabaseWriter, which does the
        // work of opening the room.
        DatabaseWriter.openChatRoom(firebaseUser.getUid(), workshopId, this, context, false);
    }

    @OnClick(R.id.ivInfo)
    public void ivInfo() {
        tracker.logButtonSelectNamed("workshopDetail_hourInfo", workshopId);
        AppUtils.createInfoPopup(context, context.getResources().getString(R.string.label_detail_workshop_info_day_open)).showAt(ivInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the lasting workshop, location and bookmark listeners so they stop updating
        // views of a destroyed activity.
        removeListeners();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_open_scale_half, R.anim.anim_close_translate);
    }

    @Override
    public void finish() {
        super.finish();
        // Every close path, including the toasts in handleIntent and the workshop listener,
        // lilBack and tvReservation, plays the same exit animation.
        overridePendingTransition(R.anim.anim_open_scale_half, R.anim.anim_close_translate);
    }
}

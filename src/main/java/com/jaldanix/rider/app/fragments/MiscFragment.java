/*
 * Shows the signed-in user's profile and a menu of shortcuts. setupViews reads the user and starts
 * a live listener on the user's record, whose snapshots fill the photo, name and phone views
 * through showProfile. Each menu tap logs a label and opens one activity via openActivity. The
 * listener is kept in a field so onDetach can remove it from the same path.
 */
package com.jaldanix.rider.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.jaldanix.rider.app.R;
import com.jaldanix.rider.app.activities.BookmarkActivity;
import com.jaldanix.rider.app.activities.HistoryActivity;
import com.jaldanix.rider.app.activities.ProfileActivity;
import com.jaldanix.rider.app.activities.PromoActivity;
import com.jaldanix.rider.app.activities.ReminderActivity;
import com.jaldanix.rider.app.activities.TipsActivity;
import com.jaldanix.rider.app.activities.VehicleActivity;
import com.jaldanix.rider.app.data.DatabaseRefs;
import com.jaldanix.rider.app.models.firebase.UserProfile;
import com.jaldanix.rider.app.util.AnalyticsLogger;
import com.jaldanix.rider.app.util.AppUtils;

public class MiscFragment extends Fragment {

    private View rootView;
    private FirebaseUser user;
    private Context context;
    private AnalyticsLogger analytics;
    /**
     * Kept so onDetach can remove this exact listener; null until observeProfile runs.
     */
    private ValueEventListener profileListener;

    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvPhoneNumber)
    TextView tvPhoneNumber;
    @BindView(R.id.ivProfile)
    ImageView ivProfile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_misc, container, false);
        // Binding comes before setupViews because the profile callback writes to the bound views.
        ButterKnife.bind(this, rootView);

        setupViews(rootView);

        return rootView;
    }

    private void setupViews(View rootView) {
        user = FirebaseAuth.getInstance().getCurrentUser();
        analytics = new AnalyticsLogger(getContext());
        context = rootView.getContext();

        observeProfile();
    }

    private void observeProfile() {
        // Fires with the current record and again on every change, so edits made elsewhere show up
        // here. Snapshots without data leave the views as they are, and cancellations are ignored.
        profileListener = new ValueEventListener() {
            @Override
            public void onDataChange(com.google.firebase.database.DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    UserProfile userProfile = dataSnapshot.getValue(UserProfile.class);

                    showProfile(userProfile.getPhoto(), userProfile.getName(), userProfile.getPhone_number());
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };

        DatabaseRefs.getUserRef(user.getUid()).addValueEventListener(profileListener);
    }

    private void showProfile(String photo_url, String name, String phone_number) {
        // The photo value is a Firebase Storage path. It is loaded through FirebaseImageLoader,
        // centre-cropped into a rounded target and shows the empty-profile placeholder meanwhile.
        // A null path skips loading and keeps whatever image is already shown, while the name and
        // phone are set even when null.
        if (photo_url != null) {
            Glide.with(getContext()).using(new com.firebase.ui.storage.images.FirebaseImageLoader()).load(com.google.firebase.storage.FirebaseStorage.getInstance().getReference(photo_url)).asBitmap().centerCrop()
                    .placeholder(android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.img_photo_profile_empty)).into(AppUtils.roundedImageTarget(context, ivProfile));
        }
        tvName.setText(name);
        tvPhoneNumber.setText(phone_number);
    }

    private void openActivity(Class activity) {
        // Uses the root view's context, so this only works after onCreateView has run.
        Intent intent = new Intent(rootView.getContext(), activity);
        startActivity(intent);
    }

    @OnClick(R.id.ivEdit)
    public void ivEdit() {
        analytics.logButtonSelect("misc_editProfile");
        openActivity(ProfileActivity.class);
    }

    @OnClick(R.id.rlHistory)
    public void rlHistory() {
        analytics.logButtonSelect("misc_history");
        openActivity(HistoryActivity.class);
    }

    @OnClick(R.id.rlReminder)
    public void rlReminder() {
        analytics.logButtonSelect("misc_reminder");
        openActivity(ReminderActivity.class);
    }

    @OnClick(R.id.rlVehicle)
    public void rlVehicle() {
        analytics.logButtonSelect("misc_vehicle");
        openActivity(VehicleActivity.class);
    }

    @OnClick(R.id.rlBookmark)
    public void rlBookmark() {
        analytics.logButtonSelect("misc_bookmark");
        openActivity(BookmarkActivity.class);
    }

    @OnClick(R.id.rlPromo)
    public void rlPromo() {
        analytics.logButtonSelect("misc_promo");
        openActivity(PromoActivity.class);
    }

    @OnClick(R.id.rlTips)
    public void rlTips() {
        analytics.logButtonSelect("misc_tips");
        openActivity(TipsActivity.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        //remove listener
        if (profileListener != null)   DatabaseRefs.getUserRef(user.getUid()).removeEventListener(profileListener);
    }
}

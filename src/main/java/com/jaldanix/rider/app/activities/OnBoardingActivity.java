/*
 * Entry screen that pages through three fixed intro layouts and offers a choice between
 * registering and signing in. onCreate builds the adapter and the layout id list and attaches the
 * adapter to the ViewPager. It then sends an already signed-in Firebase user straight to
 * HomeActivity and closes itself. The inner adapter reads the outer layoutIds array, so
 * initAdapter must run before the pager asks for pages.
 */
package com.jaldanix.rider.app.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.jaldanix.rider.app.R;

public class OnBoardingActivity extends AppCompatActivity {

    @BindView(R.id.vpContent) ViewPager vpContent;
    private OnBoardingPagerAdapter pagerAdapter;
    private int[] layoutIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        overridePendingTransition(R.anim.anim_open_translate, R.anim.anim_close_scale_half);
        ButterKnife.bind(this);

        initAdapter();
        setupPager();
        // Checked last: for a signed-in user the activity finishes inside onCreate, so the intro
        // pages are never used.
        redirectIfSignedIn();
    }

    private void initAdapter(){
        pagerAdapter = new OnBoardingPagerAdapter();
        layoutIds = new int[]{R.layout.component_onboarding_1, R.layout.component_onboarding_2,
                R.layout.component_onboarding_3};
    }

    private void setupPager(){
        vpContent.setAdapter(pagerAdapter);
    }

    @OnClick(R.id.tvRegister)
    public void tvRegister(){
        // Each choice starts the next screen and finishes this one, so pressing back from there
        // does not return to the intro.
        startActivity(new Intent(this, RegisterActivity.class));
        finish();
    }

    @OnClick(R.id.tvSignIn)
    public void tvSignIn(){
        startActivity(new Intent(this, SignInMethodActivity.class));
        finish();
    }

    private void redirectIfSignedIn(){
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        FirebaseUser currentUser = mAuth.getCurrentUser();

        if(currentUser != null) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_open_scale_half, R.anim.anim_close_translate);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_open_scale_half, R.anim.anim_close_translate);
    }

    //adapter for view pager
    public class OnBoardingPagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        @Override
        public Object instantiateItem(ViewGroup parent, int pos) {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The view is inflated with attachToRoot false and then added by hand, so that the
            // view itself can be returned as the page key. pos indexes layoutIds and runs from 0
            // to 2.
            View view = inflater.inflate(layoutIds[pos], parent, false);
            parent.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return layoutIds.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Pages are keyed by the view that instantiateItem returns, so comparing identity is
            // enough.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup parent, int pos, Object o) {
            parent.removeView((View) o);
        }
    }
}

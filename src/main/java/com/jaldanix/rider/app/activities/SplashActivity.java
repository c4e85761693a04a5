/*
 * Starts crash reporting, then forwards straight to the onboarding screen without showing a layout
 * of its own. Fabric with Crashlytics is set up first so crashes from later screens are reported.
 * The activity then finishes, so Back from onboarding does not return here.
 */
package com.jaldanix.rider.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;
import com.jaldanix.rider.app.R;

import io.fabric.sdk.android.Fabric;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());

        // No setContentView is called, so nothing of this screen is drawn before onboarding opens.
        overridePendingTransition(R.anim.anim_open_translate, R.anim.anim_close_scale_half);

        startActivity(new Intent(SplashActivity.this, OnBoardingActivity.class));
        finish();
    }

    @Override
    public void onBackPressed () {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_open_scale_half, R.anim.anim_close_translate);
    }

    @Override
    public void finish () {
        // The closing transition is applied here too, since onCreate ends by calling finish.
        super.finish();
        overridePendingTransition(R.anim.anim_open_scale_half, R.anim.anim_close_translate);
    }

}

/*
 * Shows a fixed terms text under a toolbar whose title comes from a string resource, and plays a
 * pair of custom transitions on entering and on leaving. The layout has to be set before
 * ButterKnife.bind, because binding looks the views up in the inflated content.
 */
package com.jaldanix.rider.app.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldanix.rider.app.R;

/**
 * Static terms and conditions screen opened from the settings list: a titled toolbar with back and a text.
 */
public class TermsAndConditionActivity extends AppCompatActivity {

    @BindView(R.id.tTermsAndCondition)
    Toolbar tTermsAndCondition;
    @BindView(R.id.tvTermsAndCondition)
    TextView tvTermsAndCondition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_condition);
        // Replaces the default entering animation, right after the content is set.
        overridePendingTransition(R.anim.anim_open_translate, R.anim.anim_close_scale_half);
        ButterKnife.bind(this);

        tTermsAndCondition.setTitle(getResources().getString(R.string.label_terms_toolbar));
        tvTermsAndCondition.setText(getResources().getString(R.string.label_terms_content));
    }

    /**
     * The toolbar back button goes through finish, so it leaves with the same closing animation as
     * the system back.
     */
    @OnClick(R.id.rlBack) public void rlBack() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_open_scale_half, R.anim.anim_close_translate);
    }

    @Override
    public void finish() {
        // The transition is set immediately after super.finish so it replaces the default exit
        // animation.
        super.finish();
        overridePendingTransition(R.anim.anim_open_scale_half, R.anim.anim_close_translate);
    }
}

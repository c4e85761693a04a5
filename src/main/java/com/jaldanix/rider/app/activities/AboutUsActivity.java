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
 * Static "about us" screen opened from the settings list: a titled toolbar with back and a text.
 */
public class AboutUsActivity extends AppCompatActivity {

    @BindView(R.id.tAboutUs)
    Toolbar tAboutUs;
    @BindView(R.id.tvAboutUs)
    TextView tvAboutUs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Entering slides this screen in while the previous one scales down. Back and finish play
        // the reverse pair of animations.
        overridePendingTransition(R.anim.anim_open_translate, R.anim.anim_close_scale_half);
        ButterKnife.bind(this);

        tAboutUs.setTitle(getResources().getString(R.string.label_about_us_toolbar));
        tvAboutUs.setText(getResources().getString(R.string.label_about_us_content));
    }

    /**
     * The toolbar back goes through finish(), so it plays the same exit transition as the system
     * back.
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
        super.finish();
        // Set after super.finish() so this pair replaces the default exit animation.
        overridePendingTransition(R.anim.anim_open_scale_half, R.anim.anim_close_translate);
    }
}

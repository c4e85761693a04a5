/*
 * Shows the search layout, sliding in with one animation pair and leaving with the reverse pair.
 */
package com.jaldanix.rider.app.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jaldanix.rider.app.R;

public class SearchActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        overridePendingTransition(R.anim.anim_open_translate,R.anim.anim_close_scale_half);
    }

    @Override
    public void onBackPressed() {
        // The exit animations are applied after the superclass call, both here and in finish(), so
        // leaving by back or by finish() plays them.
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_open_scale_half,R.anim.anim_close_translate);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_open_scale_half,R.anim.anim_close_translate);
    }
}

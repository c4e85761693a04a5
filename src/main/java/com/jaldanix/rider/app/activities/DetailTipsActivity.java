package com.jaldanix.rider.app.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jaldanix.rider.app.R;
import com.jaldanix.rider.app.api.ApiClient;
import com.jaldanix.rider.app.api.TipsService;
import com.jaldanix.rider.app.models.DatePickerHelper;
import com.jaldanix.rider.app.models.Tip;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows one tip, found by the "id_post" extra among the tips of the search API.
 */
public class DetailTipsActivity extends AppCompatActivity {

    @BindView(R.id.tvToolbarTitle) TextView tvToolbarTitle;
    @BindView(R.id.ivImage) ImageView ivImage;
    @BindView(R.id.tvBadge) TextView tvBadge;
    @BindView(R.id.tvTitle) TextView tvTitle;
    @BindView(R.id.tvDateAndSite) TextView tvDateAndSite;

    private String postId;
    private Call<Map<String, Tip>> tipsCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_tips);
        overridePendingTransition(R.anim.anim_open_translate, R.anim.anim_close_scale_half);
        ButterKnife.bind(this);

        postId = getIntent().getStringExtra("id_post");
        tvToolbarTitle.setText(getResources().getString(R.string.label_detail_tips_toolbar));

        loadTip();
    }

    private void loadTip() {
        // The whole tip map is fetched and the entry keyed by postId is picked from it. The call
        // is kept so onDestroy can cancel it.
        tipsCall = ApiClient.getClient().create(TipsService.class).tips("YOUR_API_KEY");
        tipsCall.enqueue(new Callback<Map<String, Tip>>() {
            @Override
            public void onResponse(Call<Map<String, Tip>> call, Response<Map<String, Tip>> response) {
                // An empty body and an id that is not in the map both show the same error as a
                // failed load.
                Tip tip = response.body() == null ? null : response.body().get(postId);
                if (tip == null) {
                    Toast.makeText(DetailTipsActivity.this, R.string.warning_error_loading_tips, Toast.LENGTH_SHORT).show();
                } else {
                    bindTip(tip);
                }
            }

            @Override
            public void onFailure(Call<Map<String, Tip>> call, Throwable t) {
                // The cancel in onDestroy also lands here. No toast is shown then, since the
                // screen is closing.
                if (!call.isCanceled()) {
                    Toast.makeText(DetailTipsActivity.this, R.string.warning_error_loading_tips, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void bindTip(Tip tip) {
        // Formatted as day, full month name and four-digit year.
        String date = DatePickerHelper.formatDate(tip.getDate(), "dd MMMM yyyy");

        tvTitle.setText(tip.getTitle());
        tvDateAndSite.setText(getString(R.string.label_tips_date_and_site, date, tip.getSite()));
        // The badge value is used as an index into label_tips_badge, so it must lie within that
        // array.
        tvBadge.setText(getResources().getStringArray(R.array.label_tips_badge)[tip.getBadge()]);

        // Loaded with the application context, so the request is not tied to this activity's
        // lifecycle.
        Glide.with(getApplicationContext()).load(tip.getImageUrl()).asBitmap()
                .placeholder(R.drawable.ic_placeholder_image).centerCrop().into(ivImage);
    }

    @OnClick(R.id.lilBack)
    public void lilBack() {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tipsCall != null) {
            tipsCall.cancel();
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
}

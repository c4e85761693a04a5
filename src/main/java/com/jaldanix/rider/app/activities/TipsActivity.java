/*
 * Fetches a map of tips through TipsService once, when the screen is created, and shows them in a
 * vertical RecyclerView. The results are copied into tipItems, the map the adapter was built on;
 * updateEmptyState then switches between the empty view and the list, and the adapter is told to
 * redraw. The pending call is kept so onDestroy can cancel it. A cancelled call fails silently,
 * while other failures and null bodies show a toast and leave the current items in place.
 */
package com.jaldanix.rider.app.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldanix.rider.app.R;
import com.jaldanix.rider.app.adapters.TipsAdapter;
import com.jaldanix.rider.app.api.ApiClient;
import com.jaldanix.rider.app.api.TipsService;
import com.jaldanix.rider.app.models.Tip;

import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the tips of the search API, keyed by post id; a card opens DetailTipsActivity.
 */
public class TipsActivity extends AppCompatActivity {

    @BindView(R.id.tTips)
    Toolbar tTips;
    @BindView(R.id.rvTips)
    RecyclerView rvTips;

    // Empty_state
    @BindView(R.id.lilTipsEmpty)
    LinearLayout lilTipsEmpty;
    @BindView(R.id.rlTipsAvailable)
    RelativeLayout rlTipsAvailable;

    /**
     * Kept so onDestroy can cancel a request that is still in flight.
     */
    private Call<Map<String, Tip>> tipsCall;

    private TipsAdapter adapter;

    /**
     * Keyed by post id in the order the server lists them.
     */
    private Map<String, Object> tipItems = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips);
        overridePendingTransition(R.anim.anim_open_translate, R.anim.anim_close_scale_half);
        ButterKnife.bind(this);

        tTips.setTitle(getResources().getString(R.string.label_tips_toolbar));

        // The order matters. The adapter must exist before loadTips can notify it, and this first
        // updateEmptyState, run while the map is still empty, shows the empty view until a
        // response arrives.
        setupRecycler();
        updateEmptyState();
        loadTips();
    }

    private void setupRecycler() {
        adapter = new TipsAdapter(tipItems, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvTips.setLayoutManager(layoutManager);
        rvTips.setItemAnimator(new DefaultItemAnimator());
        rvTips.setAdapter(adapter);
    }

    private void loadTips() {
        tipsCall = ApiClient.getClient().create(TipsService.class).tips("YOUR_API_KEY");
        tipsCall.enqueue(new Callback<Map<String, Tip>>() {
            @Override
            public void onResponse(Call<Map<String, Tip>> call, Response<Map<String, Tip>> response) {
                // Retrofit returns a null body for a non-2xx response, so a server error lands
                // here rather than in onFailure, and the items already shown stay.
                if (response.body() == null) {
                    Toast.makeText(TipsActivity.this, R.string.warning_error_loading_tips, Toast.LENGTH_SHORT).show();
                } else {
                    // clear runs before putAll, so tips missing from the new response disappear;
                    // an empty response map ends in the empty view.
                    tipItems.clear();
                    tipItems.putAll(response.body());
                    updateEmptyState();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<Map<String, Tip>> call, Throwable t) {
                // onDestroy cancels the call, and the cancellation arrives here as a failure; the
                // isCanceled check stops it from showing a toast after the screen is gone.
                if (!call.isCanceled()) {
                    Toast.makeText(TipsActivity.this, R.string.warning_error_loading_tips, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void updateEmptyState() {
        // A size of 0 shows the empty layout and hides the list container; any entry reverses
        // both.
        if (tipItems.size() == 0) {
            lilTipsEmpty.setVisibility(View.VISIBLE);
            rlTipsAvailable.setVisibility(View.GONE);
        } else {
            rlTipsAvailable.setVisibility(View.VISIBLE);
            lilTipsEmpty.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.rlBack) public void rlBack() {
        finish();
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

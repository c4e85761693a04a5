/*
 * Shows a map of promotions as uniform cards and opens the promotion's detail screen on tap. Each
 * card has an image fetched from Firebase Storage, a brand badge, workshop details, a distance and
 * a start/end date range. The constructor measures the screen once and derives a fixed image
 * height, which every bind then forces onto the image view. Positions come from the map's value
 * order, copied into a list on each bind.
 */
package com.jaldanix.rider.app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.firebase.ui.storage.images.FirebaseImageLoader;
import com.google.firebase.storage.FirebaseStorage;
import com.jaldanix.rider.app.R;
import com.jaldanix.rider.app.activities.PromoDetailActivity;
import com.jaldanix.rider.app.util.AnalyticsLogger;
import com.jaldanix.rider.app.util.AppUtils;
import com.jaldanix.rider.app.models.DatePickerHelper;
import com.jaldanix.rider.app.models.Promo;

import java.util.ArrayList;
import java.util.Map;

public class PromoAdapter extends RecyclerView.Adapter {

    private Map<String, Promo> promos;
    private Context context;
    private Activity activity;
    private int screenWidth;
    private int screenHeight;
    private int imageHeight;
    private AnalyticsLogger tracker;

    public PromoAdapter(Map<String, Promo> promos, Activity activity) {
        this.promos = promos;
        // Glide and string lookups use the application context. The activity is kept for screen
        // metrics and for starting the detail screen.
        this.context = activity.getApplicationContext();
        this.activity = activity;
        tracker = new AnalyticsLogger(activity);
        // The order matters: computeImageHeight reads screenWidth, so the screen must be measured
        // first.
        initScreenSize();
        computeImageHeight();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_promo, parent, false);
        return new PromoTypeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPromoHolder((PromoTypeViewHolder) holder, position);
    }

    private void bindPromoHolder(final PromoTypeViewHolder holder, int position) {
        // The copy makes each bind linear in the number of promotions, and the map must keep a
        // stable order for positions to match rows.
        final Promo promo = new ArrayList<>(promos.values()).get(position);

        // Setting the height on the existing params and then calling requestLayout applies it to
        // recycled views as well as new ones.
        holder.ivImage.getLayoutParams().height = imageHeight;
        holder.ivImage.requestLayout();
        // The image path is resolved to a Storage reference and fetched through
        // FirebaseImageLoader. The placeholder shows until the bitmap arrives.
        Glide.with(context)
                .using(new FirebaseImageLoader())
                .load(FirebaseStorage.getInstance().getReference(promo.getImagePath()))
                .asBitmap()
                .placeholder(R.drawable.ic_placeholder_image)
                .into(holder.ivImage);

        holder.ivBadge.setImageResource(AppUtils.getBrandLabelRes(promo.getBrand()));
        holder.tvWorkshopName.setText(promo.getWorkshopName());
        holder.tvWorkshopAddress.setText(promo.getWorkshopAddress());
        holder.tvCity.setText(promo.getCity());
        holder.tvDistance.setText(context.getString(R.string.label_home_reservation_distance, AppUtils.formatOneDecimal(promo.getDistance())));
        holder.tvPromoTitle.setText(promo.getTitle());
        // Start and end are each formatted as day, short month name and two-digit year, and joined
        // by a slash with no spaces.
        holder.tvPromoExpires.setText(DatePickerHelper.formatDate(promo.getStartDate(), "dd MMM yy") + "/"
                + DatePickerHelper.formatDate(promo.getEndDate(), "dd MMM yy"));

        holder.rlList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap is logged under the fixed name promo_promoDetail with the promo id
                // before the detail screen starts.
                tracker.logButtonSelectNamed("promo_promoDetail", promo.getId());

                final Intent intent = new Intent(activity, PromoDetailActivity.class);
                // The detail screen receives the promo id under the idPromotion extra.
                intent.putExtra("idPromotion", promo.getId());
                activity.startActivity(intent);
            }
        });
    }

    public static class PromoTypeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rlList)
        RelativeLayout rlList;
        @BindView(R.id.ivImage)
        ImageView ivImage;
        @BindView(R.id.ivBadge)
        ImageView ivBadge;
        @BindView(R.id.tvWorkshopName)
        TextView tvWorkshopName;
        @BindView(R.id.tvWorkshopAddress)
        TextView tvWorkshopAddress;
        @BindView(R.id.tvCity)
        TextView tvCity;
        @BindView(R.id.tvDistance)
        TextView tvDistance;
        @BindView(R.id.tvPromoTitle)
        TextView tvPromoTitle;
        @BindView(R.id.tvPromoExpires)
        TextView tvPromoExpires;

        public PromoTypeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemCount() {
        return promos.size();
    }

    private void initScreenSize() {
        screenWidth = AppUtils.getScreenWidth(activity);
        screenHeight = AppUtils.getScreenHeight(activity);
    }

    // Keeps the promo image at a 768:202 ratio
    private void computeImageHeight() {
        // For a screen 1080 px wide, 1080 * 202 = 218160, and dividing by 768 in int arithmetic
        // gives 284, so the image is 284 px tall. The division happens before Math.round, so any
        // fraction is already dropped.
        imageHeight = Math.round(screenWidth * 202 / 768);
    }
}

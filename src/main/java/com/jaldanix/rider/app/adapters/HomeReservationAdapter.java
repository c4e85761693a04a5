/*
 * Feeds a RecyclerView from one map whose values are a mix of workshop listings, ad tags and plain
 * label strings, and chooses a card layout for each value by its runtime class. getItemViewType,
 * onCreateViewHolder and onBindViewHolder share the codes 0, 1 and 2. Every bind method finds its
 * value by copying the map's values into a list and indexing it with the adapter position.
 * Workshop cards write bookmark changes for the stored user id, and open the detail screen while
 * logging the tap under the screen prefix. setItems swaps the map without notifying the view, so
 * callers must trigger the refresh.
 */
package com.jaldanix.rider.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jaldanix.rider.app.R;
import com.jaldanix.rider.app.activities.WorkshopDetailActivity;
import com.jaldanix.rider.app.data.DatabaseWriter;
import com.jaldanix.rider.app.util.AnalyticsLogger;
import com.jaldanix.rider.app.util.AppUtils;
import com.jaldanix.rider.app.models.Listing;
import com.jaldanix.rider.app.models.Tag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeReservationAdapter extends RecyclerView.Adapter {

    /**
     * Positions are taken from the map's value order, so the map must iterate in the same order on
     * every call. Otherwise type lookups and binds will disagree about which item a row shows.
     */
    private Map<String, Object> items;
    private Context context;
    private String userId;
    private String screenPrefix;
    private AnalyticsLogger tracker;

    public HomeReservationAdapter(Map<String, Object> items, Context context, String userId, String screenPrefix) {
        this.items = items;
        this.context = context;
        this.userId = userId;
        this.screenPrefix = screenPrefix;
        tracker = new AnalyticsLogger(context);
    }

    public void setItems(Map<String, Object> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // These codes must match getItemViewType: 0 inflates the workshop card, 1 the ad card and
        // 2 the label card.
        switch (viewType) {
            case 0:
                // attachToRoot is false because RecyclerView adds the item view to the parent
                // itself. The parent is still passed so the layout params from the XML apply.
                View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_home_reservation, parent, false);
                viewHolder = new ReservationTypeViewHolder(v1);
                break;
            case 1:
                View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_home_ads_reservation, parent, false);
                viewHolder = new AdsTypeViewHolder(v2);
                break;
            case 2:
                View v3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_home_label_reservation, parent, false);
                viewHolder = new LabelTypeViewHolder(v3);
        }
        return viewHolder;
    }

    // 0 = workshop card, 1 = ad banner, 2 = section label
    @Override
    public int getItemViewType(int position) {
        // The list copy is rebuilt on every call, so each lookup costs time linear in the map
        // size. For example, values [Listing, "Nearby", Tag] give types 0, 2 and 1 for positions
        // 0, 1 and 2.
        List<Object> itemList = new ArrayList<>(items.values());
        return itemList.get(position) instanceof Listing ? 0 : itemList.get(position) instanceof Tag ? 1 : itemList.get(position) instanceof String ? 2 : -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switching on the holder's own type rather than recomputing it from the position keeps
        // each cast below in step with the class the holder was created as.
        switch (holder.getItemViewType()) {
            case 0:
                bindReservationHolder((ReservationTypeViewHolder) holder, position);
                break;
            case 1:
                bindAdsHolder((AdsTypeViewHolder) holder, position);
                break;
            case 2:
                bindLabelHolder((LabelTypeViewHolder) holder, position);
        }
    }

    private void bindReservationHolder(final ReservationTypeViewHolder holder, int position) {
        // The cast relies on getItemViewType having returned 0 for this position from the same
        // map.
        final Listing listing = (Listing) new ArrayList<>(items.values()).get(position);
        holder.tvName.setText(listing.getWorkshopName());
        holder.tvAddress.setText(listing.getWorkshopAddress());

        // Only the brand map's keys matter. Exactly one key shows that brand's badge, while zero
        // keys or several keys show the multiple badge. For example, keys {x, y} pick the multiple
        // badge.
        List<String> brand = new ArrayList<>(listing.getBrands().keySet());
        if (brand.size() == 1) {
            holder.ivBadge.setImageResource(AppUtils.getBrandLabelRes(brand.get(0)));
        } else {
            holder.ivBadge.setImageResource(AppUtils.getBrandLabelRes("multiple"));
        }

        // The distance is formatted to one decimal place and placed into the distance string
        // resource.
        holder.tvDistance.setText(context.getString(R.string.label_home_reservation_distance, AppUtils.formatOneDecimal(listing.getDistance().floatValue())));
        // The icon's selected state mirrors the listing's bookmark flag each time the card is
        // bound. The click handler below reads that same state to decide which write to make.
        holder.ivBookmark.setSelected(listing.isBookmarked());
        holder.ivBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing a bookmark writes null and adding one writes true. Either way the
                // listing's workshop id is the key.
                if (holder.ivBookmark.isSelected()) {
                    DatabaseWriter.setBookmark(userId, listing.getWorkshopId(), null);
                    holder.ivBookmark.setSelected(false);
                } else {
                    DatabaseWriter.setBookmark(userId, listing.getWorkshopId(), true);
                    holder.ivBookmark.setSelected(true);
                }
            }
        });

        holder.lilItemWorkshop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event name joins the prefix given at construction with _workshopDetail. A
                // prefix of home, for example, logs home_workshopDetail with the workshop id.
                tracker.logButtonSelectNamed(screenPrefix + "_workshopDetail", listing.getWorkshopId());
                Intent intent = new Intent(context.getApplicationContext(), WorkshopDetailActivity.class);
                // The detail screen reads the workshop id from the "id_workshop" extra, and this
                // adapter puts the listing's workshop id there.
                intent.putExtra("id_workshop", listing.getWorkshopId());
                context.startActivity(intent);
            }
        });
    }

    private void bindAdsHolder(final AdsTypeViewHolder holder, int position) {
        // The cast relies on getItemViewType having returned 1, which it does only for Tag values.
        final Tag tag = (Tag) new ArrayList<>(items.values()).get(position);

        // The tag's label is handed to Glide as the load source and the bitmap is centre-cropped
        // into the ad view. A new request into the same view replaces one left over from a
        // recycled card.
        Glide.with(context).load(tag.getLabel()).asBitmap().centerCrop().into(holder.ivAds);
    }

    private void bindLabelHolder(final LabelTypeViewHolder holder, int position) {
        final String label = (String) new ArrayList<>(items.values()).get(position);

        // Concatenating an empty string turns a null label into the text null, rather than passing
        // null to setText.
        holder.tvToolbarTitle.setText(label + "");

    }

    /**
     * The fields are package-private so the binding class in this package can assign them.
     * ButterKnife.bind locates that class for this holder type and fills every annotated view from
     * itemView.
     */
    public static class ReservationTypeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvAddress)
        TextView tvAddress;
        @BindView(R.id.tvDistance)
        TextView tvDistance;
        @BindView(R.id.ivBookmark)
        ImageView ivBookmark;
        @BindView(R.id.lilItemWorkshop)
        LinearLayout lilItemWorkshop;
        @BindView(R.id.ivBadge)
        ImageView ivBadge;

        public ReservationTypeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds only the ad image; bindAdsHolder loads into it on every bind.
     */
    public static class AdsTypeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivAds)
        ImageView ivAds;

        public AdsTypeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds only the label text view that bindLabelHolder fills.
     */
    public static class LabelTypeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvToolbarTitle)
        TextView tvToolbarTitle;

        public LabelTypeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemCount() {
        // Gives one row for each map entry, with labels and ads counted alongside workshops.
        return items.size();
    }
}

/*
 * Lists mixed entries in a RecyclerView from a map whose values may be Listing, Tag or String
 * objects. getItemViewType picks a type from the value's class, and onCreateViewHolder inflates
 * the matching holder. onBindViewHolder then hands it to bindReservation, bindAds or bindLabel,
 * each of which reads the value again at that position. Listing rows show a workshop with brand
 * badge and distance, and they toggle a bookmark and open a chat room through DatabaseWriter using
 * userId. Rows follow the map's iteration order.
 */
package com.jaldanix.rider.app.adapters;

import android.app.Activity;
import android.content.Context;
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
import com.jaldanix.rider.app.data.DatabaseWriter;
import com.jaldanix.rider.app.util.AppUtils;
import com.jaldanix.rider.app.models.Listing;
import com.jaldanix.rider.app.models.Tag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeChatSelectAdapter extends RecyclerView.Adapter {
    /**
     * Keys are never read; only the values and their iteration order decide each row's type and
     * content.
     */
    private Map<String, Object> items;
    private Context context;
    /**
     * Every bookmark and chat action in this list is written against this user id.
     */
    private String userId;

    public HomeChatSelectAdapter(Map<String, Object> items, Context context, String userId) {
        this.items = items;
        this.context = context;
        this.userId = userId;
    }

    public void setItems(Map<String, Object> items){
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent,  int viewType) {
        // A type of -1 from getItemViewType matches no case, leaving viewholder null.
        RecyclerView.ViewHolder viewholder = null;
        View v1;
        switch (viewType) {
            case 0:
                v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_home_reservation, parent, false);
                viewholder = new ReservationTypeViewHolder(v1);
                break;
            case 1:
                v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_home_ads_reservation, parent, false);
                viewholder = new AdsTypeViewHolder(v1);
                break;
            case 2:
                v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_home_label_reservation, parent, false);
                viewholder = new LabelTypeViewHolder(v1);
                break;
        }
        return viewholder;

    }

    @Override
    public int getItemViewType(int position) {
        // Copies all values into a list on every call so it can index by position, so each call
        // costs time in proportion to the map size. Tag gives 1, Listing 0 and String 2; any other
        // class, or a null value, gives -1.
        List<Object> objects = new ArrayList<>(items.values());
        int type = -1;
        if (objects.get(position) instanceof Tag) {
            type = 1;
        } else if (objects.get(position) instanceof Listing) {
            type = 0;
        } else if (objects.get(position) instanceof String) {
            type = 2;

        }
        return type;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Switching on the holder's own type keeps each cast matched to the holder class created
        // for that type.
        switch (holder.getItemViewType()) {
            case 0:
                bindReservation((ReservationTypeViewHolder) holder, position);
                break;
            case 1:
                bindAds((AdsTypeViewHolder) holder, position);
                break;
            case 2:
                bindLabel((LabelTypeViewHolder) holder, position);
        }
    }

    private void bindReservation(final ReservationTypeViewHolder holder, int position) {
        // Indexes a fresh copy of the values at the same position, as getItemViewType did.
        final Listing listing = (Listing) new ArrayList<>(items.values()).get(position);
        holder.tvName.setText(listing.getWorkshopName());
        holder.tvAddress.setText(listing.getWorkshopAddress());

        // Brands
        List<String> brands = new ArrayList<>(listing.getBrands().keySet());
        // Exactly one brand key shows that brand's label. Zero keys or several keys both fall to
        // the multiple label; e.g. two brand keys give the multiple label.
        if ( brands.size() == 1 ) {
            holder.ivBadge.setImageResource(AppUtils.getBrandLabelRes(brands.get(0)));
        } else {
            holder.ivBadge.setImageResource(AppUtils.getBrandLabelRes("multiple"));
        }

        // Distance from user
        holder.tvDistance.setText(context.getString(R.string.label_home_reservation_distance, AppUtils.formatOneDecimal(listing.getDistance().floatValue())));

        // Save as favorite
        holder.ivBookmark.setSelected(listing.isBookmarked());
        // The toggle reads the icon's selected state, not listing.isBookmarked(), which only seeds
        // it at bind time. A selected icon writes null for this workshop and deselects; an
        // unselected one writes true and selects.
        holder.ivBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( holder.ivBookmark.isSelected() ) {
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
            public void onClick(View v) {
                // context is cast to Activity here, so this click throws ClassCastException unless
                // the adapter was built with an Activity.
                DatabaseWriter.openChatRoom(userId, listing.getWorkshopId(), (Activity)context, context, true);
            }
        });
    }

    private void bindAds( final AdsTypeViewHolder holder, int position) {
        Tag tag = (Tag) new ArrayList<>(items.values()).get(position);
        // The Tag's label is passed to Glide as the image source and center-cropped into ivAds.
        Glide.with(context)
                .load(tag.getLabel())
                .asBitmap()
                .centerCrop()
                .into(holder.ivAds);
    }

    private void bindLabel( final LabelTypeViewHolder holder, int position) {
        String label = (String) new ArrayList<>(items.values()).get(position);
        // Concatenating with an empty string turns a null label into the text null rather than
        // passing null to setText.
        holder.tvToolbarTitle.setText(""+label);
    }

    @Override
    public int getItemCount() {
        // Also the size of the list that getItemViewType and the bind methods index into.
        return items.size();
    }

    /**
     * Views of one workshop row, filled by ButterKnife.bind in the constructor.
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

    public static class AdsTypeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivAds)
        ImageView ivAds;

        public AdsTypeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class LabelTypeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvToolbarTitle)
        TextView tvToolbarTitle;

        public LabelTypeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

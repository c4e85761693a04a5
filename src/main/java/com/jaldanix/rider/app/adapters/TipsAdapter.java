/*
 * Shows tips from a keyed map as cards and opens a detail screen when one is tapped.
 * getItemViewType returns 0 for Tip values, onCreateViewHolder inflates the tip card for that
 * type, and bindTip walks the map to the entry at the position to fill the title, date and site,
 * badge and image. The map key goes to DetailTipsActivity as the post id. Positions, view types
 * and keys therefore all depend on the map keeping one iteration order.
 */
package com.jaldanix.rider.app.adapters;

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
import com.jaldanix.rider.app.R;
import com.jaldanix.rider.app.activities.DetailTipsActivity;
import com.jaldanix.rider.app.models.DatePickerHelper;
import com.jaldanix.rider.app.models.Tip;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TipsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Map<String, Object> tipItems;
    private Context context;

    public TipsAdapter (Map<String, Object> tipItems, Context context){
        this.tipItems = tipItems;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;

        // Only view type 0 has a layout; any other type gets null.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.card_tips_and_trick, parent, false);
                viewHolder = new TipsAndTrickTypeViewHolder(view);
                break;
        }

        return viewHolder;

    }

    @Override
    public int getItemViewType(int position) {
        // Copies all values into a new list on every call, so each lookup costs the map's full
        // size. The index matches the order that bindTip walks.
        List<Object> tipList = new ArrayList<>(tipItems.values());

        int viewType = -1;

        // Values that are not Tip instances get -1.
        if (tipList.get(position) instanceof Tip) {
            viewType = 0;
        }

        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only type 0 holders are bound; holders of any other type are left unchanged.
        switch (holder.getItemViewType()) {
            case 0:
                bindTip((TipsAndTrickTypeViewHolder) holder, position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return tipItems.size();
    }

    /**
     * Stepping both iterators position times pairs each Tip with its key, so position 1 skips the
     * first entry and reads the second. The cast assumes getItemViewType found a Tip at that
     * position.
     */
    private void bindTip(final TipsAndTrickTypeViewHolder holder, int position){
        Set<String> keySet = tipItems.keySet();
        Iterator<String> itKey = keySet.iterator();

        Collection<Object> values = tipItems.values();
        Iterator<Object> itValue = values.iterator();

        // advance both iterators to the entry at this position
        for (int i = 0; i < position; i++) {
            itKey.next();
            itValue.next();
        }

        final Tip tip= (Tip) itValue.next();
        final String postId = itKey.next();

        final String title = tip.getTitle();
        final String date = DatePickerHelper.formatDate(tip.getDate(), "dd MMMM yyyy");
        final String site = tip.getSite();

        holder.tvTitle.setText(title);
        // The resource string takes the formatted date and the site as its two format arguments.
        holder.tvDateAndSite.setText(context.getString(R.string.label_tips_date_and_site, date, site));
        // getBadge is used directly as an index into the badge string array, so it must lie within
        // that array's bounds.
        holder.tvBadge.setText(context.getResources().getStringArray(R.array.label_tips_badge)[tip.getBadge()]);

        // Glide loads the URL as a bitmap, shows the placeholder while loading and center-crops
        // the image into the view.
        Glide.with(context).load(tip.getImageUrl()).asBitmap()
                .placeholder(R.drawable.ic_placeholder_image).centerCrop().into(holder.ivImage);

        holder.rlCardTipsAndTrick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map key is passed under the extra name id_post for the detail screen.
                Intent intent = new Intent(context.getApplicationContext(), DetailTipsActivity.class);
                intent.putExtra("id_post", postId);
                context.startActivity(intent);
            }
        });

    }

    /**
     * Holds one tip card's views, which ButterKnife.bind fills from itemView.
     */
    public static class TipsAndTrickTypeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivImage)
        ImageView ivImage;
        @BindView(R.id.tvBadge)
        TextView tvBadge;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvDateAndSite)
        TextView tvDateAndSite;
        @BindView(R.id.rlCardTipsAndTrick)
        RelativeLayout rlCardTipsAndTrick;

        public TipsAndTrickTypeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

/*
 * Lists settings rows from a list of SettingItem and reports taps to a SettingChangeListener.
 * bindSetting fills the title and subtitle, lets updateVisibility show a checkbox or a next icon
 * by item type, and sets the tap handler. handleClick either forwards the position or, for
 * checkbox rows, flips the box, writes the new state through updateSetting and then notifies the
 * listener. The list belongs to the caller, and updateSetting writes the checked state back into
 * it.
 */
package com.jaldanix.rider.app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldanix.rider.app.R;
import com.jaldanix.rider.app.SettingChangeListener;
import com.jaldanix.rider.app.models.SettingItem;

import java.util.List;

public class SettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SettingItem> settings;
    private Context context;
    private SettingChangeListener listener;

    public SettingAdapter(List<SettingItem> settings, Context context, SettingChangeListener listener) {
        this.settings = settings;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_setting, parent, false);
        SettingAdapter.SettingTypeViewHolder viewHolder = new SettingAdapter.SettingTypeViewHolder(view);

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSetting((SettingTypeViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return settings.size();
    }

    private void bindSetting(final SettingTypeViewHolder holder, final int position) {
        final SettingItem item = settings.get(position);

        holder.tvItem.setText(item.getTitle());

        updateVisibility(holder, item);

        // getSubtitle must not be null. An empty subtitle keeps the line hidden, so a recycled
        // view does not show the subtitle of its previous row.
        holder.tvSubItem.setVisibility(View.GONE);
        if (!item.getSubtitle().equalsIgnoreCase("")) {
            holder.tvSubItem.setText(item.getSubtitle());
            holder.tvSubItem.setVisibility(View.VISIBLE);
        }

        // Only checkbox rows read isChecked. Other types leave the hidden checkbox's state
        // unchanged.
        if (item.getType() == 1) {
            holder.cbItem.setChecked(item.isChecked());
        }

        holder.rlList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(holder, item, position);
            }
        });
    }

    // type 0: plain item, 1: checkbox, 2: next icon
    private void updateVisibility(SettingTypeViewHolder holder, SettingItem item){
        // A type outside 0 to 2 changes neither view. It keeps the visibility from the row the
        // view showed last.
        if (item.getType() == 0) {
            holder.ivNext.setVisibility(View.GONE);
            holder.cbItem.setVisibility(View.GONE);
        }
        else if (item.getType() == 1) {
            holder.ivNext.setVisibility(View.GONE);
            holder.cbItem.setVisibility(View.VISIBLE);
        }
        else if (item.getType() == 2) {
            holder.ivNext.setVisibility(View.VISIBLE);
            holder.cbItem.setVisibility(View.GONE);
        }
    }

    private void handleClick(SettingTypeViewHolder holder, SettingItem item, int position){
        // Types 0 and 2 both forward only the position. A type outside 0 to 2 does nothing on a
        // tap.
        if (item.getType() == 0) {
            listener.onItemClick(position);
        }
        else if (item.getType() == 1) {
            // Both branches set the box to the opposite of the stored state, so a stored true
            // becomes unchecked. The box is then read back as the new value.
            if (item.isChecked()){
                holder.cbItem.setChecked(item.isChecked() ? false : true);
            }else if (!item.isChecked()){
                holder.cbItem.setChecked(item.isChecked() ? false : true);
            }

            // The item holds the new state before the listener is called.
            updateSetting(position, holder.cbItem.isChecked());
            listener.onItemChecked(position, holder.cbItem.isChecked());
        }
        else if (item.getType() == 2) {
            listener.onItemClick(position);
        }
    }

    /**
     * The same object is updated, removed and re-inserted at the same index, so the list keeps its
     * order and size. notifyItemChanged then rebinds the row, and bindSetting sets the checkbox
     * from the stored value.
     */
    private void updateSetting(int position, boolean isChecked){
        SettingItem settingItem = settings.get(position);
        settingItem.setChecked(isChecked);
        settings.remove(position);
        settings.add(position, settingItem);
        this.notifyItemChanged(position);
    }

    /**
     * Holds one setting row's views, which ButterKnife.bind fills from itemView.
     */
    public static class SettingTypeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rlList)
        RelativeLayout rlList;
        @BindView(R.id.tvItem)
        TextView tvItem;
        @BindView(R.id.tvSubItem)
        TextView tvSubItem;
        @BindView(R.id.ivNext)
        ImageView ivNext;
        @BindView(R.id.cbItem)
        CheckBox cbItem;

        public SettingTypeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

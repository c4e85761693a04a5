/*
 * Shows the user's expiry reminders from a keyed map as cards, with a long-press selection mode
 * for deleting them. onBindViewHolder reaches bindReminder, which walks the map to the entry at
 * the position, fills the card through bindDocumentDetails or bindSimDetails, colours it through
 * applyStatusColors and attaches listeners. A long press starts selection; setHolderSelected then
 * keeps the paired selectedKeys and selectedHolders lists and re-arms the activity's delete
 * button, whose handler clears expiry dates through DatabaseWriter. The context is cast to
 * ReminderActivity for the panel, the title and the delete button, so it must be one.
 */
package com.jaldanix.rider.app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldanix.rider.app.R;
import com.jaldanix.rider.app.activities.ReminderActivity;
import com.jaldanix.rider.app.data.DatabaseWriter;
import com.jaldanix.rider.app.models.DatePickerHelper;
import com.jaldanix.rider.app.models.ReminderItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReminderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Keyed by reminder id, and the adapter holds the caller's map itself. Positions are matched
     * to entries by the map's iteration order, so that order must stay the same between
     * getItemCount and each bind.
     */
    private Map<String, ReminderItem> reminders;
    private Context context;
    private String userId;
    /**
     * Set true by the first long press. It turns false when the selection empties, when a delete
     * runs or when clearSelection is called. While it is true, a tap on a card toggles that card's
     * selection.
     */
    private boolean selectionMode;

    /**
     * These are the values of ReminderItem.getType. Types 1 and 2 are vehicle document reminders,
     * shown with brand and model. Types 3 to 7 each choose one SIM title in bindSimDetails.
     */
    private final int stnkType = 1;
    private final int taxType = 2;
    private final int simTypeA = 3;
    private final int simTypeB1 = 4;
    private final int simTypeB2 = 5;
    private final int simTypeC = 6;
    private final int simTypeD = 7;

    private final int stnkCode = 1;
    private final int taxCode = 2;

    /**
     * These two lists are filled and emptied together, so index i of selectedKeys belongs to index
     * i of selectedHolders. The delete loop depends on this pairing.
     * The selection belongs to the card's key: while a selected card is off screen and its holder
     * shows another card, its entry in selectedHolders is null.
     */
    private List<ReminderTypeViewHolder> selectedHolders = new ArrayList<>();
    private List<String> selectedKeys = new ArrayList<>();


    public ReminderAdapter(String userId, Map<String, ReminderItem> reminders, Context context) {
        this.userId = userId;
        this.reminders = reminders;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_reminder, parent, false);
        ReminderAdapter.ReminderTypeViewHolder viewHolder = new ReminderAdapter.ReminderTypeViewHolder(view);

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindReminder((ReminderTypeViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return reminders.size();
    }

    /**
     * The position is resolved by stepping the key and value iterators together, so position 2
     * skips two entries and reads the third. The key and the item come from the same entry only if
     * the map is not changed during the walk.
     */
    private void bindReminder(final ReminderTypeViewHolder holder, int position){
        String dayLeft;
        String date;

        Set<String> keySet = reminders.keySet();
        Iterator<String> itKey = keySet.iterator();

        Collection<ReminderItem> values = reminders.values();
        Iterator<ReminderItem> itValue = values.iterator();

        // advance both iterators to the entry at this position
        for (int i = 0; i < position; i++) {
            itKey.next();
            itValue.next();
        }

        final ReminderItem item = itValue.next();
        final String key = itKey.next();

        // Both branches compute the same day count and date text. They differ only in which detail
        // binder sets the title and the brand line.
        if (item.getType() == stnkType || item.getType() == taxType) {
            dayLeft = DatePickerHelper.daysFromNow(item.getExpireDate()) + "";
            date = DatePickerHelper.formatDate(item.getExpireDate(), "dd MMMM yyyy");

            bindDocumentDetails(holder, dayLeft, date, item.getType(), item.getVehicleNumber(), item.getBrand(), item.getModel());
        } else {
            dayLeft = DatePickerHelper.daysFromNow(item.getExpireDate()) + "";
            date = DatePickerHelper.formatDate(item.getExpireDate(), "dd MMMM yyyy");

            bindSimDetails(holder, dayLeft, date, item.getType(), item.getVehicleNumber());
        }

        // A day count of zero or less counts as expired; status 2 greys the card and replaces the
        // number with a dash. This must run after the detail binders, because setDayLeftLabel
        // overwrites the count they set.
        boolean isReminderExpire = DatePickerHelper.daysFromNow(item.getExpireDate()) <= 0;

        if (isReminderExpire) {
            applyStatusColors(holder, 2);
        } else {
            applyStatusColors(holder, 1);
        }

        // A recycled holder leaves the selection of the card it showed before, takes this card's
        // if it is selected, and shows this card's own state.
        if (selectedHolders.contains(holder)) {
            selectedHolders.set(selectedHolders.indexOf(holder), null);
        }
        if (selectedKeys.contains(key)) {
            selectedHolders.set(selectedKeys.indexOf(key), holder);
        }
        holder.rlSelected.setVisibility(selectedKeys.contains(key) ? View.VISIBLE : View.GONE);

        // Returning true consumes the long press, so the click listener below does not also fire
        // and toggle the card that was just selected. A long press while already in selection mode
        // does nothing.
        holder.rlList.setOnLongClickListener(new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View v){
                if (!selectionMode){
                    selectionMode = true;
                    ((ReminderActivity) context).toggleSelectedPanel();

                    setHolderSelected(key, holder, true);
                }
                return true;
            }
        });

        holder.rlList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside selection mode a tap has no effect. Membership is checked by holder,
                // which bindReminder reassigns to the key it shows. So a tap on a selected card
                // deselects it, and a tap on any other card selects it.
                if (selectionMode) {
                    if (selectedHolders.contains(holder)) {
                        setHolderSelected(key, holder,false);
                    } else if (!selectedHolders.contains(holder)) {
                        setHolderSelected(key, holder, true);
                    }
                }
            }

        });
    }

    /**
     * Sets the shared text fields and a SIM title chosen from simType. A value outside 3 to 7
     * leaves the title text from the view's previous card. The brand line is always hidden here.
     */
    private void bindSimDetails(final ReminderTypeViewHolder holder, String dayLeft, String date, final int simType, String vehicleNumber) {
        holder.tvDayLeft.setText(dayLeft);
        holder.tvDate.setText(date);
        holder.tvVehicleNumber.setText(vehicleNumber);

        if (simType == simTypeA) {
            holder.tvTitleType.setText(context.getResources().getString(R.string.label_reminder_sim_a));
        }
        else if (simType == simTypeB1){
            holder.tvTitleType.setText(context.getResources().getString(R.string.label_reminder_sim_b1));
        }
        else if (simType == simTypeB2){
            holder.tvTitleType.setText(context.getResources().getString(R.string.label_reminder_sim_b2));
        }
        else if (simType == simTypeC){
            holder.tvTitleType.setText(context.getResources().getString(R.string.label_reminder_sim_c));
        }
        else if (simType == simTypeD){
            holder.tvTitleType.setText(context.getResources().getString(R.string.label_reminder_sim_d));
        }


        setBrandVisibility(holder, true);
    }

    /**
     * Brand and model are joined with one space, so brand A with model B shows "A B". The title is
     * set only for type 1 or 2, and the brand line is made visible.
     */
    private void bindDocumentDetails(final ReminderTypeViewHolder holder, String dayLeft, String date, final int documentType, String vehicleNumber, String brand, String model){
        holder.tvDayLeft.setText(dayLeft);
        holder.tvDate.setText(date);
        holder.tvVehicleNumber.setText(vehicleNumber);
        holder.tvBrandType.setText(brand + " " + model);


        if (documentType == stnkType){
            holder.tvTitleType.setText(context.getResources().getString(R.string.label_reminder_stnk));
        }else if (documentType == taxType){
            holder.tvTitleType.setText(context.getResources().getString(R.string.label_reminder_tax));
        }

        setBrandVisibility(holder, false);
    }

    /**
     * Each selection sets the listener again, replacing the previous one. Every selected card on
     * screen has its selection overlay hidden here.
     */
    private void setupDeleteButton(final ReminderTypeViewHolder holder) {
        ((ReminderActivity) context).lilDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Walks both lists by the same index, which relies on their pairing. An off-screen
                // selection has a null holder: only its overlay step is skipped, and its key is
                // still deleted.
                for (int i = 0; i < selectedHolders.size(); i++) {
                    if (selectedHolders.get(i) != null) {
                        selectedHolders.get(i).rlSelected.setVisibility(View.GONE);
                    }

                    // The REG test runs before the TAX test, so a key containing both is handled
                    // as a REG key. A key containing neither is passed whole to
                    // clearSimExpireDate.
                    String item = selectedKeys.get(i);

                    // vehicle keys carry a 4-character type suffix that is stripped here
                    if (item.contains("REG")) {
                        // With the 4-character suffix removed, a 10-character key gives its first
                        // 6 characters as the vehicle id. The flag, true here and false in the TAX
                        // branch, selects which expiry date DatabaseWriter clears.
                        String vehicleId = item.substring(0, item.length() - 4);
                        DatabaseWriter.clearVehicleExpireDate(userId, vehicleId, true);
                    } else if (item.contains("TAX")) {
                        String vehicleId = item.substring(0, item.length() - 4);
                        DatabaseWriter.clearVehicleExpireDate(userId, vehicleId, false);
                    } else {
                        DatabaseWriter.clearSimExpireDate(userId, item);
                    }
                }

                // The lists are emptied only after the loop, because the loop reads both of them
                // by index.
                selectedHolders.clear();
                selectedKeys.clear();
                selectionMode = false;
                // holder is the card from the latest selection, because each selection replaces
                // this listener. Its overlay is hidden here even if it was deselected later.
                holder.rlSelected.setVisibility(View.GONE);
                ((ReminderActivity) context).toggleSelectedPanel();
                ((ReminderActivity) context).updateEmptyState();
            }
        });
    }

    /**
     * When the last selected card is removed, selection mode ends and the selected panel is toggled
     * back.
     */
    private void setHolderSelected(String key, ReminderTypeViewHolder holder, boolean isSelected){
        // A selection first re-arms the delete button with this holder. It then appends the key
        // and the holder together so they share an index. The title shows the new count, so a
        // third selection shows "( 3 )".
        if (isSelected){
            setupDeleteButton(holder);
            holder.rlSelected.setVisibility(View.VISIBLE);
            selectedHolders.add(holder);
            selectedKeys.add(key);
            ((ReminderActivity) context).tvSelectedTitle.setText("( " + selectedHolders.size() + " )");
        }else {
            holder.rlSelected.setVisibility(View.GONE);
            // The holder and the key are each removed by value, taking the first match in each
            // list. The title then shows the reduced count.
            selectedHolders.remove(holder);
            selectedKeys.remove(key);
            ((ReminderActivity) context).tvSelectedTitle.setText("( " + selectedHolders.size() + " )");
        }

        if (selectedHolders.size() == 0){
            selectionMode = false;

            ((ReminderActivity) context).toggleSelectedPanel();
        }
    }

    /**
     * Nothing in this method calls toggleSelectedPanel, so the caller is responsible for the panel's
     * state.
     */
    public void clearSelection(){
        // A null holder belongs to a selected card that is now off screen, and it has no overlay
        // to hide. Both lists are emptied only after the loop.
        for (int i = 0; i < selectedHolders.size(); i++){
            if (selectedHolders.get(i) != null) {
                selectedHolders.get(i).rlSelected.setVisibility(View.GONE);
            }
            ((ReminderActivity) context).tvSelectedTitle.setText("( " + selectedHolders.size() + " )");
        }

        selectedHolders.clear();
        selectedKeys.clear();

        selectionMode = false;
    }

    /**
     * Status 1 sets the primary text colour and background with the due label. Status 2 sets the
     * grey set with the outdated label. Any other value changes nothing.
     */
    private void applyStatusColors(ReminderTypeViewHolder holder, int status) {
        switch (status) {
            case 1:
                holder.tvDayLeft.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.color_font_primary));
                holder.tvDayLeftSuffix.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.color_font_primary));
                holder.tvTitleType.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.color_font_primary));
                holder.rlColorStatus.setBackgroundResource(R.drawable.bg_primary);
                setDayLeftLabel(holder, false);
                break;
            case 2:
                holder.tvDayLeft.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.color_font_grey_white));
                holder.tvDayLeftSuffix.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.color_font_grey_white));
                holder.tvTitleType.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.color_font_grey_white));
                holder.rlColorStatus.setBackgroundResource(R.drawable.bg_grey_white);
                setDayLeftLabel(holder, true);
                break;
        }
    }

    /**
     * A true argument, passed for SIM reminders, hides the brand line. A false argument, passed
     * for document reminders, shows it.
     */
    private void setBrandVisibility(ReminderTypeViewHolder holder, boolean simType){
        if (simType){
            holder.tvBrandType.setVisibility(View.GONE);
        }else if (!simType){
            holder.tvBrandType.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An expired card shows a dash and the outdated suffix. Otherwise only the suffix is set, and
     * the day count written by the detail binder stays.
     */
    private void setDayLeftLabel(ReminderTypeViewHolder holder, boolean expire){
        if (expire){
            holder.tvDayLeft.setText(" - ");
            holder.tvDayLeftSuffix.setText(context.getResources().getString(R.string.label_reminder_dayleft_oudate));
        }else if (!expire){
            holder.tvDayLeftSuffix.setText(context.getResources().getString(R.string.label_reminder_dayleft_duedate));
        }
    }


    /**
     * Holds the views of one reminder card. ButterKnife.bind fills the annotated fields from
     * itemView, so every id must exist in card_reminder.
     */
    public static class ReminderTypeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rlList)
        RelativeLayout rlList;
        @BindView(R.id.rlColorStatus)
        RelativeLayout rlColorStatus;
        @BindView(R.id.tvDayLeft)
        TextView tvDayLeft;
        @BindView(R.id.tvDayLeftSuffix)
        TextView tvDayLeftSuffix;
        @BindView(R.id.tvDate)
        TextView tvDate;
        @BindView(R.id.tvTitleType)
        TextView tvTitleType;
        @BindView(R.id.tvVehicleNumber)
        TextView tvVehicleNumber;
        @BindView(R.id.tvBrandType)
        TextView tvBrandType;
        @BindView(R.id.rlSelected)
        RelativeLayout rlSelected;

        public ReminderTypeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

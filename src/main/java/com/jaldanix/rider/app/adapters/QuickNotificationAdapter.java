/*
 * Lists styled notifications and supports a multi-select mode. A long press enters the mode, taps
 * add or remove rows, and the mode ends when the selection empties or the shared delete button is
 * pressed. The adapter drives the hosting QuickNotificationActivity directly by casting its
 * context to that class: it toggles the selection panel, updates the selected count and attaches
 * the delete handler. The context must therefore be that activity. Two parallel lists keep the
 * selection, and binding reconciles them as holders are recycled. clearSelection lets the host
 * reset the mode from outside.
 */
package com.jaldanix.rider.app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldanix.rider.app.R;
import com.jaldanix.rider.app.activities.QuickNotificationActivity;
import com.jaldanix.rider.app.util.FontHelper;
import com.jaldanix.rider.app.models.DatePickerHelper;
import com.jaldanix.rider.app.models.StyledText;

import java.util.ArrayList;
import java.util.List;

public class QuickNotificationAdapter extends RecyclerView.Adapter {

    private List<StyledText> notifications;
    private Context context;
    /**
     * This is true from the first long press until the selection empties, a delete runs or
     * clearSelection is called. Taps toggle selection only while it is set.
     */
    private boolean selectionMode;
    /**
     * Selection is tracked by view holder, paired with the notification it was made on.
     */
    private List<QuickNotificationTypeViewHolder> selectedHolders = new ArrayList<>();
    /**
     * The notification each selected holder was selected on, index for index with selectedHolders.
     * The selection belongs to the notification: while a selected one is off screen and its holder
     * shows another, its entry in selectedHolders is null.
     */
    private List<StyledText> selectedNotifications = new ArrayList<>();

    public QuickNotificationAdapter(List<StyledText> notifications, Context context) {
        this.notifications = notifications;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_quick_notification, parent, false);
        return new QuickNotificationTypeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindNotificationHolder((QuickNotificationTypeViewHolder) holder, position);
    }

    private void bindNotificationHolder(final QuickNotificationTypeViewHolder holder, int position) {
        final StyledText notification = notifications.get(position);
        // Clearing first stops a recycled holder from keeping the previous notification's text,
        // since the segments below are appended one by one.
        holder.tvTitle.setText("");
        for (int i = 0; i < notification.getSegments().length; i++) {
            holder.tvTitle.append(notification.getSegments()[i]);
        }
        // A notification newer than the activity's lastSeenTime gets the bold font and an older one
        // the normal font. An exactly equal time leaves the typeface as it was.
        updateTitleFont(holder, notification.getTimestamp());

        // A daysFromNow of 0 shows the now label, -1 shows yesterday, and anything further back
        // shows a full date. Any other value, such as a future day, leaves the holder's previous
        // date text in place.
        if (DatePickerHelper.daysFromNow(notification.getTimestamp()) == 0) {
            holder.tvDate.setText(context.getResources().getString(R.string.label_quick_notification_now));
        } else if (DatePickerHelper.daysFromNow(notification.getTimestamp()) == -1) {
            holder.tvDate.setText(context.getResources().getString(R.string.label_quick_notification_yesterday));
        } else if (DatePickerHelper.daysFromNow(notification.getTimestamp()) < -1) {
            holder.tvDate.setText(DatePickerHelper.formatDate(notification.getTimestamp(), "EEE, dd MMMM yyyy"));
        }

        // A recycled holder leaves the selection of the notification it showed before, takes this
        // one's if it is selected, and shows this notification's own state.
        if (selectedHolders.contains(holder)) {
            selectedHolders.set(selectedHolders.indexOf(holder), null);
        }
        if (selectedNotifications.contains(notification)) {
            selectedHolders.set(selectedNotifications.indexOf(notification), holder);
        }
        // Visibility is set from the notification's own selection, so a recycled holder does not
        // carry the overlay of the row it showed before.
        holder.rlSelected.setVisibility(selectedNotifications.contains(notification) ? View.VISIBLE : View.GONE);

        holder.rlList.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press only starts selection: it opens the panel and selects this row. In
                // selection mode it does nothing, but returning true still consumes the event, so
                // no click follows.
                if (!selectionMode) {
                    selectionMode = true;
                    ((QuickNotificationActivity) context).toggleSelectedPanel();
                    setHolderSelected(holder, true);
                } else if (selectionMode) {
                }
                return true;
            }
        });

        holder.rlList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionMode) {
                    // Membership is checked by holder, so a tap flips the row between selected and
                    // not selected.
                    if (selectedHolders.contains(holder)) {
                        setHolderSelected(holder, false);
                    } else if (!selectedHolders.contains(holder)) {
                        setHolderSelected(holder, true);
                    }
                }
            }
        });
    }

    /**
     * Selecting also reattaches the shared delete handler. It appends the holder's current
     * notification at the same index, so the two lists stay aligned. Deselecting removes the
     * notification at the holder's index before removing the holder, because that index is lost
     * once the holder leaves the list.
     */
    private void setHolderSelected(QuickNotificationTypeViewHolder holder, boolean isSelected) {
        if (isSelected) {
            attachDeleteListener(holder);
            holder.rlSelected.setVisibility(View.VISIBLE);
            selectedHolders.add(holder);
            selectedNotifications.add(notifications.get(holder.getAdapterPosition()));
            ((QuickNotificationActivity) context).tvSelectedTitle.setText("( " + selectedHolders.size() + " )");
        } else if (!isSelected) {
            holder.rlSelected.setVisibility(View.GONE);
            selectedNotifications.remove(selectedHolders.indexOf(holder));
            selectedHolders.remove(holder);
            ((QuickNotificationActivity) context).tvSelectedTitle.setText("( " + selectedHolders.size() + " )");
        }

        // When the last row is deselected the mode ends and the panel toggles back. For example,
        // with two rows selected, deselecting both hides the panel after the second.
        if (selectedHolders.size() == 0) {
            selectionMode = false;
            ((QuickNotificationActivity) context).toggleSelectedPanel();
        }
    }

    /**
     * Hides the overlay on each selected holder still on screen, skipping the null entries left
     * for rows that scrolled away. It then empties both lists and leaves selection mode without
     * toggling the panel.
     */
    public void clearSelection() {
        for (int i = 0;  i < selectedHolders.size(); i++) {
            if (selectedHolders.get(i) != null) {
                selectedHolders.get(i).rlSelected.setVisibility(View.GONE);
            }
            ((QuickNotificationActivity) context).tvSelectedTitle.setText("( " + selectedHolders.size() + " )");
        }
        selectedHolders.clear();
        selectedNotifications.clear();
        selectionMode = false;
    }

    /**
     * The delete button lives on the activity, so each selection replaces its listener. The
     * handler reads the adapter's lists when it is clicked, not a snapshot taken here.
     */
    private void attachDeleteListener(final QuickNotificationTypeViewHolder holder) {
        ((QuickNotificationActivity) context).lilDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each selected notification is looked up afresh and removed at its current index,
                // then announced with notifyItemRemoved. This keeps later indices right after
                // earlier removals have shifted the list.
                for (int i = 0; i < selectedHolders.size(); i++) {
                    if (selectedHolders.get(i) != null) {
                        selectedHolders.get(i).rlSelected.setVisibility(View.GONE);
                    }
                    // Found by the notification itself, as its holder may show another one now.
                    int position = notifications.indexOf(selectedNotifications.get(i));
                    notifications.remove(position);
                    notifyItemRemoved(position);
                }
                selectedHolders.clear();
                selectedNotifications.clear();
                selectionMode = false;
                // This holder is the one whose selection attached the listener, so it is hidden as
                // well.
                holder.rlSelected.setVisibility(View.GONE);
                ((QuickNotificationActivity) context).toggleSelectedPanel();
            }
        });
    }

    /**
     * The fields are package-private so the binding class can fill them when ButterKnife.bind runs
     * in the constructor.
     */
    public static class QuickNotificationTypeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rlList)
        RelativeLayout rlList;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvDate)
        TextView tvDate;
        @BindView(R.id.rlSelected)
        RelativeLayout rlSelected;

        public QuickNotificationTypeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private void updateTitleFont(QuickNotificationTypeViewHolder holder, long notificationTime) {
        // lastSeenTime is read from the activity at bind time, so rebinding after it changes
        // updates the title weight.
        if (((QuickNotificationActivity) context).lastSeenTime < notificationTime) {
            holder.tvTitle.setTypeface(FontHelper.resolveFont(context, "lato", Typeface.BOLD));
        } else if (((QuickNotificationActivity) context).lastSeenTime > notificationTime) {
            holder.tvTitle.setTypeface(FontHelper.resolveFont(context, "lato", Typeface.NORMAL));
        }
    }

    @Override
    public int getItemCount() {
        // This reads the live list, so the deletions above shrink the count before
        // notifyItemRemoved reports them.
        return notifications.size();
    }
}

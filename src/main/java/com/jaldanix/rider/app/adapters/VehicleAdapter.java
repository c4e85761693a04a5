/*
 * Lists vehicles from a map keyed by vehicle id as cards that show number, brand and type,
 * category and a brand colour strip. A tap opens the detail screen for that id. A long press
 * enters selection mode, in which taps toggle cards and the hosting VehicleActivity's panel shows
 * the count and a delete button. Delete disables each selected vehicle through DatabaseWriter and
 * leaves selection mode. The context must be a VehicleActivity, since the selection code casts it.
 */
package com.jaldanix.rider.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldanix.rider.app.R;
import com.jaldanix.rider.app.activities.VehicleActivity;
import com.jaldanix.rider.app.activities.VehicleDetailActivity;
import com.jaldanix.rider.app.data.DatabaseWriter;
import com.jaldanix.rider.app.models.Contact;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VehicleAdapter extends RecyclerView.Adapter<VehicleAdapter.VehicleTypeViewHolder> {
    /**
     * selectedHolders and selectedIds are appended and removed in step, so index i of one matches
     * index i of the other when the delete loop walks them.
     * The selection belongs to the card's vehicle id: while a selected card is off screen and its
     * holder shows another card, its entry in selectedHolders is null.
     */
    private List<VehicleTypeViewHolder> selectedHolders = new ArrayList<>();
    private List<String> selectedIds = new ArrayList<>();
    /**
     * True from the first long press until the selection empties, is cleared or is deleted.
     */
    private boolean selectionMode;
    private Map<String, Contact> vehicles;
    private Context context;
    private String userId;

    public VehicleAdapter(String userId, Map<String, Contact> vehicles, Context context) {
        this.userId = userId;
        this.vehicles = vehicles;
        this.context = context;
    }

    @Override
    public VehicleTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_vehicle, parent, false);
        return new VehicleTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VehicleTypeViewHolder holder, final int position) {
        bindVehicle(holder, position);
    }

    private void bindVehicle(final VehicleTypeViewHolder holder, int position) {
        // Position is mapped by walking the map, which needs keySet and values to iterate in the
        // same order so the key matches the value. Each bind costs position steps.
        Iterator<String> iteratorContactKey = vehicles.keySet().iterator();
        Iterator<Contact> iteratorContactValue = vehicles.values().iterator();

        // advance both iterators to the entry at this position
        for (int i = 0; i < position; i++) {
            iteratorContactKey.next();
            iteratorContactValue.next();
        }
        final Contact vehicle = iteratorContactValue.next();
        final String vehicleId = iteratorContactKey.next();

        holder.tvVehicleNumber.setText(vehicle.getNumber());
        holder.tvBrandType.setText(vehicle.getBrand() + " " + vehicle.getType());
        holder.tvCategory.setText(vehicle.getCategory());
        // The strip colour is a resource id chosen from the brand name by getBrandColor.
        holder.rlStatusColor.setBackgroundColor(ContextCompat.getColor(context, getBrandColor(vehicle.getBrand())));

        // A recycled holder leaves the selection of the card it showed before, takes this card's
        // if it is selected, and shows this card's own state.
        if (selectedHolders.contains(holder)) {
            selectedHolders.set(selectedHolders.indexOf(holder), null);
        }
        if (selectedIds.contains(vehicleId)) {
            selectedHolders.set(selectedIds.indexOf(vehicleId), holder);
        }
        holder.rlSelected.setVisibility(selectedIds.contains(vehicleId) ? View.VISIBLE : View.GONE);

        holder.rlList.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press while already selecting only consumes the event.
                if (!selectionMode) {
                    selectionMode = true;
                    ((VehicleActivity) context).toggleSelectedPanel();
                    setSelected(vehicleId, holder, true);
                }
                return true;
            }
        });

        holder.rlList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionMode) {
                    // In selection mode a tap toggles this card, and toggling off the last
                    // selected card ends the mode inside setSelected.
                    if (selectedHolders.contains(holder)) {
                        setSelected(vehicleId, holder, false);
                    } else if (!selectedHolders.contains(holder)) {
                        setSelected(vehicleId, holder, true);
                    }
                } else {
                    // Outside selection mode the vehicle id is passed to the detail screen as
                    // "id_vehicle".
                    Intent intent = new Intent(context, VehicleDetailActivity.class);
                    intent.putExtra("id_vehicle", vehicleId);
                    context.startActivity(intent);
                }
            }
        });
    }

    private void setSelected(String vehicleId, VehicleTypeViewHolder holder, boolean isSelected) {
        if (isSelected) {
            // Each new selection registers the delete listener again, replacing the previous one,
            // so the holder it captures is the one selected most recently.
            setupDeleteButton(holder);
            holder.rlSelected.setVisibility(View.VISIBLE);
            selectedHolders.add(holder);
            selectedIds.add(vehicleId);
            ((VehicleActivity) context).getTvSelectedTitle().setText("( " + selectedHolders.size() + " )");
        } else {
            holder.rlSelected.setVisibility(View.GONE);
            selectedHolders.remove(holder);
            selectedIds.remove(vehicleId);
            ((VehicleActivity) context).getTvSelectedTitle().setText("( " + selectedHolders.size() + " )");
        }
        // Reaching zero selected ends selection mode and toggles the panel, pairing with the
        // toggle made on the long press.
        if (selectedHolders.size() == 0) {
            selectionMode = false;
            ((VehicleActivity) context).toggleSelectedPanel();
        }
    }

    /**
     * Hides the overlay of each selected card still on screen and resets the lists and mode, but
     * does not toggle the activity's panel.
     */
    public void clearSelection() {
        for (int i = 0; i < selectedHolders.size(); i++) {
            if (selectedHolders.get(i) != null) {
                selectedHolders.get(i).rlSelected.setVisibility(View.GONE);
            }
            ((VehicleActivity) context).getTvSelectedTitle().setText("( " + selectedHolders.size() + " )");
        }
        selectedHolders.clear();
        selectedIds.clear();
        selectionMode = false;
    }

    private void setupDeleteButton(final VehicleTypeViewHolder holder) {
        ((VehicleActivity) context).getLilDelete().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disables the vehicle by index into selectedIds, and hides the overlay of each
                // selected card on screen.
                for (int i = 0; i < selectedHolders.size(); i++) {
                    if (selectedHolders.get(i) != null) {
                        selectedHolders.get(i).rlSelected.setVisibility(View.GONE);
                    }
                    DatabaseWriter.disableVehicle(userId, selectedIds.get(i));
                }

                selectedHolders.clear();
                selectedIds.clear();
                // The lists are emptied after the loop, because the loop needs selectedIds to pick
                // which vehicles to disable.
                selectionMode = false;
                // Hides the captured holder's overlay as well, even if it is not in the list.
                holder.rlSelected.setVisibility(View.GONE);
                ((VehicleActivity) context).toggleSelectedPanel();
                ((VehicleActivity) context).updateEmptyState();
            }
        });
    }

    /**
     * Case is ignored, so "Honda" and "HONDA" both give the honda colour, and any other brand
     * gives transparent. A null name would throw.
     */
    private int getBrandColor(String name) {
        return (name.equalsIgnoreCase("honda")) ? R.color.color_vehicle_brand_honda :
               (name.equalsIgnoreCase("yamaha")) ? R.color.color_vehicle_brand_yamaha :
               (name.equalsIgnoreCase("kawasaki")) ? R.color.color_vehicle_brand_kawasaki :
               (name.equalsIgnoreCase("suzuki")) ? R.color.color_vehicle_brand_suzuki : R.color.transparent;
    }

    @Override
    public int getItemCount() {
        return vehicles.size();
    }

    /**
     * Its fields are filled by the binder when ButterKnife.bind runs in the constructor.
     */
    public static class VehicleTypeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rlList)
        RelativeLayout rlList;
        @BindView(R.id.rlStatusColor)
        RelativeLayout rlStatusColor;
        @BindView(R.id.tvVehicleNumber)
        TextView tvVehicleNumber;
        @BindView(R.id.tvBrandType)
        TextView tvBrandType;
        @BindView(R.id.tvCategory)
        TextView tvCategory;
        @BindView(R.id.rlSelected)
        RelativeLayout rlSelected;

        public VehicleTypeViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

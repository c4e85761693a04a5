/*
 * Spinner adapter over a map whose values are Contact vehicles or plain strings, with rows in the
 * order the map yields its values. Vehicle rows show brand and type plus number, and vehicles that
 * are not bookable are greyed, labelled as booked and disabled. String rows show the text with the
 * number view hidden. Each call copies the values into a new list and inflates a new row.
 */
package com.jaldanix.rider.app.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldanix.rider.app.R;
import com.jaldanix.rider.app.models.Contact;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VehicleSpinnerAdapter extends BaseAdapter {
    Context context;
    Map<String, Object> vehicles;
    LayoutInflater inflater;
    
    public VehicleSpinnerAdapter(Context context, Map<String, Object> vehicles) {
        this.context = context;
        this.vehicles = vehicles;   
        inflater = (LayoutInflater.from(context));
    }
        @Override
        public int getCount() {    
            // The count is the map size, so it includes string entries as well as vehicles.
            return vehicles.size();
        }    
        @Override
        public Object getItem(int i) {    
            // Returns null for every row, so callers use positionOf and positions.
            return null;
        }
    
    @Override
    public long getItemId(int i) {    
        return 0;
    }
    @Override
    public boolean isEnabled(int position){
        // Both this and getView index a fresh copy of the values, so they agree on a position as
        // long as the map is not changed between calls.
        List<Object> list = new ArrayList<>(vehicles.values());
        if (list.get(position) instanceof Contact) {
            // A Contact is enabled only when isBookable() is true. The row binder greys out and
            // marks as booked exactly the rows where it is false.
            return (!((Contact) list.get(position)).isBookable()) ? false : true;
        } else if (list.get(position) instanceof String) {
            return true;
        }
        return true;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        List<Object> list = new ArrayList<>(vehicles.values());
        // A new row is inflated on every call; the recycled view argument is not used.
        View itemView = inflater.inflate(R.layout.component_item_spinner_vehicle, null);

        if (list.get(i) instanceof Contact) {
            bindVehicle(itemView, (Contact) list.get(i));
        } else if (list.get(i) instanceof String) {
            bindText(itemView, (String) list.get(i));
        }

        return itemView;
    }

    private void bindVehicle(View view, Contact vehicle){
        TextView tvBrandType = view.findViewById(R.id.tvBrandType);
        TextView tvNumber = view.findViewById(R.id.tvNumber);
        TextView tvBooked = view.findViewById(R.id.tvIsBooked);

        tvBrandType.setText(vehicle.getBrand() + " " + vehicle.getType());
        // Appending "" turns the number into text whatever type getNumber returns.
        tvNumber.setText(vehicle.getNumber() + "");

        if (!vehicle.isBookable()) {
            tvBooked.setText(context.getResources().getString(R.string.label_form_book_step_2_vehicle_booked));
            tvBrandType.setTextColor(ContextCompat.getColor(context, R.color.color_font_disable));
            tvNumber.setTextColor(ContextCompat.getColor(context, R.color.color_font_disable));
        }
    }

    private void bindText(View view, String text){
        TextView tvBrandType = view.findViewById(R.id.tvBrandType);
        TextView tvNumber = view.findViewById(R.id.tvNumber);

        tvBrandType.setText(text);
        // String rows carry no number, so that view is hidden.
        tvNumber.setVisibility(View.GONE);
    }

    /**
     * Matches against getNumber ignoring case, starting at index 1. Index 0 serves both as the
     * first row and as "not found", and later values must be Contact.
     */
    public int positionOf(String vehicleNumber){
        if(vehicles.size() == 0 && vehicleNumber == "")
            return 0;

        List<Object> list = new ArrayList<>(vehicles.values());
        for(int j=1; j<list.size(); j++){
            if(((Contact) list.get(j)).getNumber().equalsIgnoreCase(vehicleNumber)){
                return j;
            }
        }
        return 0;
    }
}

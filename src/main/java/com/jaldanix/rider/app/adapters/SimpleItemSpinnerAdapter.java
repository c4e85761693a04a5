/*
 * Spinner adapter over a mixed list of NamedFlag items and plain strings. NamedFlag rows show
 * their name and are greyed and disabled when their flag is off, while string rows are always
 * enabled. A new row is inflated on each getView call, and positionOf maps a name back to its
 * index for preselection.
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
import com.jaldanix.rider.app.models.NamedFlag;

import java.util.List;

public class SimpleItemSpinnerAdapter extends BaseAdapter {
    Context context;
    List<Object> items;
    LayoutInflater inflater;
    
    public SimpleItemSpinnerAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;   
        inflater = (LayoutInflater.from(context));
    }
        @Override
        public int getCount() {    
            return items.size();
        }    
        @Override
        public Object getItem(int i) {    
            // Returns null for every row, so callers must work with positions rather than items.
            return null;
        }
    
    @Override
    public long getItemId(int i) {    
        // Every row reports id 0.
        return 0;
    }
    @Override
    public boolean isEnabled(int position){
        // A NamedFlag row follows its own flag, and strings or any other type are always enabled.
        if (items.get(position) instanceof NamedFlag) {
            return (!((NamedFlag) items.get(position)).isEnabled()) ? false : true;
        } else if (items.get(position) instanceof String) {
            return true;
        }
        return true;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {    
        // A new row is inflated on every call; the recycled view argument is not used.
        View itemView = inflater.inflate(R.layout.component_item_spinner_simple, null);
        if (items.get(i) instanceof NamedFlag) {
            bindItem(itemView, (NamedFlag) items.get(i));
        } else if (items.get(i) instanceof String) {
            bindText(itemView, (String) items.get(i));
        }

        return itemView;
    }

    private void bindItem(View view, NamedFlag item){
        final TextView tvItemSpinner = view.findViewById(R.id.tvItemList);
        tvItemSpinner.setText(item.getName());

        // Only disabled items change colour, matching what isEnabled reports for them.
        if(!item.isEnabled()){
            tvItemSpinner.setTextColor(ContextCompat.getColor(context, R.color.color_font_disable));
        }
    }

    private void bindText(View view, String text){
        final TextView tvItemSpinner = view.findViewById(R.id.tvItemList);
        tvItemSpinner.setText(text);
    }

    public int positionOf(String itemName){
        if(items.size() == 0 && itemName == "")
            return 0;

        // Starts at index 1, so index 0 is never matched and also serves as the not-found result.
        // Every entry from index 1 on must be a NamedFlag or the cast throws. Case is ignored, so
        // "ABC" matches "abc".
        for(int j=1; j<items.size(); j++){
            if(((NamedFlag) items.get(j)).getName().equalsIgnoreCase(itemName)){
                return j;
            }
        }
        return 0;
    }
}

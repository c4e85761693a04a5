/*
 * Shows a grid of image paths loaded with Glide and lets the user pick images by tapping each
 * card's border view. In single mode a tap replaces the one stored pick. Otherwise taps toggle
 * picks up to five, and each badge is numbered by its order of selection. Picks live in parallel
 * maps keyed by pick index, while selectedState records per adapter position whether that image is
 * picked. After each applied change the listener receives the pick count, and getSelectedPaths
 * returns the paths in pick order.
 */
package com.jaldanix.rider.app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.jaldanix.rider.app.R;
import com.jaldanix.rider.app.listeners.ItemSelectListener;
import com.jaldanix.rider.app.util.RoundedCornersTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageGalleryAdapter extends RecyclerView.Adapter<ImageGalleryAdapter.GalleryViewHolder> {
    /**
     * Caches the card's image, its clickable border overlay and the number badge, looked up once
     * per inflated card.
     */
    public class GalleryViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView, checkBorder;
        public TextView checkLabel;
        public GalleryViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.galleryImageView);
            checkBorder = (ImageView)itemView.findViewById(R.id.selectCheckBorder);
            checkLabel = (TextView)itemView.findViewById(R.id.selectCheckImg);
            // Assigns the adapter's own rootView field, so it ends up pointing at the most
            // recently created card.
            rootView = itemView;
        }
    }

    /**
     * Cap for multi-select: the check in toggleSelection refuses a new pick once five exist, while
     * deselecting still works.
     */
    private final int maxCount = 5;
    // selection maps are keyed by "<selection index>_ImageArray"
    private HashMap<String, String> paths = new HashMap<>();
    /**
     * Its size doubles as the current pick count and as the index the next pick is stored under.
     */
    private HashMap<String, TextView> badges =  new HashMap<>();
    /**
     * Only selectSingle fills this map, and only under key 0.
     */
    private HashMap<String, ImageView> checkImages =  new HashMap<>();
    /**
     * Keyed by the adapter position as a string; an absent key counts as not picked.
     */
    private HashMap<String, Boolean> selectedState =  new HashMap<>();

    private Context context;
    private View rootView;
    private List<String> imagePaths;
    private ItemSelectListener listener;
    /**
     * Set at construction; when true, badges are hidden and taps go to selectSingle instead of
     * toggleSelection.
     */
    private boolean singleMode;

    public ImageGalleryAdapter(List<String> imagePaths, ItemSelectListener listener, boolean singleMode) {
        this.imagePaths = imagePaths;
        this.listener = listener;
        this.singleMode = singleMode;
    }

    /**
     * Reads paths at keys 0 to badges.size()-1, so it depends on the keys staying contiguous from
     * 0, which toggleSelection keeps by shifting on removal.
     */
    public List<String> getSelectedPaths(){
        List<String> selectedPaths = new ArrayList<>();
        for(int i=0; i<badges.size(); i++){
            selectedPaths.add(paths.get(i + "_ImageArray"));
        }
        return selectedPaths;
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public GalleryViewHolder createHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_custom_gallery,parent,false);
        // Stored here because binding, the Glide loads and the limit toast all use this context,
        // so a holder must be created before any bind.
        context = parent.getContext();
        return new GalleryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(GalleryViewHolder holder, final int position){
        final String path = imagePaths.get(position);
        // Center-crops first and then applies the rounded-corner transform built with 15 and 0.
        Glide.with(context).load(path)
                .bitmapTransform(new CenterCrop(context), new RoundedCornersTransform(context.getApplicationContext(), 15, 0))
                .into(holder.imageView);

        final TextView label = holder.checkLabel;
        final ImageView border = holder.checkBorder;
        // Single mode never shows a numbered badge.
        if(singleMode) label.setVisibility(View.GONE);

        // The listener captures this bind's position and path, so a tap always acts on the image
        // shown here.
        holder.checkBorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(singleMode)
                    selectSingle(label, border, path);
                else if(!singleMode)
                    toggleSelection(position, label, border, path);
            }
        });
    }

    /**
     * Keeps at most one pick under key 0: any earlier pick's border is cleared and all maps
     * emptied first, so the listener is always told the count is 1.
     */
    private void selectSingle(TextView label, ImageView border, String path){
        if(badges.size() > 0 && paths.size() > 0 && checkImages.size() > 0){
            checkImages.get("0_ImageArray").setImageResource(R.color.transparent);
            badges.clear();
            paths.clear();
            checkImages.clear();
        }

        border.setImageResource(R.drawable.gallery_square_selected);
        checkImages.put("0_ImageArray", border);
        badges.put("0_ImageArray", label);
        paths.put("0_ImageArray", path);
        listener.onSelected(getSelectedPaths().size());
    }

    private void toggleSelection(int position, TextView label, ImageView border, String path){
        boolean willSelect;
        // willSelect is true when the position was never toggled or its stored state is false, and
        // false when it is currently picked.
        if(!selectedState.containsKey("" + position)) willSelect = true;
        else willSelect = (!selectedState.get("" + position)) ? true : false;

        // badges.size() > 4 means five picks already exist; only a new pick is refused with the
        // toast.
        if(badges.size() > maxCount - 1 && willSelect){
            Toast.makeText(context, context.getResources().getString(R.string.label_toolbar_cannot_over_5,"" + maxCount), Toast.LENGTH_SHORT).show();
        } else {
            if(willSelect){
                border.setImageResource(R.drawable.gallery_square_selected); // border image
                label.setBackgroundResource(R.drawable.badge_circle_fill); // count label

                // index count
                label.setText("" + (badges.size() + 1));
                label.setTag(badges.size());

                // store data
                int index = badges.size();
                badges.put(index + "_ImageArray", label);
                paths.put(index + "_ImageArray", path);

            } else if(!willSelect){
                border.setImageResource(R.color.transparent);
                label.setBackgroundResource(R.drawable.badge_circle_border);
                label.setText("");

                // shift the following selections down by one
                for(int i=(int)label.getTag() + 1; i<badges.size(); i++){
                    TextView nextLabel = badges.get(i + "_ImageArray");
                    nextLabel.setText("" + (i));

                    nextLabel.setTag((i-1));
                    badges.put((i-1) + "_ImageArray", nextLabel);

                    String nextPath = paths.get(i + "_ImageArray");
                    paths.put((i-1) + "_ImageArray", nextPath);
                }

                // The tag is cleared so this badge cannot later be read as a live index.
                label.setTag("");
                // After the shift the highest key holds a duplicate of the one below, so dropping
                // size-1 restores contiguous keys.
                badges.remove((badges.size() - 1) + "_ImageArray");
                paths.remove((paths.size() - 1) + "_ImageArray");
            }

            // Reached only when the change was applied, so a refused sixth pick leaves that
            // position's state unchanged.
            selectedState.put("" + position, willSelect);
            listener.onSelected(getSelectedPaths().size());
        }
    }

    @Override
    public long getItemId(int i) {
        // Ids equal adapter positions.
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        // Each position gets its own view type, so RecyclerView reuses a holder only for the same
        // position it was bound to.
        return i;
    }

    @Override
    public void onViewRecycled(GalleryViewHolder holder) {
        recycleHolder(holder);
    }

    /**
     * Only delegates to the base behaviour and resets nothing in the holder.
     */
    public void recycleHolder(GalleryViewHolder holder){
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }
}

/*
 * Pager adapter that shows one image per page, loading it with Glide from a Firebase Storage
 * reference built from the stored path. setImageUrls must be called before the pager asks for the
 * count, and setTransformation before pages are instantiated for rounded corners to apply. Each
 * page inflates its own layout, adds it to the container and returns that view as its key, so
 * isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.jaldanix.rider.app.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.content.res.AppCompatResources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.firebase.ui.storage.images.FirebaseImageLoader;
import com.google.firebase.storage.FirebaseStorage;
import com.jaldanix.rider.app.R;
import com.jaldanix.rider.app.util.RoundedCornersTransform;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<String> imageUrls;
    private RoundedCornersTransform transformation;
    /**
     * Set only by setTransformation, and there is no call that turns it off again.
     */
    private boolean transformEnabled;

    public ImagePagerAdapter(Context mContext) {
        context = mContext;
    }

    @Override
    public int getCount() {
        // Requires setImageUrls to have been called, since imageUrls starts out null.
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        // The inflater is fetched again for each page.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.component_content_image, null);
        final ImageView imageView = (ImageView)layout.findViewById(R.id.ivContentImage);

        // Without a transformation the image gets a placeholder and default options. With
        // setTransformation the rounded-corner transform is applied after the CenterCrop step.
        if(!transformEnabled) {
            Glide.with(context)
                    .using(new FirebaseImageLoader())
                    .load(FirebaseStorage.getInstance().getReference(imageUrls.get(position)))
                    .asBitmap().placeholder(AppCompatResources.getDrawable(context, R.drawable.ic_placeholder_image))
                    .centerCrop().into(imageView);
        } else {
            Glide.with(context)
                    .using(new FirebaseImageLoader())
                    .load(FirebaseStorage.getInstance().getReference(imageUrls.get(position)))
                    .bitmapTransform(new CenterCrop(context), transformation)
                    .placeholder(AppCompatResources.getDrawable(context, R.drawable.ic_placeholder_image))
                    .into(imageView);
        }
        ((ViewPager) container).addView(layout, 0);

        // Returning the page view itself is what lets isViewFromObject match it with ==.
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {((ViewPager) container).removeView((View) object);}

    /**
     * Affects only pages instantiated after this call; pages already built keep their previous
     * loading.
     */
    public void setTransformation(RoundedCornersTransform transformation){
        this.transformation = transformation;
        transformEnabled = true;
    }

    /**
     * Stores the given list reference, so the page count follows that list's size.
     */
    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }
}

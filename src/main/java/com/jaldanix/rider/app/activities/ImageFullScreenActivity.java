/*
 * Shows one image from Firebase Storage full screen in a zoomable PhotoView. onCreate binds the
 * view and reads a storage path from the "imagePath" extra. It resolves that path against the
 * storage root, and Glide fetches the image through FirebaseImageLoader.
 */
package com.jaldanix.rider.app.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.firebase.ui.storage.images.FirebaseImageLoader;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.firebase.storage.FirebaseStorage;
import com.jaldanix.rider.app.R;

public class ImageFullScreenActivity extends AppCompatActivity {

    @BindView(R.id.image) PhotoView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_full_screen);
        ButterKnife.bind(this);

        // The caller must supply a path relative to the storage root; it is appended with child()
        // to the root reference.
        String imagePath = getIntent().getStringExtra("imagePath");
        Glide.with(this)
                .using(new FirebaseImageLoader())
                .load(FirebaseStorage.getInstance().getReference().child(imagePath))
                .into(image);
    }
}

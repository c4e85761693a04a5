// Stand-in for PhotoView (com.github.chrisbanes:PhotoView 2.x): an image view that shows the
// image (no zoom gestures).
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context, AttributeSet attr) {
        super(context, attr);
    }
}

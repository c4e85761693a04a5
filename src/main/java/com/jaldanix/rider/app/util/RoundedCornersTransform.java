package com.jaldanix.rider.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that rounds the corners of the image. The radius is in pixels; the margin,
 * also in pixels, is left transparent on every side of the rounded image.
 */
public class RoundedCornersTransform extends BitmapTransformation {
    private int radius;
    private int margin;

    public RoundedCornersTransform(Context context, int radius, int margin) {
        super(context);
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();

        // The result keeps the source bitmap's size; outWidth and outHeight are not used. The pool
        // may have no bitmap of that size and config, so a new one is made instead.
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Only the inset rect is painted, so the margin stays unpainted. Example: a 100x80 source
        // with margin 4 gives the rect 4,4 to 96,76, with corners of the given radius on both
        // axes. A margin of half the width or more leaves an empty rect.
        canvas.drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);
        return bitmap;
    }

    /**
     * Glide's cache key part for this transformation, so images with other corners are cached
     * apart.
     */
    @Override
    public String getId() {
        // Both fields go into the id, so bitmaps transformed with another radius or margin never
        // share a cache entry.
        return "RoundedCornersTransform(radius=" + radius + ", margin=" + margin + ")";
    }
}

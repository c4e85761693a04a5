package com.jaldanix.rider.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a scaled-down JPEG copy of an image file into the cache folder and returns the copy's
 * path. The longer side of the copy is at most MAX_SIZE pixels; smaller images keep their size.
 * When the file cannot be read as an image or the copy cannot be written, the original path is
 * returned.
 */
public class ImageResizer {
    private static final int MAX_SIZE = 1024;
    private static final int QUALITY = 80;

    public String resizeImage(Context context, String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        // This decode reads bounds only, so nothing is allocated. A file that is not an image
        // leaves the sizes non-positive.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return path;
        }

        // Decodes at a power-of-two fraction first, so a large photo is never loaded in full.
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Example: a longer side of 4000 gives inSampleSize 2, because 4000 / 4 = 1000 < 1024
        // stops the loop. The decode is then about 2000 px.
        while (longer / (options.inSampleSize * 2) >= MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (Math.max(width, height) > MAX_SIZE) {
            // Example: 1500 x 2000 gives scale 0.512 and a 768 x 1024 copy.
            float scale = (float) MAX_SIZE / Math.max(width, height);
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), true);
            // createScaledBitmap may return the source itself. Recycling it then would free the
            // bitmap that is still to be written.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }

        FileOutputStream out = null;
        try {
            File file = File.createTempFile("resized_", ".jpg", context.getCacheDir());
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return path;
        } finally {
            // The bitmap is recycled on every path, once compress has written or failed.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}

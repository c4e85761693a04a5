// Stand-in for Android-Image-Cropper's CropImageActivity: instead of showing a crop window it
// takes the initial one (the image less the padding ratio, centred, at the fixed aspect ratio),
// writes that part as a JPEG into the cache folder and returns its file Uri at once.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Sets the result inside onCreate and finishes at once, so no window appears. In this stub the
 * result extra is a bare file Uri, whereas the library's activity stores a
 * CropImage.ActivityResult there. A failure here sets only the error code, with no result Intent.
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri source = intent.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        Bundle options = intent.getBundleExtra(CropImage.CROP_IMAGE_EXTRA_OPTIONS);
        CharSequence title = options.getCharSequence("activityTitle");
        if (title != null) {
            setTitle(title);
        }
        try {
            Uri output = crop(source, options);
            setResult(RESULT_OK, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, output));
        } catch (IOException | RuntimeException e) {
            Log.e("CropImageActivity", "Failed to crop image", e);
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE);
        }
        finish();
    }

    private Uri crop(Uri source, Bundle options) throws IOException {
        Bitmap bitmap;
        InputStream in = source.getScheme() == null || "file".equals(source.getScheme())
                ? new FileInputStream(source.getPath())
                : getContentResolver().openInputStream(source);
        try {
            bitmap = BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
        if (bitmap == null) {
            throw new IOException("Failed to decode image: " + source);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float padding = options.getFloat("initialCropWindowPaddingRatio", 0.1f);
        float cropWidth = width * (1 - 2 * padding);
        float cropHeight = height * (1 - 2 * padding);
        if (options.getBoolean("fixAspectRatio", false)) {
            float ratio = (float) options.getInt("aspectRatioX", 1) / options.getInt("aspectRatioY", 1);
            if (cropWidth / cropHeight > ratio) {
                cropWidth = cropHeight * ratio;
            } else {
                cropHeight = cropWidth / ratio;
            }
        }
        int w = Math.min(width, Math.max(1, Math.round(cropWidth)));
        int h = Math.min(height, Math.max(1, Math.round(cropHeight)));
        Bitmap cropped = Bitmap.createBitmap(bitmap, (width - w) / 2, (height - h) / 2, w, h);

        File file = File.createTempFile("cropped", ".jpg", getCacheDir());
        OutputStream out = new FileOutputStream(file);
        try {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return Uri.fromFile(file);
    }
}

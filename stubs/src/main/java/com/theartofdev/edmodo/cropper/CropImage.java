// Stand-in for Android-Image-Cropper's CropImage (com.theartofdev.edmodo:android-image-cropper
// 2.x): the builder starts CropImageActivity for result; that activity crops and answers with
// the cropped file's Uri, which getActivityResult reads.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public final class CropImage {

    static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String CROP_IMAGE_EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS";
    static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /**
     * A missing result Uri gives null here, where the library returns an ActivityResult that
     * carries the error for an error result code.
     */
    public static ActivityResult getActivityResult(Intent data) {
        Uri uri = data != null ? (Uri) data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT) : null;
        return uri != null ? new ActivityResult(uri) : null;
    }

    public static final class ActivityBuilder {

        private final Uri source;
        // Keys are the CropImageOptions field names; CropImageActivity reads them with the library's
        // defaults.
        private final Bundle options = new Bundle();

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(new Intent(activity, CropImageActivity.class)
                    .putExtra(CROP_IMAGE_EXTRA_SOURCE, source)
                    .putExtra(CROP_IMAGE_EXTRA_OPTIONS, options), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }

        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            options.putInt("aspectRatioX", aspectRatioX);
            options.putInt("aspectRatioY", aspectRatioY);
            options.putBoolean("fixAspectRatio", true);
            return this;
        }

        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            options.putBoolean("fixAspectRatio", fixAspectRatio);
            return this;
        }

        public ActivityBuilder setMinCropResultSize(int minCropResultWidth, int minCropResultHeight) {
            options.putInt("minCropResultWidth", minCropResultWidth);
            options.putInt("minCropResultHeight", minCropResultHeight);
            return this;
        }

        public ActivityBuilder setInitialCropWindowPaddingRatio(float initialCropWindowPaddingRatio) {
            options.putFloat("initialCropWindowPaddingRatio", initialCropWindowPaddingRatio);
            return this;
        }

        public ActivityBuilder setActivityTitle(CharSequence activityTitle) {
            options.putCharSequence("activityTitle", activityTitle);
            return this;
        }
    }

    public static final class ActivityResult {

        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}

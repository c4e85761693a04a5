/*
 * Static helpers for formatting prices, dates and decimals, loading circular images through Glide,
 * looking up brand labels, reading the screen size and creating InfoPopup instances.
 */
package com.jaldanix.rider.app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.jaldanix.rider.app.R;
import com.jaldanix.rider.app.components.InfoPopup;
import com.jaldanix.rider.app.models.DatePickerHelper;

import java.text.NumberFormat;
import java.util.Locale;

import org.joda.time.DateTime;

public class AppUtils {

	/**
	 * Formats a price with the "Rp. " prefix
	 */
	public static String formatPrice(Double price) {
		// Uses the default locale's grouping, so 15000.0 becomes "Rp. 15,000" under a US locale.
		return "Rp. " + NumberFormat.getNumberInstance().format(price);
	}

	public static String formatDateOrTime(Long epochMillis) {
		DateTime now = new DateTime();
		DateTime date = new DateTime(epochMillis);

		// Compares calendar days in the default time zone: a timestamp from today yields a time,
		// and any other day yields a day and month.
		if (now.withTimeAtStartOfDay().isEqual(date.withTimeAtStartOfDay())) {
			return DatePickerHelper.formatDate(epochMillis, "kk:mm");
		} else {
			return DatePickerHelper.formatDate(epochMillis, "dd MMM");
		}
	}

	/**
	 * Load bitmap roundedly
	 */
	public static BitmapImageViewTarget roundedImageTarget(final Context context,final ImageView imageView) {
		return new BitmapImageViewTarget(imageView) {
			@Override
			protected void setResource(Bitmap resource) {
				// Overrides Glide's plain bitmap setter to wrap the loaded bitmap in a circular
				// drawable.
				RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
				circularBitmapDrawable.setCircular(true);
				imageView.setImageDrawable(circularBitmapDrawable);
			}
		};
	}

	/**
	 * 1 = mon , 7 = sun
	 */
	public static Integer getDayOfWeek(Long epochMillis) {
		return new DateTime(epochMillis).getDayOfWeek();
	}

	/**
	 * Create an InfoPopup object
	 * @param info : text need to be shown
     */
	public static InfoPopup createInfoPopup(Context context, String info) {
		return new InfoPopup(context, info);
	}

	public static String formatOneDecimal(float numb) {
		String formatLocaleUs = String.format(Locale.US, "%.1f", numb); // dot as decimal separator
		// Parsing works because the US format always uses a dot as the separator.
		float parsedFormat = Float.valueOf(formatLocaleUs);
		// A non-zero fraction returns the float's own text, so 3.46 gives "3.5". A whole result is
		// formatted from the original value, so 2.96 rounds to 3.0 and returns "3".
		return parsedFormat % 1 != 0 ? "" + parsedFormat : String.format(Locale.getDefault(),
				"%.0f", numb);
	}

	/**
	 * Used for image label
     */
	public static int getBrandLabelRes(String brandName) {
		// Matches ignore case, and brandName must be non-null; any unlisted brand gets the other
		// label.
		if (brandName.equalsIgnoreCase("honda"))
			return R.drawable.img_honda_label;
		if (brandName.equalsIgnoreCase("yamaha"))
			return R.drawable.img_yamaha_label;
		if (brandName.equalsIgnoreCase("kawasaki"))
			return R.drawable.img_kawasaki_label;
		if (brandName.equalsIgnoreCase("suzuki"))
			return R.drawable.img_suzuki_label;
		return R.drawable.img_other_label;
	}

	private static DisplayMetrics getDisplayMetrics(Activity activity) {
		// A fresh object is filled on each call, so the sizes reflect the display at call time.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		return displaymetrics;
	}

	public static int getScreenHeight(Activity activity) {
		return getDisplayMetrics(activity).heightPixels;
	}

	public static int getScreenWidth(Activity activity) {
		return getDisplayMetrics(activity).widthPixels;
	}
}

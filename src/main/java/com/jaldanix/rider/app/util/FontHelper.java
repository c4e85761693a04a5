package com.jaldanix.rider.app.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the app fonts from assets: "fonts/{family}_regular.ttf" and "fonts/{family}_bold.ttf"
 * (family "lato"). Each file is read once and the Typeface kept for later calls.
 */
public class FontHelper {
    /**
     * Keyed by asset path, so each family's regular and bold files are cached separately.
     */
    private static final Map<String, Typeface> typefaces = new HashMap<>();

    /**
     * A style with the bold bit (BOLD or BOLD_ITALIC) gives the bold file, any other the regular
     * one.
     */
    public static Typeface resolveFont(Context context, String family, int style) {
        // BOLD (1) and BOLD_ITALIC (3) have bit 1 set, so both load "_bold". ITALIC (2) loads
        // "_regular".
        String path = "fonts/" + family + ((style & Typeface.BOLD) != 0 ? "_bold" : "_regular") + ".ttf";
        Typeface typeface = typefaces.get(path);
        if (typeface == null) {
            // createFromAsset throws when the file is missing, and nothing is cached then.
            typeface = Typeface.createFromAsset(context.getAssets(), path);
            typefaces.put(path, typeface);
        }
        return typeface;
    }

    /**
     * Keeps the weight the view already has (android:textStyle from XML), only the family changes.
     */
    public static void applyTextViewFont(TextView textView, Context context, AttributeSet attrs) {
        textView.setTypeface(resolveFont(context, "lato", styleOf(textView)));
    }

    public static void applyEditTextFont(EditText editText, Context context, AttributeSet attrs) {
        editText.setTypeface(resolveFont(context, "lato", styleOf(editText)));
    }

    private static int styleOf(TextView textView) {
        Typeface current = textView.getTypeface();
        // A view without a typeface counts as NORMAL and gets the regular file.
        return current != null ? current.getStyle() : Typeface.NORMAL;
    }
}

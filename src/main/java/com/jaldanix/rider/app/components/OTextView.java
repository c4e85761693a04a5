/*
 * A TextView that applies the app font through FontHelper in every constructor; the code-only
 * constructor passes null attributes, and the XML constructors pass their attribute set.
 */
package com.jaldanix.rider.app.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jaldanix.rider.app.util.FontHelper;

public class OTextView extends TextView {

	public OTextView(Context context) {
		super(context);
		FontHelper.applyTextViewFont(this, context, null);
	}
	
	public OTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		FontHelper.applyTextViewFont(this, context, attrs);
	}

	public OTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		FontHelper.applyTextViewFont(this, context, attrs);
	}

}

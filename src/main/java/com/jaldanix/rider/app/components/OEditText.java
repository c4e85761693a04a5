/*
 * An EditText that applies the app font through FontHelper in every constructor; the code-only
 * constructor passes null attributes, and the XML constructors pass their attribute set.
 */
package com.jaldanix.rider.app.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.jaldanix.rider.app.util.FontHelper;

public class OEditText extends EditText {

	public OEditText(Context context) {
		super(context);
		FontHelper.applyEditTextFont(this, context, null);

	}
	
	public OEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		FontHelper.applyEditTextFont(this, context, attrs);
	}

	public OEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		FontHelper.applyEditTextFont(this, context, attrs);
	}

}

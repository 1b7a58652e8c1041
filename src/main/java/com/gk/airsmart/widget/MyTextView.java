/*
 * Adds nothing to TextView; it only gives the time labels a class of their own.
 */
package com.gk.airsmart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The play page's time labels. */
public class MyTextView extends TextView {
	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

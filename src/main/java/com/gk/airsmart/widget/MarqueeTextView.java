/*
 * Reports itself focused at all times, so a marquee set on it in its layout keeps scrolling while
 * another view holds the focus.
 */
package com.gk.airsmart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A one-line label that scrolls a long name without needing the focus. */
public class MarqueeTextView extends TextView {
	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}

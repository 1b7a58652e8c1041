/*
 * Draws the button as usual, then the label centred on top with its own Paint. Each setter changes
 * the text or the paint and calls invalidate, so onDraw runs again with the new values.
 */
package com.gk.airsmart.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

/** An image button that draws a text label over its face. */
public class CustomImageButton extends ImageButton {
	private String text = "";
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CustomImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	public void setColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	public void setTextSize(float size) {
		paint.setTextSize(size);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Ascent is negative, so this puts the glyphs' middle at half the height: with height 100,
		// ascent -30 and descent 8, y = (100 - 8 + 30) / 2 = 61.
		float y = (getHeight() - paint.descent() - paint.ascent()) / 2;
		canvas.drawText(text, getWidth() / 2f, y, paint);
	}
}

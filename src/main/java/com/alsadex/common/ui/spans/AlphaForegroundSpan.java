/*
 * ALPHA exposes the opacity as a Property so an animator can drive it. Each set only stores the
 * value, and the text changes only when it is next redrawn.
 */
package com.alsadex.common.ui.spans;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.util.Property;

/**
 * Text colour span whose opacity can be animated through ALPHA (0 transparent to 1 opaque).
 */
public class AlphaForegroundSpan extends ForegroundColorSpan {

	public static final Property<AlphaForegroundSpan, Float> ALPHA =
			new Property<AlphaForegroundSpan, Float>(Float.class, "alpha") {
				@Override
				public Float get(AlphaForegroundSpan span) {
					return span.alpha;
				}

				@Override
				public void set(AlphaForegroundSpan span, Float value) {
					span.setAlpha(value);
				}
			};

	private float alpha = 1f;

	public AlphaForegroundSpan(int color) {
		super(color);
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		int color = getForegroundColor();
		// Scales the colour's own alpha instead of replacing it: a colour with alpha 255 drawn at
		// 0.5 gets 127.
		ds.setColor(Color.argb((int) (Color.alpha(color) * alpha), Color.red(color), Color.green(color), Color.blue(color)));
	}
}

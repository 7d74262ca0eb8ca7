/*
 * Draws one drawable and blends in a replacement over time. crossfadeTo records the new drawable
 * and the start time. Each draw computes progress from the clock, paints the old drawable under
 * the new one at rising alpha, and schedules another draw until progress reaches 1. At that point
 * the new drawable becomes the only one.
 */
package com.alsadex.common.animation;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Background that shows one drawable and cross-fades to the next one it is given.
 */
public class FadingBackgroundDrawable extends Drawable {

	private Drawable current;
	private Drawable next;
	private long fadeStart;
	private int fadeDuration;

	public FadingBackgroundDrawable(Drawable initial) {
		this.current = initial;
	}

	/**
	 * Fades from what is shown now to drawable over duration milliseconds.
	 */
	public void crossfadeTo(Drawable drawable, int duration) {
		// A fade still running is cut short, and its target becomes the base at once.
		if (next != null) {
			current = next;
		}
		// mutate keeps the alpha set during the fade from reaching other drawables that share this
		// one's state.
		next = drawable.mutate();
		next.setBounds(getBounds());
		fadeStart = SystemClock.uptimeMillis();
		fadeDuration = duration;
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		if (next == null) {
			if (current != null) {
				current.draw(canvas);
			}
			return;
		}
		// Example: 300 ms into a 600 ms fade gives 0.5, so the new drawable draws at alpha 127; a
		// duration of zero or less ends on the first draw.
		float progress = fadeDuration <= 0 ? 1f
				: Math.min(1f, (SystemClock.uptimeMillis() - fadeStart) / (float) fadeDuration);
		if (progress >= 1f) {
			next.setAlpha(255);
			current = next;
			next = null;
			current.draw(canvas);
			return;
		}
		if (current != null) {
			current.draw(canvas);
		}
		next.setAlpha((int) (255 * progress));
		next.draw(canvas);
		invalidateSelf();
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		if (current != null) {
			current.setBounds(bounds);
		}
		if (next != null) {
			next.setBounds(bounds);
		}
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}

/*
 * Clipping happens only in dispatchDraw, so children are laid out and receive touches as usual.
 * REVEAL_PROGRESS and setRevealCenter both invalidate the view, which lets an animator drive the
 * circle frame by frame.
 */
package com.alsadex.common.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Property;
import android.widget.FrameLayout;

/**
 * Shows its content inside a circle growing from the reveal centre: at progress 0 nothing is
 * shown, at 1 the circle reaches the farthest corner and everything is.
 */
public class CircularRevealLayout extends FrameLayout {

	public static final Property<CircularRevealLayout, Float> REVEAL_PROGRESS =
			new Property<CircularRevealLayout, Float>(Float.class, "revealProgress") {
				@Override
				public Float get(CircularRevealLayout layout) {
					return layout.revealProgress;
				}

				@Override
				public void set(CircularRevealLayout layout, Float value) {
					layout.revealProgress = value;
					layout.invalidate();
				}
			};

	private final Path clipPath = new Path();
	private float revealX;
	private float revealY;
	private float revealProgress = 1f;

	public CircularRevealLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRevealCenter(float x, float y) {
		revealX = x;
		revealY = y;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// At full progress, which is also the default, the clip is skipped entirely.
		if (revealProgress >= 1f) {
			super.dispatchDraw(canvas);
			return;
		}
		float dx = Math.max(revealX, getWidth() - revealX);
		float dy = Math.max(revealY, getHeight() - revealY);
		clipPath.reset();
		// At progress 1 the radius reaches the farthest corner. In a 400x300 view with the centre
		// at (100, 50), dx = 300 and dy = 250, so the full radius is about 390, and about 195 at
		// progress 0.5.
		clipPath.addCircle(revealX, revealY, revealProgress * (float) Math.hypot(dx, dy), Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clipPath);
		super.dispatchDraw(canvas);
		canvas.restore();
	}
}

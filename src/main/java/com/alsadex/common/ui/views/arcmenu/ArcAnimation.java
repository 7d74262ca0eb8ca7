package com.alsadex.common.ui.views.arcmenu;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Performs an animation that rotates and translates a view at the same time.
 * Translation values are absolute, the rotation pivot is the center of the
 * view.
 */
public class ArcAnimation extends Animation {
	// Whether each value is relative or absolute.
	private int startXType = ABSOLUTE;
	private int endXType = ABSOLUTE;
	private int startYType = ABSOLUTE;
	private int endYType = ABSOLUTE;

	// Starting point for translate.
	private float startX;
	// End point for translate.
	private float endX;
	// Starting point for translate.
	private float startY;
	// End point for translate.
	private float endY;

	// Values for translation.
	private float startXValue = 0.0f;
	private float endXValue = 0.0f;
	private float startYValue = 0.0f;
	private float endYValue = 0.0f;

	// Pivot points for rotation.
	private float pivotX;
	private float pivotY;

	private int pivotXType = ABSOLUTE;
	private int pivotYType = ABSOLUTE;
	private float pivotXValue = 0.0f;
	private float pivotYValue = 0.0f;

	private float fromDegrees;
	private float toDegrees;

	/**
	 * Translation offsets are in pixels; the rotation pivot is fixed at the view centre (0.5 of
	 * its own size on each axis).
	 */
	public ArcAnimation(float fromXValue, float toXValue, float fromYValue,
			float toYValue, float fromDegrees, float toDegrees) {

		// translate parameters
		this.startXValue = fromXValue;
		this.endXValue = toXValue;
		this.startYValue = fromYValue;
		this.endYValue = toYValue;

		this.startXType = ABSOLUTE;
		this.endXType = ABSOLUTE;
		this.startYType = ABSOLUTE;
		this.endYType = ABSOLUTE;

		// rotation parameters
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;

		this.pivotXValue = 0.5f;
		this.pivotXType = Animation.RELATIVE_TO_SELF;
		this.pivotYValue = 0.5f;
		this.pivotYType = Animation.RELATIVE_TO_SELF;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float degrees = fromDegrees
				+ ((toDegrees - fromDegrees) * interpolatedTime);

		// A pivot of exactly (0, 0) rotates around the origin directly; an unset pivot gives the
		// same result.
		if (pivotX == 0.0f && pivotY == 0.0f) { 
			t.getMatrix().setRotate(degrees);
		} else {
			t.getMatrix().setRotate(degrees, pivotX, pivotY);
		}

		// When the start and end values match, the offset stays constant instead of being
		// interpolated.
		float dX = startX;
		float dY = startY;

		if (startX != endX) {
			dX = startX + ((endX - startX) * interpolatedTime);
		}
		if (startY != endY) {
			dY = startY + ((endY - startY) * interpolatedTime);
		}

		// Translation is applied after rotation, so the view spins around its own centre while it
		// moves along the path.
		t.getMatrix().postTranslate(dX, dY);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);

		startX = (float) resolveSize(startXType, startXValue, width,
				parentWidth);
		endX = (float) resolveSize(endXType, endXValue, width, parentWidth);

		startY = (float) resolveSize(startYType, startYValue, height,
				parentHeight);
		endY = (float) resolveSize(endYType, endYValue, height, parentHeight);

		pivotX = (float) resolveSize(pivotXType, pivotXValue, width, parentWidth);
		pivotY = (float) resolveSize(pivotYType, pivotYValue, height,
				parentHeight);
	}
}

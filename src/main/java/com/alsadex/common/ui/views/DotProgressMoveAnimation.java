/*
 * Half-second animation that moves the bar's currentPosition from startPosition toward endPosition
 * along a DirectionalInterpolator curve, invalidating the bar on each frame.
 */
package com.alsadex.common.ui.views;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class DotProgressMoveAnimation extends Animation{

	final DotProgressBar bar;
	private DirectionalInterpolator interpolator;
	
	public DotProgressMoveAnimation(DotProgressBar bar) {
		super();
		this.bar = bar;
		interpolator = new DirectionalInterpolator();
		setInterpolator(interpolator);
		setDuration(500);
		setFillAfter(true);
	}
	
	public void setReversed(boolean reversed) {
		// Only flips the shared interpolator, so the direction applies to every frame computed
		// afterwards.
		interpolator.setReversed(reversed);
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		int dif = bar.endPosition - bar.startPosition;
		// The overshoot curve leaves 0..1, so the position briefly passes either end; for start
		// 10, end 110 and an interpolated 0.5 it is 60.
		bar.currentPosition = (int) (bar.startPosition + dif * interpolatedTime);
		bar.invalidate();
	}
	

}

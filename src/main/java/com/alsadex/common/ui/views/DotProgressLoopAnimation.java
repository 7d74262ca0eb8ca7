/*
 * Endlessly repeating two-second linear animation that sweeps offset from 0 to 200 and invalidates
 * the owning DotProgressBar on every frame, so the bar can redraw from the current offset.
 */
package com.alsadex.common.ui.views;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

class DotProgressLoopAnimation extends Animation implements Animation.AnimationListener{

	final DotProgressBar bar;
	int offset;
	
	public DotProgressLoopAnimation(DotProgressBar bar) {
		super();
		this.bar = bar;
		setRepeatMode(Animation.RESTART);
		setFillAfter(true);
		setAnimationListener(this);
		// Stays -1 until the start callback sets it to 0.
		offset = -1;
		setInterpolator(new LinearInterpolator());
		setDuration(2000);
		setRepeatCount(Animation.INFINITE);
	}

	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// With the linear interpolator over 2000 ms, at 500 ms the input is 0.25 and offset is 50;
		// at the end of each cycle it reaches 200 before restarting.
		offset = (int) (200 * interpolatedTime);
		bar.invalidate();
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		offset = 0;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	

}

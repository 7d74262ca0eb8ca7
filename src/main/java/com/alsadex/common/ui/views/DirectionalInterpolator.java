/*
 * Anticipate-overshoot interpolator, built with tension argument 3, whose input runs backwards
 * unless reversed is set, so one animation can play in either direction.
 */
package com.alsadex.common.ui.views;

import android.view.animation.AnticipateOvershootInterpolator;

class DirectionalInterpolator extends AnticipateOvershootInterpolator {
	private boolean reversed;
	
	public DirectionalInterpolator() {
		super(3);
	}
	
	public void setReversed(boolean reversed) {
		this.reversed = reversed;
	}
	
	@Override
	public float getInterpolation(float input) {
		// When not reversed, input t becomes 1 - t: at t = 0 the base curve is read at 1, so the
		// motion starts from its end.
		return super.getInterpolation(!reversed ? 1.0f - input : input);
	}
}

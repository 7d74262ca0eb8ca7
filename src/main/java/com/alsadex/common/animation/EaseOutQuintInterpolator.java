/*
 * Maps animation progress t to 1 + (t - 1)^5, so 0 gives 0, 0.5 gives 0.96875 and 1 gives 1.
 */
package com.alsadex.common.animation;

import android.view.animation.Interpolator;

public class EaseOutQuintInterpolator implements Interpolator {

	@Override
	public float getInterpolation(float input) {
		return (float) (1.0f + --input * input *input * input * input);
	}

}

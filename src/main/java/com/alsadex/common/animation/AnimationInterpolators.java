/*
 * Holds one ease-out interpolator instance, created when the class loads and shared by every
 * caller.
 */
package com.alsadex.common.animation;

import android.view.animation.Interpolator;

/**
 * Interpolators shared by the screens' animations.
 */
public class AnimationInterpolators {

	public static final Interpolator interpolator = new EaseOutQuintInterpolator();
}

/*
 * Plain Scroller whose only addition is taking the easing interpolator in its constructor, for a
 * ViewPager to animate page settling.
 */
package com.alsadex.common.animation;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller a ViewPager can be given so its pages settle with the given easing.
 */
public class ViewPagerScroller extends Scroller {

	public ViewPagerScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}
}

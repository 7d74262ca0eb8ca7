/*
 * Adds nothing beyond the two-argument constructor, which lets layouts inflate it with
 * JazzyViewPager's behaviour unchanged.
 */
package com.alsadex.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.alsadex.libs.jazzyviewpager.com.jfeinstein.jazzyviewpager.JazzyViewPager;

/**
 * The pager of the MooBox screen, with JazzyViewPager's transition effects.
 */
public class CustomViewPager extends JazzyViewPager {

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

/*
 * Builds five equally weighted star images once; setNote then only swaps each image between the on
 * and off system star drawables.
 */
package com.alsadex.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Shows a rating note as five stars, as many filled as the note (none for no note).
 */
public class Note5View extends LinearLayout {

	private static final int STAR_COUNT = 5;

	public Note5View(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		for (int i = 0; i < STAR_COUNT; i++) {
			// A width of 0 with weight 1 shares the row equally among the five stars.
			addView(new ImageView(context), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		}
		setNote(null);
	}

	public void setNote(Integer note) {
		// A note of 3 fills stars 0 to 2; notes above 5 fill all five, and negative ones fill
		// none.
		int stars = note == null ? 0 : note;
		for (int i = 0; i < STAR_COUNT; i++) {
			((ImageView) getChildAt(i)).setImageResource(i < stars
					? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
		}
	}
}

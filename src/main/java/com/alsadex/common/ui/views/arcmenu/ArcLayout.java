/*
 * Places its children with one position function shared by layout and switchState, so a child sits
 * either on the arc or stacked at the centre, following the expanded flag. switchState records
 * each child's old spot, flips the flag, and moves the child to its new spot at once. When
 * animated, it plays an ArcAnimation from the old offset back to zero and hides the child at the
 * end when collapsed. onMeasure fixes the size so the radius plus one child fits on every side.
 */
package com.alsadex.common.ui.views.arcmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;

/**
 * Holds the menu items: expanded, they sit on a quarter arc (from straight up to the right) around
 * the centre; collapsed, they gather hidden at the centre, under the control button.
 */
public class ArcLayout extends ViewGroup {

	/**
	 * Angles are in degrees, with y growing downward: 270 points straight up and 360 points right.
	 */
	private static final float FROM_DEGREES = 270f;
	private static final float TO_DEGREES = 360f;
	private static final int DURATION = 300;

	private final int childSize;
	private final int radius;
	private boolean expanded = false;

	public ArcLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		childSize = (int) (48 * density);
		radius = (int) (110 * density);
	}

	public boolean isExpanded() {
		return expanded;
	}

	/**
	 * Expands a collapsed menu or collapses an expanded one.
	 */
	public void switchState(boolean animate) {
		final int count = getChildCount();
		// Old spots are captured before expanded flips; they give each animation its starting
		// offset.
		final int[][] before = new int[count][];
		for (int i = 0; i < count; i++) {
			before[i] = childPosition(i, count, expanded);
		}
		expanded = !expanded;
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			int[] after = childPosition(i, count, expanded);
			child.layout(after[0], after[1], after[0] + childSize, after[1] + childSize);
			// The child stays visible during the animation even when collapsing, so it can be seen
			// moving to the centre.
			child.setVisibility(VISIBLE);
			if (animate) {
				// Given the offset from the new spot back to the old one on each axis, and a 720
				// degree turn whose sign follows the new state.
				Animation animation = new ArcAnimation(before[i][0] - after[0], 0, before[i][1] - after[1], 0,
						0, expanded ? 720 : -720);
				animation.setDuration(DURATION);
				animation.setInterpolator(new OvershootInterpolator(1.5f));
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation a) {
					}

					@Override
					public void onAnimationEnd(Animation a) {
						// Reads expanded when the animation ends, so if the menu was switched
						// again in the meantime, the child follows the latest state.
						child.setVisibility(expanded ? VISIBLE : INVISIBLE);
					}

					@Override
					public void onAnimationRepeat(Animation a) {
					}
				});
				child.startAnimation(animation);
			} else {
				child.setVisibility(expanded ? VISIBLE : INVISIBLE);
			}
		}
	}

	private int[] childPosition(int index, int count, boolean onArc) {
		int centre = getWidth() / 2;
		int centreY = getHeight() / 2;
		if (!onArc) {
			return new int[]{centre - childSize / 2, centreY - childSize / 2};
		}
		// A single child gets no step and sits at 270 degrees. Example: three children step by 45
		// degrees, giving 270, 315 and 360.
		float step = count > 1 ? (TO_DEGREES - FROM_DEGREES) / (count - 1) : 0;
		double angle = Math.toRadians(FROM_DEGREES + step * index);
		// With a radius of 110dp at density 1, the child at 360 degrees is centred 110 px right of
		// centre. Subtracting half the child size turns that centre into a top left corner.
		int x = (int) (centre + radius * Math.cos(angle)) - childSize / 2;
		int y = (int) (centreY + radius * Math.sin(angle)) - childSize / 2;
		return new int[]{x, y};
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width and height are twice the radius plus the child size, ignoring the parent's specs;
		// for example, 2 * (110 + 48) = 316 px at density 1.
		int size = 2 * (radius + childSize);
		setMeasuredDimension(size, size);
		int childSpec = MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childSpec, childSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int[] position = childPosition(i, count, expanded);
			child.layout(position[0], position[1], position[0] + childSize, position[1] + childSize);
			// A running animation controls visibility itself; setting it here would hide or show
			// the child mid-animation.
			if (child.getAnimation() == null) {
				child.setVisibility(expanded ? VISIBLE : INVISIBLE);
			}
		}
	}
}

/*
 * Progress is held as three positions in max units. setProgress records where the bar is and where
 * it should go, then starts the move animation, and onDraw turns the current position into a count
 * of filled dots. Indeterminate mode runs the loop animation, whose offset picks the running dot.
 * show and hide fade the whole view, and reset returns it to empty and visible for reuse.
 */
package com.alsadex.common.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots showing download progress: the dots up to the current position are filled and
 * a move animation carries the position to each new progress. While indeterminate one dot runs
 * along the row; once ended every dot is filled.
 */
public class DotProgressBar extends View {

	private static final int DOT_COUNT = 5;
	private static final int EMPTY_COLOR = 0x40000000;
	private static final int FILLED_COLOR = 0xFF33B5E5;

	int startPosition;
	int currentPosition;
	int endPosition;

	private int max = 100;
	private boolean spinning;
	private boolean ended;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final DotProgressLoopAnimation loopAnimation = new DotProgressLoopAnimation(this);
	private final DotProgressMoveAnimation moveAnimation = new DotProgressMoveAnimation(this);

	public DotProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMax(int max) {
		this.max = max;
	}

	/**
	 * Moves the filled dots to progress (0..max), animated from where they are now.
	 */
	public void setProgress(int progress) {
		// Ignored while spinning, and repeating the current target does not restart the animation.
		if (spinning || progress == endPosition) {
			return;
		}
		// The move starts from wherever the bar is drawn now, so a new target set mid-animation
		// continues without a jump.
		startPosition = currentPosition;
		endPosition = progress;
		moveAnimation.setReversed(true);
		startAnimation(moveAnimation);
	}

	public void setIndeterminate(boolean indeterminate) {
		if (indeterminate == spinning) {
			return;
		}
		spinning = indeterminate;
		if (indeterminate) {
			startAnimation(loopAnimation);
		} else {
			clearAnimation();
			invalidate();
		}
	}

	public boolean isSpinning() {
		return spinning;
	}

	public void setEnded(boolean ended) {
		this.ended = ended;
		invalidate();
	}

	public void stopAnimation() {
		spinning = false;
		clearAnimation();
		currentPosition = endPosition;
		invalidate();
	}

	/**
	 * Back to an empty bar, as for a new row.
	 */
	public void reset() {
		stopAnimation();
		startPosition = 0;
		currentPosition = 0;
		endPosition = 0;
		ended = false;
		setAlpha(1f);
		setVisibility(VISIBLE);
	}

	public void show(boolean animate) {
		// Cancels any running fade first, so a pending hide cannot make the view invisible after
		// this show.
		animate().cancel();
		setVisibility(VISIBLE);
		if (animate) {
			animate().alpha(1f);
		} else {
			setAlpha(1f);
		}
	}

	public void hide(boolean animate) {
		animate().cancel();
		if (animate) {
			animate().alpha(0f).withEndAction(new Runnable() {
				@Override
				public void run() {
					setVisibility(INVISIBLE);
				}
			});
		} else {
			setAlpha(0f);
			setVisibility(INVISIBLE);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		float step = width / (float) DOT_COUNT;
		// With a 200 px width and 20 px height, each dot gets a 40 px slot and a radius of min(40,
		// 20) / 4 = 5.
		float radius = Math.min(step, height) / 4f;
		float cy = getPaddingTop() + height / 2f;
		// With max 100 and position 45, round(5 * 0.45) = 2 dots are filled; positions past max
		// fill all five.
		int filled = ended ? DOT_COUNT : Math.round(DOT_COUNT * Math.min(1f, currentPosition / (float) max));
		// Uses integer maths: an offset of 100 lights dot 100 * 5 / 200 = 2. Negative offsets
		// count as 0, and the index is capped at the last dot.
		int running = spinning ? Math.min(DOT_COUNT - 1, DOT_COUNT * Math.max(0, loopAnimation.offset) / 200) : -1;
		for (int i = 0; i < DOT_COUNT; i++) {
			paint.setColor(i < filled || i == running ? FILLED_COLOR : EMPTY_COLOR);
			canvas.drawCircle(getPaddingLeft() + step * (i + 0.5f), cy, radius, paint);
		}
	}
}

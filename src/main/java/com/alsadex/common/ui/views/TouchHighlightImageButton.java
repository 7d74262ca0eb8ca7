/*
 * Keeps one selector drawable in step with the button. It is sized to the view on each size
 * change, given the button's drawable state on each state change, and drawn after the image in
 * onDraw. Registering the button as its callback and accepting it in verifyDrawable lets animated
 * state changes redraw the button.
 */
package com.alsadex.common.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.alsadex.jfhod.R;

/**
 * Image button that draws a selector foreground over its image to highlight touches.
 */
public class TouchHighlightImageButton extends ImageButton {

	private final Drawable foregroundDrawable;

	public TouchHighlightImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// May be null; every later use checks for that.
		foregroundDrawable = ContextCompat.getDrawable(context, R.drawable.blue_foreground_selector);
		if (foregroundDrawable != null) {
			foregroundDrawable.setCallback(this);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (foregroundDrawable != null) {
			foregroundDrawable.setBounds(0, 0, w, h);
		}
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Only stateful drawables change with press or focus, so other drawables skip the redraw.
		if (foregroundDrawable != null && foregroundDrawable.isStateful()) {
			foregroundDrawable.setState(getDrawableState());
			invalidate();
		}
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		// Without this, invalidation requests coming from the foreground drawable would be
		// ignored.
		return super.verifyDrawable(who) || who == foregroundDrawable;
	}

	@Override
	public void jumpDrawablesToCurrentState() {
		super.jumpDrawablesToCurrentState();
		if (foregroundDrawable != null) {
			foregroundDrawable.jumpToCurrentState();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (foregroundDrawable != null) {
			foregroundDrawable.draw(canvas);
		}
	}
}

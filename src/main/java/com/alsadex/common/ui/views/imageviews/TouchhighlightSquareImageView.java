/*
 * Square image view that draws a pressed-state selector over its image. The selector is loaded
 * once, its bounds follow the view size, its state follows the view's drawable state, and it is
 * drawn after the image so it lies on top.
 */
package com.alsadex.common.ui.views.imageviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.alsadex.jfhod.R;

public class TouchhighlightSquareImageView extends SquareImageView {

	private Drawable foregroundDrawable;
	private Rect foregroundBounds = new Rect();

	public TouchhighlightSquareImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchhighlightSquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TouchhighlightSquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Padding is reset to zero so the selector bounds, which span the full view, line up with the
	 * image area.
	 */
	private void init(Context context) {
		setBackgroundColor(Color.TRANSPARENT);
		this.setPadding(0, 0, 0, 0);
		foregroundDrawable = ContextCompat.getDrawable(context,
                R.drawable.blue_foreground_selector);

		if (foregroundDrawable != null) {
			foregroundDrawable.setCallback(this);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Keeps the selector covering the whole view; onDraw reapplies these bounds before every
		// draw.
		foregroundBounds.set(0, 0, w, h);
	}

	/**
	 * Without copying the state and invalidating, pressing the view would not change the highlight
	 * until some other redraw happened.
	 */
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (foregroundDrawable != null && foregroundDrawable.isStateful()) {
			foregroundDrawable.setState(getDrawableState());
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The image is drawn first so the selector lies over it.
		super.onDraw(canvas);
				
		if (this.foregroundDrawable != null) {
			foregroundDrawable.setBounds(foregroundBounds);
			foregroundDrawable.draw(canvas);
		}
	}

}

/*
 * Square image view that draws a play button over its image. After the normal image it paints a
 * dark overlay over the whole canvas, then a fixed-size play icon centred in the view, then a
 * pressed-state selector on top. onSizeChanged computes the bounds that onDraw reuses, and
 * drawableStateChanged keeps the selector in step with touch state.
 */
package com.alsadex.common.ui.views.imageviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.alsadex.jfhod.R;
import com.alsadex.utils.DisplayUtils;

public class PlayImageView extends SquareImageView {

	private Paint overlayPaint;
	private Drawable foregroundDrawable;
	private Rect foregroundBounds = new Rect();
	private Rect iconBounds = new Rect();
	private Drawable playIcon;

	/**
	 * Converted once, when the class loads, to the current density's pixels and shared by every
	 * instance.
	 */
	private static final int iconSize = DisplayUtils.dpToPx(32);

	public PlayImageView(Context context) {
		super(context);
		init(context);
	}

	public PlayImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PlayImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		playIcon = ContextCompat.getDrawable(context,
				R.drawable.ic_action_play_circle_outline_dark);
		overlayPaint = new Paint();
		overlayPaint.setColor(getResources().getColor(R.color.dark_layer));

		setBackgroundColor(Color.TRANSPARENT);
		this.setPadding(0, 0, 0, 0);
		foregroundDrawable = ContextCompat.getDrawable(context,
                R.drawable.blue_foreground_selector);

		if (foregroundDrawable != null) {
			// Registering the view as callback lets the selector invalidate the view when its
			// state or animation changes.
			foregroundDrawable.setCallback(this);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		foregroundBounds.set(0, 0, w, h);

		// centers the play icon; the view is square so one inset fits both axes
		int inset = (w - iconSize) / 2;
		// Example: a 200px view with a 64px icon gives inset (200-64)/2 = 68, so the icon occupies
		// 68..132 on both axes.
		iconBounds.set(inset, inset, w - inset, h - inset);
	}

	/**
	 * Forwards the view's pressed or focused state to the selector and redraws, so the highlight
	 * appears without waiting for another invalidate.
	 */
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (foregroundDrawable != null && foregroundDrawable.isStateful()) {
			foregroundDrawable.setState(getDrawableState());
		}
		invalidate();
	}

	/**
	 * Drawing order decides layering: the overlay dims the image, the icon sits above the dimming,
	 * and the touch highlight covers everything.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawPaint(overlayPaint);
		
		canvas.save();
		playIcon.setBounds(iconBounds);
		playIcon.draw(canvas);
		canvas.restore();
				
		if (this.foregroundDrawable != null) {
			foregroundDrawable.setBounds(foregroundBounds);
			foregroundDrawable.draw(canvas);
		}
	}

}

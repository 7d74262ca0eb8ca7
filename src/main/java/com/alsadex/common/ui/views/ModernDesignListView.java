/*
 * Paints a background bitmap and a black veil behind the list rows, both faded by how far the list
 * is scrolled. The image arrives through the Picasso Target callbacks and is kept in background.
 * Each draw computes a scroll fraction, scales the two alpha values from their ranges by it, and
 * then lets the list draw its rows on top. Scroll changes invalidate the view so the fraction is
 * recomputed, and size changes are reported to the listener.
 */
package com.alsadex.common.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * List of the modern home design, over a background image it receives as an image target. The
 * further the list is scrolled, the stronger the blurred image shows (blur range) and the
 * darker the veil over it (opacity range). The size listener hears each size change, so the
 * image can be reloaded at the new size.
 */
public class ModernDesignListView extends ListView implements Target {

	/**
	 * Filtered so the bitmap stays smooth when it is scaled to the view's bounds; its alpha is
	 * reset on every draw.
	 */
	private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	/**
	 * Reused on each draw so no Rect is allocated while scrolling.
	 */
	private final Rect destination = new Rect();
	/**
	 * Null until a load succeeds; while it is null, only the veil is drawn.
	 */
	private Bitmap background;
	private ActionListener onSizeChangedListener;
	private float opacityMin;
	private float opacityMax;
	private float blurMin;
	private float blurMax;

	public ModernDesignListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSizeChangedListener(ActionListener listener) {
		this.onSizeChangedListener = listener;
	}

	public void setOpacityAndBlurRanges(float opacityMin, float opacityMax, float blurMin, float blurMax) {
		this.opacityMin = opacityMin;
		this.opacityMax = opacityMax;
		this.blurMin = blurMin;
		this.blurMax = blurMax;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (onSizeChangedListener != null) {
			onSizeChangedListener.onAction();
		}
	}

	/**
	 * 0 at the top of the list, 1 once it is scrolled by its own height.
	 */
	private float getScrollFraction() {
		// No rows or no height yet counts as the top, which also avoids dividing by zero.
		if (getChildCount() == 0 || getHeight() == 0) {
			return 0f;
		}
		// Once the first row has scrolled out, the offset can no longer be measured from it, so
		// the fraction is pinned at 1.
		if (getFirstVisiblePosition() > 0) {
			return 1f;
		}
		// Example: with height 800 and the first row's top at -200, the fraction is 0.25; a top at
		// -800 or above that is capped at 1.
		return Math.min(1f, -getChildAt(0).getTop() / (float) getHeight());
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		float fraction = getScrollFraction();
		if (background != null) {
			destination.set(0, 0, getWidth(), getHeight());
			// Alpha goes linearly from blurMin at the top to blurMax at fraction 1; for example,
			// 0.2 and 0.8 at fraction 0.5 give 0.5, which is alpha 127. The ranges are expected in
			// 0 to 1, since they are scaled by 255.
			bitmapPaint.setAlpha((int) (255 * (blurMin + (blurMax - blurMin) * fraction)));
			canvas.drawBitmap(background, null, destination, bitmapPaint);
		}
		// The veil is drawn after the image and before the rows, so it darkens only the
		// background.
		canvas.drawColor(Color.argb((int) (255 * (opacityMin + (opacityMax - opacityMin) * fraction)), 0, 0, 0));
		super.dispatchDraw(canvas);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Redraws so that the fractions follow the new scroll position.
		invalidate();
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
		// A new bitmap replaces the old one, and invalidate draws it at once.
		background = bitmap;
		invalidate();
	}

	@Override
	public void onBitmapFailed(Drawable errorDrawable) {
	}

	@Override
	public void onPrepareLoad(Drawable placeHolderDrawable) {
	}
}

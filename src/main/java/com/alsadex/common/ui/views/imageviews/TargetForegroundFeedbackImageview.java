/*
 * Foreground-feedback image view usable as a Picasso target that shows only successfully loaded
 * bitmaps as its image content.
 */
package com.alsadex.common.ui.views.imageviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import fr.castorflex.android.ForegroundFeedbackImageView.ForegroundFeedbackImageView;

public class TargetForegroundFeedbackImageview extends
		ForegroundFeedbackImageView implements Target {

	public TargetForegroundFeedbackImageview(Context context) {
		super(context);
	}

	public TargetForegroundFeedbackImageview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TargetForegroundFeedbackImageview(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
		setImageBitmap(bitmap);
	}

	/**
	 * A failed load leaves the current image in place, and any error drawable is ignored.
	 */
	@Override
	public void onBitmapFailed(Drawable arg0) {

	}

	/**
	 * Placeholders are ignored too, so the previous image stays visible until a new bitmap
	 * arrives.
	 */
	@Override
	public void onPrepareLoad(Drawable arg0) {

	}

}

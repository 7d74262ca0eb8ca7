package com.alsadex.common.ui.views.imageviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.f.b.ai;
import com.f.b.ax;

import fr.castorflex.android.ForegroundFeedbackImageView.ForegroundFeedbackImageView;

/**
 * Image target that shows the loaded bitmap only. Failure and placeholder drawables are ignored,
 * so whatever image was set before stays visible.
 */
public class TargetForegroundFeedbackImageview extends
		ForegroundFeedbackImageView implements ax {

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
	public void a(Bitmap bitmap, ai from) {
		setImageBitmap(bitmap);
	}

	@Override
	public void a(Drawable arg0) {

	}

	@Override
	public void b(Drawable arg0) {

	}

}

/*
 * Picasso hands the decoded bitmap to onBitmapLoaded, which wraps it as a drawable and sets it as
 * the left compound drawable. The other callbacks leave the text as it is.
 */
package com.alsadex.common.ui.views.textviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * A TextView that can be given as an image target: the loaded image becomes its icon, on the
 * left of the text.
 */
public class TargetTextView extends TextView implements Target {

	private static final int ICON_SIZE_DP = 24;

	public TargetTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
		Drawable icon = new BitmapDrawable(getResources(), bitmap);
		// A fixed 24dp square, for example 48 px at density 2, whatever the bitmap's own size.
		int size = (int) (ICON_SIZE_DP * getResources().getDisplayMetrics().density);
		// setCompoundDrawables draws with these bounds, so they must be set before the call.
		icon.setBounds(0, 0, size, size);
		setCompoundDrawables(icon, null, null, null);
	}

	@Override
	public void onBitmapFailed(Drawable errorDrawable) {
	}

	@Override
	public void onPrepareLoad(Drawable placeHolderDrawable) {
	}
}

/*
 * Crops a Picasso image to its centred square and redraws it as an anti-aliased circle, with an
 * optional white ring when a border width is set.
 */
package com.alsadex.modules.profile.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.TextUtils;

import com.squareup.picasso.Transformation;

public class CircleTransformation implements Transformation {
	private int borderWidth =0;
	private boolean borderInset = true;
	private String borderColor = "";

	public CircleTransformation(int borderWidth) {
		this(borderWidth, true, "");
	}

	public CircleTransformation(int borderWidth, boolean borderInset,
			String borderColor) {
		super();
		this.borderWidth = borderWidth;
		this.borderInset = borderInset;
		this.borderColor = borderColor;
	}

	@Override
	public Bitmap transform(Bitmap source) {
		// The square side is the shorter edge and x, y centre the crop; a 300x200 source gives
		// size 200, x 50, y 0.
		int size = Math.min(source.getWidth(), source.getHeight());

		int x = (source.getWidth() - size) / 2;
		int y = (source.getHeight() - size) / 2;

		Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
		// createBitmap can hand back the source itself when the crop covers the whole image, so
		// the source is recycled only when a separate square copy exists, since the shader still
		// reads the square.
		if (squaredBitmap != source) {
			source.recycle();
		}

		Bitmap bitmap = Bitmap.createBitmap(size, size, source.getConfig());

		Canvas canvas = new Canvas(bitmap);
		BitmapShader shader = new BitmapShader(squaredBitmap,
				BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
		Paint paint = new Paint();
		paint.setShader(shader);
		paint.setAntiAlias(true);

		float r = size / 2f;

		if (borderWidth > 0) {
			if (!TextUtils.isEmpty(borderColor))
				paint.setColorFilter(new PorterDuffColorFilter(Color
						.parseColor(borderColor), PorterDuff.Mode.DST_ATOP));
			// With size 200 and borderWidth 4, r is 100, so the image circle gets radius 92 when
			// inset and 96 otherwise.
			if (borderInset) {
				canvas.drawCircle(r, r, r - borderWidth * 2, paint);
			} else {
				canvas.drawCircle(r, r, r - borderWidth, paint);
			}
			// draw white circle
			Paint paint3 = new Paint();
			paint3.setColor(Color.WHITE);
			paint3.setStyle(Paint.Style.STROKE);
			paint3.setAntiAlias(true);
			paint3.setStrokeWidth(borderWidth);
			// A stroke is centred on its path, so this ring reaches borderWidth/2 on each side of
			// radius r - 1.
			canvas.drawCircle(r, r, r - 1f, paint3);
		} else {
			canvas.drawCircle(r, r, r, paint);
		}

		squaredBitmap.recycle();
		return bitmap;
	}

	@Override
	public String key() {
		// Picasso uses this key for caching, and it ignores the border settings, so every instance
		// reports the same key.
		return "circle";
	}
}

/*
 * A TextView that draws a tinted icon, read from its styled attributes, above its text, scaling
 * the icon to half the smaller view side. setTextColor also sets the tint and reads the text
 * height to reserve below the icon. onDraw uses both values to place the icon and, on its first
 * draw, adds bottom padding that pushes the text below it.
 */
package com.alsadex.common.ui.views.layouts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alsadex.HomeBarStyleables;
import com.alsadex.jfhod.R;

public class LeadsHomeButton extends TextView{

	private Drawable backgroundDrawable;
	int viewHeight = 0;
	int viewWidth;
	private int tintColor;
	/**
	 * Keeps the bottom padding from being set again on every draw.
	 */
	boolean paddingApplied = false;
	/**
	 * Height left free below the icon; it stays 0 until setTextColor is called, so until then the
	 * icon is centered in the full height.
	 */
	int textSize = 0;
	public LeadsHomeButton(final Context context) {
		this(context, null);
	}

	public LeadsHomeButton(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LeadsHomeButton(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);

		if (attrs != null) {
			final TypedArray a = context.obtainStyledAttributes(attrs, HomeBarStyleables.LeadsHomeButton, defStyle, 0);

			// Only index 0 of the styleable is read; without attributes no icon is drawn and the
			// view behaves as a plain TextView.
			this.backgroundDrawable = a.getDrawable(0);
			a.recycle();
		}

	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		if (this.backgroundDrawable != null) {	
			viewWidth = canvas.getWidth();
			viewHeight = canvas.getHeight();
			this.backgroundDrawable = scaleDrawable(this.backgroundDrawable, 0.5f);

			// mutate keeps the filter from reaching other drawables that share this one's state;
			// MULTIPLY tints the icon with the colour set through setColorFilter.
			this.backgroundDrawable.mutate().setColorFilter(this.tintColor, PorterDuff.Mode.MULTIPLY);
			final int height = this.backgroundDrawable.getIntrinsicHeight();
			final int width = this.backgroundDrawable.getIntrinsicWidth();
			// Centers horizontally, and vertically within the height minus textSize: with a
			// 200-high view, an 80-high icon and textSize 40, the bounds run from 40 to 120.
			this.backgroundDrawable.setBounds((viewWidth - width) / 2, (viewHeight - height - textSize) / 2,
					(width + viewWidth) / 2, (height + viewHeight - textSize) / 2);

			this.backgroundDrawable.draw(canvas);
			if(!paddingApplied){
				// With the same numbers, the bottom padding becomes (200 - 80 - 40) / 4 = 20.
				setPadding(
						this.getPaddingLeft(), 
						this.getPaddingTop(), 
						this.getPaddingRight(), 
						(viewHeight - this.backgroundDrawable.getIntrinsicHeight() - textSize) / 4
				);
				paddingApplied = true;
			}
		}
	}

	/**
	 * Only BitmapDrawables are scaled; anything else, or null, is returned as is.
	 */
	public Drawable scaleDrawable(Drawable drawable, final float ratio){
		if(drawable != null && (drawable instanceof BitmapDrawable)){
			final float ratioHeight = (float) drawable.getIntrinsicHeight() / (float) drawable.getIntrinsicWidth();
			final Bitmap bitmap =((BitmapDrawable) drawable).getBitmap();
			int height, width;
			// Scales to the smaller view side while keeping the aspect ratio: a 300-wide, 200-high
			// view with ratio 0.5 and a 100x50 bitmap gives height 100 and width 200.
			if(viewHeight > viewWidth){
				width = (int)((float)viewWidth * ratio);
				height = (int)((float)width * ratioHeight);
			}else{
				height= (int)((float)viewHeight * ratio);
				width = (int)((float)height / ratioHeight );
			}

			Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
			drawable =  new BitmapDrawable(getResources(), scaledBitmap);

		}
		return drawable;
	}


	@Override
	public void setTextColor(final int color){
		super.setTextColor(color);
		this.setColorFilter(color);
		// The text height reserved below the icon is read from a dimension resource whenever the
		// text colour changes.
		textSize = (int) getResources().getDimension(R.dimen.homebutton_textsize);

	}

	public void setColorFilter(final int color) {
		this.tintColor = color;
		invalidate();
	}


}

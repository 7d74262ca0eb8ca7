/*
 * An ImageView with foreground touch feedback whose click handler can be given as a
 * HomeBarButtonCallback, and which grows its width so the button is never narrower than it is
 * tall.
 */
package com.alsadex.common.ui.views.homebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import fr.castorflex.android.ForegroundFeedbackImageView.ForegroundFeedbackImageView;

public class HomeBarButton extends ForegroundFeedbackImageView{ 
	public HomeBarButton(Context c) { 
		super(c); 
	}
	public HomeBarButton(Context c, AttributeSet attrs) { 
		super(c,attrs); 
	} 
	
	/**
	 * Wraps the callback in a standard click listener that ignores the clicked view.
	 */
	public void setOnClickListener(final HomeBarButtonCallback callback) {
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onClick();
			}
		});
	}

    public void setIcon(Drawable icon){
        this.setImageDrawable(icon);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, measuring 40x56 gives 56x56; a wider result such as 80x56 is kept as it is.
        if(getMeasuredWidth() < getMeasuredHeight())
            this.setMeasuredDimension(getMeasuredHeight(), getMeasuredHeight());
    }
}

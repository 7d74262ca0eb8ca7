/*
 * Measures the way the parent image view does, then forces both sides to the measured width, or to
 * the measured height when the boolean styled attribute at index 0 is true.
 */
package com.alsadex.common.ui.views.imageviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.alsadex.HomeBarStyleables;

/**
 * An {@link android.widget.ImageView} which maintains a square aspect ratio, based on
 * its width or its height.
 */
public class SquareImageView extends DisablableImageView {

    private boolean matchHeight = false;

    public SquareImageView(Context context) {
        this(context, null);
    }
    public SquareImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (attrs != null) {
            // attrs is null when the view is created in code, leaving matchHeight false and the
            // width as the reference side.
            final TypedArray a = context.obtainStyledAttributes(attrs, HomeBarStyleables.SquareImageView);
            matchHeight = a.getBoolean(0, false);
            a.recycle();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Example: measured as 300 by 500 with matchHeight false gives 300 by 300. The other
        // side's spec is ignored, so the square can exceed the parent's limit on that axis.
        int sizeSpec = matchHeight ? getMeasuredHeight() : getMeasuredWidth();
        setMeasuredDimension(sizeSpec, sizeSpec);
    }
}

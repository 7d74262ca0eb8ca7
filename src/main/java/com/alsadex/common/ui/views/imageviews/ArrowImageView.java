/*
 * Rebuilds a clip outline whenever the size changes and clips every image draw to it, so the
 * bitmap is cut along the notch.
 */
package com.alsadex.common.ui.views.imageviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Header image whose bottom edge has a small arrow notch in its middle, pointing up at the
 * image.
 */
public class ArrowImageView extends ImageView {

    private final Path clipPath = new Path();
    /**
     * 12dp, used both as the half width of the notch base and as its height.
     */
    private final float arrowSize;

    public ArrowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arrowSize = 12 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        clipPath.moveTo(0, 0);
        clipPath.lineTo(w, 0);
        clipPath.lineTo(w, h);
        // The bottom edge runs right to left and rises by arrowSize at the centre. A width of 200
        // with arrowSize 12 gives the points (112, h), (100, h - 12) and (88, h).
        clipPath.lineTo(w / 2f + arrowSize, h);
        clipPath.lineTo(w / 2f, h - arrowSize);
        clipPath.lineTo(w / 2f - arrowSize, h);
        clipPath.lineTo(0, h);
        clipPath.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}

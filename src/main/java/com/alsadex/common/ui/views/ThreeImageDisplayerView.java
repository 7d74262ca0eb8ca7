/*
 * Draws one bitmap at the view's origin and, whenever a new bitmap is set, animates a rotation
 * that eases from 0 to 10 degrees over about one second. setImage1 records a start time and posts
 * a Runnable to the view's queue; that Runnable recomputes the rotation from elapsed time, reposts
 * itself every 15 ms while under 1000 ms, and invalidates so onDraw applies the current angle. The
 * pivot is the bitmap's bottom-right corner, because the bitmap is drawn at 0,0 and rotated about
 * its own width and height.
 */
package com.alsadex.common.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

public class ThreeImageDisplayerView extends View {
    private Paint paint;
    /**
     * Null until setImage1 is called; onDraw draws nothing while it is null.
     */
    private Bitmap image;
    /**
     * Degrees, ranging from 0 up to 10.
     */
    private float rotation;

    private DecelerateInterpolator interpolator = new DecelerateInterpolator();
    /**
     * Taken from the same AnimationUtils clock that the ticker reads, so the elapsed time stays
     * consistent.
     */
    private long animationStartTime;

    private Runnable animationTicker = new Runnable() {
        public void run() {
            long elapsedMillis = AnimationUtils.currentAnimationTimeMillis() - animationStartTime;
            updateRotation(elapsedMillis);
            // The check compares the time since the image was set, so the animation runs for
            // about one second.
            if (elapsedMillis < 1000) {
                postDelayed(this, 15);
            }
            // Invalidates on the last tick too, so the final 10-degree angle is drawn after
            // reposting stops.
            invalidate();
        }
    };

    public ThreeImageDisplayerView(Context context) {
        super(context);
        init(context);
    }

    public ThreeImageDisplayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ThreeImageDisplayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint();
        paint.setDither(true);

    }


    public void setImage1(Bitmap bitmap) {
        image = bitmap;
        startAnimation();
    }

    private void startAnimation() {
        animationStartTime = AnimationUtils.currentAnimationTimeMillis();
        // Posting runs the first tick on the UI thread, where the elapsed time is near zero and
        // the rotation near 0.
        post(animationTicker);
    }
    
    private void updateRotation(long currentAnimationTimeMillis) {
        // The elapsed time is divided by 1000 and clamped, because the interpolated value is only
        // meant for inputs between 0 and 1; at 500 ms the rotation comes to about 7.5 degrees.
        float i = interpolator.getInterpolation(Math.min(currentAnimationTimeMillis/1000f, 1f));
        // DecelerateInterpolator returns 1 at input 1, so once a second has passed the rotation
        // holds at 10 degrees.
        rotation = i*10f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null != image) {
            // Saving and restoring keeps the rotation from affecting anything drawn later on this
            // canvas.
            canvas.save();
            canvas.rotate(rotation, image.getWidth(), image.getHeight());
            canvas.drawBitmap(image, 0, 0, paint);
            canvas.restore();
        }

    }
}

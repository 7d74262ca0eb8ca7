package com.alsadex.common.ui.views.imageviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.f.b.ai;
import com.f.b.ax;

/**
 * Image target that puts the loaded bitmap, or the drawable passed to either other callback, into
 * the background instead of the image content.
 */
public class BackgroundTargetableImageView extends ImageView implements
		ax {

    public BackgroundTargetableImageView(Context context) {
        super(context);
    }

    public BackgroundTargetableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackgroundTargetableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void a(Bitmap bitmap, ai from) {
        // The view's resources are passed in so the bitmap is scaled for the display's density.
        setBackgroundDrawable(
                new BitmapDrawable(getResources(), bitmap)
        );
    }

    @Override
    public void a(Drawable arg0) {
        setBackgroundDrawable(arg0);
    }

    @Override
    public void b(Drawable arg0) {
        setBackgroundDrawable(arg0);
    }

}

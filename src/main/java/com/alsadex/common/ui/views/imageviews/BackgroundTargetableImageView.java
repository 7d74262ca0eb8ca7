/*
 * Picasso target that places loaded images, and the request's placeholder and error drawables, in
 * the view's background rather than its image content.
 */
package com.alsadex.common.ui.views.imageviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class BackgroundTargetableImageView extends ImageView implements
		Target {

    public BackgroundTargetableImageView(Context context) {
        super(context);
    }

    public BackgroundTargetableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackgroundTargetableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Wrapping the bitmap with this view's resources gives the drawable the display density for
     * scaling.
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        setBackgroundDrawable(
                new BitmapDrawable(getResources(), bitmap)
        );
    }

    /**
     * Picasso hands null here when the request set no error drawable, which clears the background.
     */
    @Override
    public void onBitmapFailed(Drawable arg0) {
        setBackgroundDrawable(arg0);
    }

    @Override
    public void onPrepareLoad(Drawable arg0) {
        setBackgroundDrawable(arg0);
    }

}

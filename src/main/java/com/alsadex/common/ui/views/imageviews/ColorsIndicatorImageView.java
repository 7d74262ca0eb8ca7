/*
 * Variant of the background target that draws the loaded bitmap unsmoothed in the background;
 * placeholder and error handling are inherited unchanged.
 */
package com.alsadex.common.ui.views.imageviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.squareup.picasso.Picasso;

public class ColorsIndicatorImageView extends BackgroundTargetableImageView {

    public ColorsIndicatorImageView(Context context) {
        super(context);
    }

    public ColorsIndicatorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorsIndicatorImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Turning off dithering, bitmap filtering and anti-aliasing makes a scaled bitmap draw
        // with hard pixel edges, so flat colour blocks stay crisp instead of blending at their
        // borders.
        BitmapDrawable backgroundDrawable = new BitmapDrawable(getResources(), bitmap);
        backgroundDrawable.setDither(false);
        backgroundDrawable.setFilterBitmap(false);
        backgroundDrawable.setAntiAlias(false);
        setBackgroundDrawable(backgroundDrawable);
    }

}

/*
 * Picasso transformation that keeps the top-left width-by-height region of a bitmap, recycling the
 * source when a new bitmap is cut from it.
 */
package com.alsadex.common.image2;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.squareup.picasso.Transformation;

public class CropTransformation implements Transformation {

    private Rect bounds;

    public CropTransformation(int width, int height) {
        bounds = new Rect(0, 0, width, height);
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // A source that already has exactly this size is returned untouched; with bounds of 50x40,
        // a 100x80 source yields its top-left 50x40 pixels.
        if (source.getWidth() != bounds.width() || source.getHeight() != bounds.height()) {
            Bitmap cropped = Bitmap.createBitmap(source, bounds.left, bounds.top, bounds.width(), bounds.height());
            if (cropped != source) {
                source.recycle();
            }
            return cropped;
        }
        return source;
    }

    @Override
    public String key() {
        return String.format("CropTransformation-%d-%d-%d-%d",
                bounds.left, bounds.top, bounds.width(), bounds.height());
    }
};

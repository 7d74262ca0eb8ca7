/*
 * Picasso transformation that shrinks the source by a dp-based factor and blurs the smaller
 * bitmap. It returns the blurred copy and recycles the source and the intermediate whenever they
 * differ from it.
 */
package com.alsadex.common.image2;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;
import com.alsadex.utils.BitmapUtils;
import com.alsadex.utils.DisplayUtils;

public class BlurTransformation implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int sampling = DisplayUtils.dpToPx(2);
        float radius = Math.min(25f, DisplayUtils.dpToPx(8));

        // If dpToPx(2) gives 4, a 400x300 source becomes 100x75 before blurring, with a radius
        // capped at 25.
        Bitmap scaled = Bitmap.createScaledBitmap(source,
                source.getWidth() / sampling,
                source.getHeight() / sampling,
                true);

        Bitmap blured = BitmapUtils.blur(scaled, radius);

        // Free memory
        if(blured != scaled) {
            scaled.recycle();
        }
        if(blured != source) {
            source.recycle();
        }
        return blured;
    }

    @Override
    public String key() {
        return "blur()";
    }
}

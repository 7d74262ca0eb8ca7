/*
 * The header's owner calls setCurrentTranslation as it moves the header; onDraw then shifts the
 * canvas before the image is drawn.
 */
package com.alsadex.common.ui.views.imageviews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Header image whose content scrolls at half the speed of the header: given the header's
 * translation, it shifts its image back by half of it.
 */
public class ParallaxImageView extends ImageView {

    private static final float PARALLAX_FACTOR = 0.5f;

    private float currentTranslation;

    public ParallaxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentTranslation(float translation) {
        // Equal values skip the redraw, so repeated scroll callbacks cost nothing.
        if (translation != currentTranslation) {
            currentTranslation = translation;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // A translation of -100 shifts the drawing down 50 px inside the view, so on screen the
        // image moves only 50.
        canvas.translate(0, -currentTranslation * PARALLAX_FACTOR);
        super.onDraw(canvas);
        canvas.restore();
    }
}

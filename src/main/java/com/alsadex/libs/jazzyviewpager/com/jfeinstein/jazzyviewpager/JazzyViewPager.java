/*
 * Maps each TransitionEffect to a ViewPager page transformer. ZoomOutAndIn installs a transformer
 * that scales and fades pages, and every other value removes the transformer, so pages slide
 * plainly.
 */
package com.alsadex.libs.jazzyviewpager.com.jfeinstein.jazzyviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager whose pages move with a chosen transition effect while swiping.
 */
public class JazzyViewPager extends ViewPager {

    public enum TransitionEffect {
        Standard,
        ZoomOutAndIn
    }

    private static final float MIN_SCALE = 0.5f;

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        if (effect == TransitionEffect.ZoomOutAndIn) {
            // Passing false keeps the normal drawing order of the pages.
            setPageTransformer(false, new ZoomOutAndInTransformer());
        } else {
            setPageTransformer(false, null);
        }
    }

    /**
     * The page leaving shrinks and fades, the page coming in grows back to full size.
     */
    private static class ZoomOutAndInTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            // The offset is the page's distance from the centre, capped at 1. At position 0, scale
            // and alpha are both 1; at ±0.5 both are 0.75; from ±1 on, scale is 0.5 (MIN_SCALE)
            // and alpha is 0.5.
            float offset = Math.min(1f, Math.abs(position));
            float scale = 1f - (1f - MIN_SCALE) * offset;
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setAlpha(1f - offset * 0.5f);
        }
    }
}

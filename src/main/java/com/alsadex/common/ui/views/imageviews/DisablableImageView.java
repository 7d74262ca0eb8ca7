/*
 * Ties the view's alpha to its enabled flag whenever setEnabled is called.
 */
package com.alsadex.common.ui.views.imageviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows faded while disabled.
 */
public class DisablableImageView extends ImageView {

    private static final float DISABLED_ALPHA = 0.4f;

    public DisablableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Full opacity when enabled, 40 percent when disabled.
        setAlpha(enabled ? 1f : DISABLED_ALPHA);
    }
}

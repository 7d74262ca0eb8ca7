/*
 * Calls the fragment's applyWindowBackground during global layout whenever its decor view gets a
 * new size with both dimensions non-zero.
 */
package com.alsadex.modules.basic;

import android.view.ViewTreeObserver;

class FragmentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GEBasicFragment fragment;

    private int lastHeight;

    private int lastWidth;

    FragmentLayoutListener(GEBasicFragment fragment) {
        this.fragment = fragment;
        this.lastHeight = 0;
        this.lastWidth = 0;
    }

    @Override
    public void onGlobalLayout() {
        int h = fragment.decorView.getHeight();
        int w = fragment.decorView.getWidth();

        // A zero dimension or an unchanged size returns early, so 1080x1920 followed by 1080x1920
        // applies once, and a change to 1920x1080 applies again.
        if (h == 0 || w == 0 || (h == lastHeight && w == lastWidth)) {
            return;
        }

        lastHeight = h;
        lastWidth = w;

        fragment.applyWindowBackground();

    }
}

/*
 * During global layout, reapplies the window background of the activity's last fragment when the
 * content view's height or width changes to a new positive value.
 */
package com.alsadex.modules.basic;

import android.view.View;
import android.view.ViewTreeObserver;

class MainLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final GEMainActivity activity;

    private int lastHeight;

    private int lastWidth;

    /**
     * The starting size is taken now, so a first layout at the same size does not trigger a
     * reapply.
     */
    MainLayoutListener(GEMainActivity activity) {
        this.activity = activity;
        View view = activity.findViewById(android.R.id.content);

        if (view != null) {
            this.lastHeight = view.getHeight();
            this.lastWidth = view.getWidth();
        }
    }

    @Override
    public void onGlobalLayout() {
        View view = activity.findViewById(android.R.id.content);
        GEBasicFragment fragment = activity.getLastFragment();

        if (view == null || fragment == null) {
            return;
        }

        int h = view.getHeight();
        int w = view.getWidth();

        // A change in either dimension is enough: width 800 to 1280 with the same height triggers,
        // but a dimension dropping to 0 alone does not.
        if (h != lastHeight && h > 0 || (w != lastWidth && w > 0)) {
            lastHeight = h;
            lastWidth = w;
            fragment.applyWindowBackground();
        }
    }
}

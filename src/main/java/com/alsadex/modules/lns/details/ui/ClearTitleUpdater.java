/*
 * Blanks the header's action bar title on every frame of the fade-out animation it listens to.
 */
package com.alsadex.modules.lns.details.ui;

import android.animation.ValueAnimator;

class ClearTitleUpdater implements ValueAnimator.AnimatorUpdateListener {

    final LnsHeaderView header;

    ClearTitleUpdater(LnsHeaderView header) {
        this.header = header;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        header.actionBar.setTitle("");
    }

}

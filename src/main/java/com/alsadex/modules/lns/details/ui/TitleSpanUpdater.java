/*
 * Passes the header's spannable title to the action bar again on each frame of the fade-in, so the
 * changing alpha of its span is shown.
 */
package com.alsadex.modules.lns.details.ui;

import android.animation.ValueAnimator;

class TitleSpanUpdater implements ValueAnimator.AnimatorUpdateListener {

    final LnsHeaderView header;

    TitleSpanUpdater(LnsHeaderView header) {
        this.header = header;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        header.actionBar.setTitle(header.titleText);
    }

}

/*
 * Scroll listener for the badge fragment that moves its profile header with the list: on each
 * scroll it measures the first child's top against the badge layout's top padding and passes the
 * result to the header's setCurrentTranslationY.
 */
package com.alsadex.modules.lns.details.profiles;

import android.view.View;
import android.widget.AbsListView;

class BadgeScrollListener implements AbsListView.OnScrollListener {

    final ProfileViewBadgeFragment fragment;
    BadgeScrollListener(ProfileViewBadgeFragment badgeFragment) {
        fragment = badgeFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        View it = view.getChildAt(0);
        if (it != null) {
            // offset of the first item while it is the first visible one,
            // Integer.MIN_VALUE once it has scrolled away
            int y = Integer.MIN_VALUE;
            if (firstVisibleItem == 0) {
                // Example: a child top of 40 px and a padding of 16 px give 24.
                y = it.getTop() - fragment.badgeLayout.getPaddingTop();
            }
            fragment.headerView.setCurrentTranslationY(y);
        }
    }
}

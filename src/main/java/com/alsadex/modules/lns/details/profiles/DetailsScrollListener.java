/*
 * Scroll listener for the details fragment that moves its profile header with the list: on each
 * scroll it measures the first child's top against the list view's own top padding and passes the
 * result to the header's setCurrentTranslationY.
 */
package com.alsadex.modules.lns.details.profiles;

import android.view.View;
import android.widget.AbsListView;

class DetailsScrollListener implements AbsListView.OnScrollListener {

    final ProfileViewDetailsFragment fragment;

    DetailsScrollListener(ProfileViewDetailsFragment detailsFragment) {
        fragment = detailsFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        View it = view.getChildAt(0);
        // While no child is laid out, the header is left where it is.
        if (it != null) {
            // offset of the first item while it is the first visible one,
            // Integer.MIN_VALUE once it has scrolled away
            int y = Integer.MIN_VALUE;
            if (firstVisibleItem == 0) {
                y = it.getTop() - fragment.listView.getPaddingTop();
            }
            fragment.headerView.setCurrentTranslationY(y);
        }
    }
}

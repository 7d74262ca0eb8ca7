/*
 * Reports how far the details list's first row has scrolled, so the fragment's shared header view
 * can follow it.
 */
package com.alsadex.modules.lns.details;

import android.view.View;
import android.widget.AbsListView;

class LnsDetailsScrollListener implements AbsListView.OnScrollListener {
    final LnsDetailsFragment fragment;

    LnsDetailsScrollListener(LnsDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View viewFirst = view.getChildAt(0);
        // An empty list has no child, so the header is left untouched.
        if (viewFirst != null) {
            int offset;
            // Example: a top of 40 with padding 100 gives -60; once row 0 is no longer first
            // visible, Integer.MIN_VALUE is passed in place of an offset.
            if (firstVisibleItem == 0) {
                offset = viewFirst.getTop() - fragment.listView.getPaddingTop();
            } else {
                offset = Integer.MIN_VALUE;
            }
            LnsDetailsFragment.headerView.setCurrentTranslationY(offset);
        }
    }
}

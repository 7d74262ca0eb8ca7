/*
 * ViewPager that, while scrollIfMap is on, reports any MapView under a drag as scrollable, so the
 * pager leaves the horizontal gesture to the map instead of paging.
 */
package com.alsadex.common.ui.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.maps.MapView;

public class ViewPagerWithMap extends ViewPager {

    public ViewPagerWithMap(Context context) {
        super(context);
    }

    public ViewPagerWithMap(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * False by default, so maps get no special handling until setScrollIfMap(true) is called.
     */
    private boolean scrollIfMap;

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof MapView && scrollIfMap) {
            // Reports the map as scrollable for any dx, even at its edge, so the pager never takes
            // the swipe over a map.
            return true;
        } else {
            return super.canScroll(v, checkV, dx, x, y);
        }
    }

    public void setScrollIfMap(boolean scrollIfMap) {
        this.scrollIfMap = scrollIfMap;
    }

}

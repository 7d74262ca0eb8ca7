/*
 * Pages backed by views created up front. instantiateItem attaches the view at a position and
 * returns it as the key, destroyItem detaches it, and isViewFromObject matches by identity.
 */
package com.alsadex.common.cards;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages over a fixed array of views.
 */
public class ViewListPagerAdapter extends PagerAdapter {

    private final View[] views;

    public ViewListPagerAdapter(View[] views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so it must not be attached anywhere else at this point.
        container.addView(views[position]);
        return views[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

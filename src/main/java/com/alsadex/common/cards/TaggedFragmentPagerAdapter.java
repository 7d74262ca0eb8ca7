/*
 * Lets callers find an attached page by the tag FragmentPagerAdapter gives it. instantiateItem
 * records the container id, and getFragmentTag rebuilds the tag from that id and the item id.
 * getItem delegates to the abstract getFragment.
 */
package com.alsadex.common.cards;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

/**
 * Fragment pages that stay in the fragment manager under a tag per position, so a page can be
 * found again with getFragmentTag. getFragment builds a page when none is held for it.
 */
public abstract class TaggedFragmentPagerAdapter extends FragmentPagerAdapter {

    private final FragmentManager fragmentManager;
    /**
     * Zero until the first instantiateItem, so tags built before then match no page.
     */
    private int containerId;

    public TaggedFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    public abstract Fragment getFragment(int position);

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        containerId = container.getId();
        return super.instantiateItem(container, position);
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    /**
     * The tag FragmentPagerAdapter adds the page under; known once a page was instantiated.
     */
    public String getFragmentTag(int position) {
        // Example: container id 42 and item id 3 give android:switcher:42:3.
        return "android:switcher:" + containerId + ":" + getItemId(position);
    }
}

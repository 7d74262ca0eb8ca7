/*
 * Tracks the fragments the state pager adapter has attached, keyed by position. The map is filled
 * in instantiateItem and emptied in destroyItem, so it holds only pages the pager currently keeps.
 */
package com.alsadex.common.cards;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.alsadex.libs.jazzyviewpager.com.jfeinstein.jazzyviewpager.JazzyViewPager;

/**
 * Fragment pages for a JazzyViewPager; only the pages near the current one are kept, the others
 * keep just their saved state; getFragment gives the page a position shows now. The pager
 * applies its transition effect itself.
 */
public abstract class BasePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Maps a position to its live fragment, between instantiateItem and destroyItem.
     */
    private final SparseArray<Fragment> fragments = new SparseArray<Fragment>();

    /**
     * The pager argument is not kept.
     */
    public BasePagerAdapter(FragmentManager fm, JazzyViewPager viewPager) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed first, so getFragment returns null for this position from now on.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * The page shown at position, or null while it is not built.
     */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }
}

package com.alsadex.common.cards;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.alsadex.libs.jazzyviewpager.com.jfeinstein.jazzyviewpager.JazzyViewPager;

/**
 * Fragment pages for a JazzyViewPager; only the pages near the current one are kept, the others
 * keep just their saved state. The pager applies its transition effect itself.
 */
public abstract class BasePagerAdapter extends FragmentStatePagerAdapter {

    public BasePagerAdapter(FragmentManager fm, JazzyViewPager viewPager) {
        super(fm);
    }
}

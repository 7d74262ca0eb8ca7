/*
 * getFragment builds the page again through getItem, which is abstract here, so subclasses supply
 * only getItem.
 */
package com.alsadex.common.cards;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Tagged fragment pages built by getItem.
 */
public abstract class CardsPagerAdapter extends TaggedFragmentPagerAdapter {

    public CardsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getFragment(int position) {
        return getItem(position);
    }

    @Override
    public abstract Fragment getItem(int position);
}

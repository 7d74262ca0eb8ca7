/*
 * Supplies a fixed two-page set to the networking pager: position 0 is
 * NetworkingConnectionOneFragment, and position 1 is NetworkingConnectionTwoFragment built from
 * the profile passed in. Live fragments are tracked by position in a SparseArray, filled on
 * creation or restore and emptied on destroy. This lets the host screen reach the form page
 * through getTwoFragment.
 */
package com.alsadex.modules.networking.login;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.common.o.UserProfile;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.networking.login.fragments.NetworkingConnectionOneFragment;
import com.alsadex.modules.networking.login.fragments.NetworkingConnectionTwoFragment;

public class NetworkingConnectionPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Holds only the fragments currently instantiated; a position is absent after destroyItem.
     */
    private SparseArray<Fragment> fragments = new SparseArray<Fragment>();
    private UserProfile profile;

    public NetworkingConnectionPagerAdapter(FragmentManager fm, Context context, ViewPager pager, UserProfile profile) {
        super(fm);
        this.profile = profile;
    }

    @Override
    public Fragment getItem(int position) {
        GEBasicFragment fragment;
        if (position == 0) {
            fragment = new NetworkingConnectionOneFragment();
        } else {
            // Any position other than 0 gets the form page, and getCount limits that to position
            // 1.
            fragment = NetworkingConnectionTwoFragment.newInstance(profile);
        }
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Restored fragments are returned here without passing through getItem, so track them too.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // After removal, getTwoFragment returns null until the page is instantiated again.
        fragments.remove(position);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is skipped, and any exception from unregistering is ignored.
        if (observer != null) {
            try {
                super.unregisterDataSetObserver(observer);
            } catch (Exception e) {
            }
        }
    }

    public Fragment getTwoFragment() {
        return fragments.get(1);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reports every page as unchanged, so notifyDataSetChanged never recreates the fragments.
        return POSITION_UNCHANGED;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Null arguments return false instead of reaching the superclass check.
        if (arg0 == null || arg1 == null) return false;
        return super.isViewFromObject(arg0, arg1);
    }

}

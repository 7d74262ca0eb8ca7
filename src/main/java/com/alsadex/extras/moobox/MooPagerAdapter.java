/*
 * Gives the pager one MooFragment per item, creating a new fragment for each position the pager
 * requests. The view pager is handed to BasePagerAdapter, and a null item array counts as zero
 * pages.
 */
package com.alsadex.extras.moobox;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alsadex.common.cards.BasePagerAdapter;
import com.alsadex.libs.jazzyviewpager.com.jfeinstein.jazzyviewpager.JazzyViewPager;

public class MooPagerAdapter extends BasePagerAdapter {
	private MooItem[] moos;
	private Context context;
	
    public MooPagerAdapter(FragmentManager fm, Context context, MooItem[] moos, JazzyViewPager viewPager) {
    	super(fm, viewPager);
    	this.moos = moos;
    	this.context = context;
    }

	@Override
	public Fragment getItem(int position) {
		return MooFragment.newInstance(moos[position]);
	}
	
    @Override
    public int getCount() {
        return moos == null ? 0 : moos.length;
    }
    
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every existing page as removed on
        // notifyDataSetChanged, so all pages are rebuilt through getItem.
        return POSITION_NONE;
    }
}

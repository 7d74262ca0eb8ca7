/*
 * Turns an ordered list of source names into pager pages, creating a WebViewFragment for "news" or
 * "twitter" and showing each name's display title from LiveSource. Every fragment is reported as
 * gone on a data change, so refresh rebuilds all pages.
 */
package com.alsadex.modules.live;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.alsadex.lns.data.LiveSource;

import java.util.List;

public class LivePagerAdapter extends FragmentStatePagerAdapter
{
	/**
	 * Raw names such as "news", held as passed in; a null list counts as zero pages.
	 */
	private List<String> pageTitles;

	private int selectedPosition;

	public LivePagerAdapter(FragmentManager fragmentManager, final List<String> pageTitles)
	{
		super(fragmentManager);

		this.pageTitles = pageTitles;
		selectedPosition = 0;
	}

	@Override
	public Fragment getItem(final int position)
	{
		Fragment result = null;

		final String pageTitle;
		// A position past the end of the list yields no name instead of an exception.
		if(pageTitles.size() > position)
		{
			pageTitle = pageTitles.get(position);
		}
		else
		{
			pageTitle = null;
		}
		if(pageTitle != null)
		{
			if(pageTitle.equals("news"))
			{
				result = WebViewFragment.newInstance(pageTitle);
			}
			else if(pageTitle.equals("twitter"))
			{
				result = WebViewFragment.newInstance(pageTitle);
			}
		}

		return result;
	}

	@Override
	public int getItemPosition(Object object)
	{
		// return position if you wish to bring back existing fragments
		return POSITION_NONE;
	}

	public void setSelectedPosition(final int selectedPosition)
	{
		this.selectedPosition = selectedPosition;
	}

	public void refresh()
	{
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return pageTitles == null ? 0 : pageTitles.size();
	}

	@Override
	public CharSequence getPageTitle(final int position)
	{
		if(getCount() == 0)
		{
			return "";
		}
		else
		{
			// Raw names map to display names: "news" to LiveSource's news name and "twitter" to
			// its twitter name; any other name is shown unchanged.
			return pageTitles.get(position).equals("news") ? LiveSource.getInstance().getNewsName() : pageTitles.get(position).equals("twitter") ? LiveSource.getInstance().getTwitterName() : pageTitles.get(position);
		}
	}

	public String getTitle(int position)
	{
		return pageTitles.get(position);
	}
}

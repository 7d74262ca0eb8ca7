/*
 * Shows the live section as a ViewPager with a tab strip, with one page for each ordered source
 * name of the shared LiveSource. releaseResources builds the adapter and notes whether any page
 * exists. onLoadFinished then attaches the adapter and tracks which page opens first. The pager
 * and the action bar tabs mirror each other's selection, and a refresh menu item rebuilds all
 * pages.
 */
package com.alsadex.modules.live;

import android.app.Activity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.home.button.LiveButton;
import com.alsadex.lns.data.LiveSource;
import com.alsadex.lns.data.ModuleBase;
import com.alsadex.jfhod.R;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.stats.StatsTracker;
import com.alsadex.modules.xiti.XitiTracker;

import java.util.List;

public class LiveFragment extends GEBasicFragment implements ViewPager.OnPageChangeListener,
		ActionBar.TabListener
{
	private LivePagerAdapter pagerAdapter;
	private ViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;

	/**
	 * True when the source list had at least one name; every pager, tab strip and stats step in
	 * onLoadFinished depends on it.
	 */
	private boolean hasItems;

	@Override
	protected boolean shouldShowAdverts()
	{
		return true;
	}

	@Override
	protected void findAdvertViews(View view)
	{
		super.findAdvertViews(view);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager_media_module);
		tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.PagerSlidingTabStrip);
	}

	@Override
	protected void loadAdverts()
	{
		super.loadAdverts();
		// Leaves a gap between pages, filled with a drawable, so neighbouring pages are visibly
		// separated while swiping.
		viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.viewpager_page_margin));
		viewPager.setPageMarginDrawable(R.drawable.viewpager_pagemargin_drawable);
	}

	@Override
	protected boolean shouldShowBackground()
	{
		return true;
	}

	@Override
	protected Object releaseResources()
	{
		// call super
		super.releaseResources();

		// The cast relies on the data model being a LiveSource, which createDataModel supplies.
		final List<String> orderedSourcesNames = ((LiveSource) getDataModel()).getOrderedSourceNames();

		pagerAdapter = new LivePagerAdapter(getChildFragmentManager(), orderedSourcesNames);

		// An empty list leaves hasItems false, so onLoadFinished never attaches the adapter, which
		// stays unused.
		if(orderedSourcesNames.size() > 0)
		{
			hasItems = true;
		}
		else
		{
			hasItems = false;
		}
		return null;
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void onLoadFinished(Object data)
	{
		super.onLoadFinished(data);
		if(hasItems)
		{
			viewPager.setOnPageChangeListener(this);
			viewPager.setAdapter(pagerAdapter);

			// The tab strip builds its tabs from the pager's adapter titles, so it is attached
			// only after setAdapter.
			tabStrip.setViewPager(viewPager);

			viewPager.setCurrentItem(0);

			// The first page is tracked by its raw name, not its display title: "news" and
			// "twitter" each have their own stats event, and any other name sends none.
			if(pagerAdapter.getTitle(0) != null)
			{
				if(pagerAdapter.getTitle(0).equals("news"))
				{
					StatsTracker.getInstance().trackLiveNewsOpen(getEventId());
				}
				else if(pagerAdapter.getTitle(0).equals("twitter"))
				{
					StatsTracker.getInstance().trackLiveTwitterOpen(getEventId());
				}
			}
		}
	}

	@Override
	public DesignTheme createViewModel()
	{
		return getLiveButton();
	}

	@Override
	public ModuleBase createDataModel()
	{
		return getLiveSource();
	}

	public LiveButton getLiveButton()
	{
		return LiveButton.getInstance();
	}

	public LiveSource getLiveSource()
	{
		return LiveSource.getInstance();
	}

	@Override
	public int getLayoutResource()
	{
		return R.layout.module_live_fragment;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater)
	{
		final LiveSource sources = ((LiveSource) getDataModel());
		// The refresh item appears only when the source has a news or twitter name. Its icon is
		// one of two drawables, picked through the root fragment's activity.
		if(sources.hasNewsName() || sources.hasTwitterName())
		{
			menu.add(0, R.id.menu_refresh, 0, R.string.refresh)
				.setIcon(((GEBaseActivity) getRootFragment().getActivity()).getThemedDrawable(R.drawable.ic_action_refresh_holo_dark,
																								R.drawable.ic_action_refresh_holo_light))
				.setShowAsAction(
									MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(final Menu menu)
	{
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		switch(item.getItemId())
		{
		case R.id.menu_refresh:
			// Reloads every page, because the adapter's getItemPosition answer makes the pager
			// discard and recreate its fragments.
			pagerAdapter.refresh();
			return true;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onInitialize()
	{
		super.onInitialize();
		StatsTracker.getInstance().trackNewsModule(getEventId());
	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		pagerAdapter.setSelectedPosition(position);

		// Send xiti
		XitiTracker.getInstance(getRootFragment().getActivity());

		try
		{
			// Selects the action bar tab at the same index as the page. Any exception from the
			// cast or the tab lookup is ignored, so swiping still works.
			ActionBarActivity actionBarActivity = (ActionBarActivity) getActivity();
			actionBarActivity.getSupportActionBar().selectTab(actionBarActivity.getSupportActionBar().getTabAt(position));
		}
		catch(Exception e)
		{

		}
	}

	@Override
	public void onTabReselected(ActionBar.Tab arg0, FragmentTransaction arg1)
	{
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction arg1)
	{
		try
		{
			// This is the reverse of onPageSelected: a tab click scrolls the pager to the same
			// index with animation, and errors are ignored in the same way.
			viewPager.setCurrentItem(tab.getPosition(), true);
		}
		catch(Exception e)
		{

		}
	}

	@Override
	public void onTabUnselected(ActionBar.Tab arg0, FragmentTransaction arg1)
	{
	}
}

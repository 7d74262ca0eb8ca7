/*
 * Shows the modules that match the "query" argument as tabs in a ViewPager with a sliding tab
 * strip, one tab per module. releaseResources runs the module search and turns each match into a
 * SearchModuleItem of type 4. onLoadFinished wraps that list in a SearchPagerAdapter, reports
 * whether anything matched, attaches the pager and fades both views in. The adapter is kept when
 * the view is recreated: loadAdverts reattaches it, and shouldLoadOnCreate asks for a load only
 * while it is null.
 */
package com.alsadex.modules.search;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;
import com.alsadex.Application;
import com.alsadex.jfhod.R;
import com.alsadex.models.LnsModule;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.xiti.XitiTracker;
import com.alsadex.lns.data.LnsModuleQueries;
import com.alsadex.lns.data.ModuleBase;
import com.alsadex.lns.data.SearchModule;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.home.button.HomeDesignModule;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends GEBasicFragment{

	private String query;
	private SearchPagerAdapter adapter;
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	
	@Override
	public DesignTheme createViewModel() {
		return fadeInView();
	}
	
	@Override
	public ModuleBase createDataModel() {
		return pauseAdverts();
	}

	/**
	 * The extras must carry "query", which onAttach reads back from the arguments.
	 */
	public static SearchFragment newInstance(Bundle extras) {
		SearchFragment newFragment = new SearchFragment();
		newFragment.setArguments(extras);
		return newFragment;
	}

	@Override
	protected int getToolbarElevation() {
		return 0;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		query = getArguments().getString("query");
	}

	@Override
	protected void findAdvertViews(View root) {
		super.findAdvertViews(root);
		viewPager = (ViewPager) root.findViewById(R.id.viewPager_search_module);
		tabStrip = (PagerSlidingTabStrip) root.findViewById(R.id.PagerSlidingTabStrip);
	}

	@Override
	protected void loadAdverts() {
		super.loadAdverts();

        viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.viewpager_page_margin));
        viewPager.setPageMarginDrawable(R.drawable.viewpager_pagemargin_drawable);

		// A kept adapter is reattached at once. Otherwise both views stay invisible until
		// onLoadFinished animates their alpha back to 1.
		if (adapter != null) {
			viewPager.setAdapter(adapter);
			tabStrip.setViewPager(viewPager);
		} else {
			tabStrip.setAlpha(0);
			viewPager.setAlpha(0);
		}
	}

	@Override
	protected boolean shouldLoadOnCreate() {
		return adapter == null;
	}
	
	@Override
	public int getLayoutResource() {
		return R.layout.module_search_fragment;
	}

	@Override
	protected Object releaseResources() {
		super.releaseResources();

		// Every match becomes type 4, the only type SearchPagerAdapter and SearchTabFragment
		// handle. No matches gives an empty list, not null.
		List<SearchModuleItem> tabs = new ArrayList<SearchModuleItem>();
		LnsModuleQueries qryMod = new LnsModuleQueries();
		List<LnsModule> lstModules = qryMod.searchModules(query);
		if (!lstModules.isEmpty()) {
			for (LnsModule module : lstModules) {
				SearchModuleItem searchModuleItem = new SearchModuleItem(4, module.getId());
				tabs.add(searchModuleItem);
			}
		}
		return tabs;
	}

	@Override
	protected void onLoadFinished(Object data) {
		super.onLoadFinished(data);

		// data is cast to the list type that releaseResources returns.
		adapter = new SearchPagerAdapter(getChildFragmentManager(), (List<SearchModuleItem>) data, query);
		// The stat value is 1 when at least one module matched, otherwise 0.
		XitiTracker.getInstance(getActivity()).sendStat(query, adapter.getCount() > 0 ? 1 : 0);
		
		viewPager.setAdapter(adapter);

		// The tab strip is bound only when there is at least one tab to show.
		if (adapter.getCount()>0)
			tabStrip.setViewPager(viewPager);
		
		ObjectAnimator.ofFloat(tabStrip, "alpha", 1).setDuration(110L).start();	
		ObjectAnimator.ofFloat(viewPager, "alpha", 1).setDuration(110L).start();	
	}

	public HomeDesignModule fadeInView() {
		return HomeDesignModule.getInstance();
	}

	public SearchModule pauseAdverts() {
		return SearchModule.getInstance();
	}

	@Override
	protected String getTitleString() {
		// search_name is a format string that takes the query as its argument.
		return String.format(Application.getInstance().getString(R.string.search_name), query);
	}

	@Override
	protected boolean shouldShowAdverts() {
		return false;
	}

	@Override
	protected boolean shouldShowBackground() {
		return true;
	}

	@Override
	protected void onInitialize() {
		super.onInitialize();
		XitiTracker.getInstance(getActivity()).sendPageStat("14", query);
	}
	
}

/*
 * Pager adapter that turns each SearchModuleItem into a SearchTabFragment for the same query, and
 * titles each tab from its module.
 */
package com.alsadex.modules.search;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;

import com.alsadex.common.cards.CardsPagerAdapter;
import com.alsadex.modules.search.tabs.SearchTabFragment;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.home.button.LnsModuleButton;

import java.util.List;

public class SearchPagerAdapter extends CardsPagerAdapter {

	private List<SearchModuleItem> items;
	private String query;
	
	public SearchPagerAdapter(FragmentManager fm, List<SearchModuleItem> items, String query) {
		super(fm);
		this.items = items;
		this.query = query;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Fragment getItem(int position) {
		// An existing fragment registered under the base class's tag for this position is reused;
		// a new one is built only when none is found.
		Fragment fragment = getFragmentManager().findFragmentByTag(getFragmentTag(position));
		if (fragment == null)
		fragment = SearchTabFragment.newInstance(items.get(position).type, items.get(position).moduleId, query);
		return fragment;
	}	
	
	@Override
	public CharSequence getPageTitle(int page) {
		DesignTheme viewModel = null;
		// Only type 4 has a title. Any other type yields a null page title.
		switch (items.get(page).type) {
		case 4:
			viewModel = new LnsModuleButton(items.get(page).moduleId);
			break;
		}
		return viewModel != null ? viewModel.getDisplayTitle() : null;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_UNCHANGED keeps the existing pages in place when notifyDataSetChanged is
		// called.
		return PagerAdapter.POSITION_UNCHANGED;
	}
}

/*
 * One search tab: lists the entities of a single module that match the search query, and opens a
 * detail fragment when a row is tapped. newInstance packs the type, module id and query into the
 * arguments. loadAdverts copies them into fields that releaseResources uses to run the query.
 * onLoadFinished puts the result into a SearchTabAdapter, which is kept when the view is
 * recreated.
 */
package com.alsadex.modules.search.tabs;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alsadex.entities.Describable;
import com.alsadex.jfhod.R;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.details.LnsDetailsFragment;
import com.alsadex.lns.data.LnsModuleQueries;
import com.alsadex.lns.data.ModuleBase;
import com.alsadex.lns.data.SearchModule;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.home.button.HomeDesignModule;

import java.util.List;

public class SearchTabFragment extends GEBasicFragment implements
AdapterView.OnItemClickListener {

	private String moduleId;
	private String searchQuery;

	private ListView listView;
	private SearchTabAdapter adapter;
	private int pojoType;
	private View emptyView;

	@Override
	protected DesignTheme createViewModel() {
		return fadeInView();
	}

	@Override
	protected ModuleBase createDataModel() {
		return pauseAdverts();
	}

	/**
	 * These keys must match the ones loadAdverts reads back.
	 */
	public static SearchTabFragment newInstance(int pojoType, String moduleId,
			String query) {
		SearchTabFragment newFragment = new SearchTabFragment();
		Bundle args = new Bundle();
		args.putInt("key_pojotype", pojoType);
		args.putString("key_moduleID", moduleId);
		args.putString("key_search", query);
		newFragment.setArguments(args);
		return newFragment;
	}

	/**
	 * Clearing the items also closes the current list when it is Closeable.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adapter != null)
			adapter.setItems(null);
	}

	@Override
	protected void findAdvertViews(View root) {
		super.findAdvertViews(root);
		listView = (ListView) root.findViewById(R.id.listView_list);
		emptyView = root.findViewById(android.R.id.empty);
	}

	@Override
	protected void loadAdverts() {
		super.loadAdverts();
		Bundle args = getArguments();
		pojoType = args.getInt("key_pojotype");
		searchQuery = args.getString("key_search");
		moduleId = args.getString("key_moduleID");

		listView.setOnItemClickListener(this);

		// A kept adapter is reattached only if the new ListView does not already have it, and the
		// saved scroll position is then restored.
		if (adapter != null && listView.getAdapter() != adapter) {
			listView.setAdapter(adapter);
			restoreScrollPosition(listView);
		}

	}

	@Override
	protected boolean shouldLoadOnCreate() {
		return adapter == null;
	}

	@Override
	protected Object releaseResources() {
		super.releaseResources();
		List<LnsEntity> items = null;

		// Only type 4 is queried. Any other type returns null.
		switch (pojoType) {
		case 4:
			LnsModuleQueries modQry = new LnsModuleQueries(getEventId(),
					moduleId);
			items = modQry.loadEntities(moduleId, searchQuery, null, false, false, false);
			break;
		}
		return items;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onLoadFinished(Object data) {
		super.onLoadFinished(data);

		// The first load creates the adapter. Later loads swap its items, which closes the
		// previous list if it is Closeable.
		if (adapter == null) {
			adapter = new SearchTabAdapter(this.getRootFragment().getActivity(), (List<? extends LnsEntity>) data,
					HomeDesignModule.getInstance());
		} else
			adapter.setItems((List<? extends LnsEntity>) data);

		if (listView.getAdapter() != adapter) {
			listView.setAdapter(adapter);
		}

		// The ListView shows this view whenever the adapter has no rows, for example when the
		// module has no matches.
		listView.setEmptyView(emptyView);

		restoreScrollPosition(listView);

	}

	@Override
	protected boolean isRootFragment() {
		return false;
	}

	@Override
	protected boolean shouldShowAdverts() {
		return false;
	}

	@Override
	protected boolean shouldShowBackground() {
		return false;
	}

	@Override
	protected AdapterView getScrollableView() {
		return listView;
	}

	@Override
	public int getLayoutResource() {
		return R.layout.list_layout;
	}
	
	protected HomeDesignModule fadeInView(){
		return HomeDesignModule.getInstance();
	};
	
	protected SearchModule pauseAdverts() {
		return SearchModule.getInstance();
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
		// Only LnsEntity rows build a detail fragment, tagged "lns_det". For any other entity both
		// detail and tag stay null when passed to addFragment.
		Describable entity = (Describable) adapter.getItemAtPosition(position);
		LnsDetailsFragment detail = null;
		String tag = null;
		if (entity instanceof LnsEntity) {
			tag = "lns_det";
			detail = LnsDetailsFragment.newInstanceForEntity((LnsEntity) entity,
					null);
		}
		((GEMainActivity) getRootFragment().getActivity()).addFragment(detail, tag);

	}
}

/*
 * Shows a map module's plans as a grid of thumbnails and opens the map viewer for a tapped plan.
 * releaseResources reads the plan list from the MapSource data model and builds the PlanAdapter.
 * onLoadFinished dereferences that adapter, so the adapter must exist first. With exactly one
 * plan, onLoadFinished skips the grid and opens that plan straight away; otherwise it fills the
 * grid. Column width is computed from the screen width at view setup and again on configuration
 * change, and is pushed to the grid and to the adapter's thumbnail size.
 */
package com.alsadex.modules.map.list;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alsadex.lns.data.MapSource;
import com.alsadex.home.button.MapModuleButton;
import com.alsadex.jfhod.R;
import com.alsadex.models.MapModule;
import com.alsadex.models.Plan;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.map.viewer.MapViewerFragment;
import com.alsadex.modules.stats.StatsTracker;
import com.alsadex.modules.xiti.XitiTracker;
import com.alsadex.utils.DeviceUtils;
import com.alsadex.utils.DisplayUtils;

import java.util.List;

public class MapModuleFragment extends GEBasicFragment implements AdapterView.OnItemClickListener {

	private GridView gridView;
	private PlanAdapter adapter;
	private View emptyView;

	private int columnWidth;

	private MapModule module;
	private String moduleId;

	public static MapModuleFragment newInstance(String moduleId) {
		MapModuleFragment f = new MapModuleFragment();

		Bundle args = new Bundle();
		// getModuleId reads the id back under this same key.
		args.putString("key_dispatch_module_id", moduleId);
		f.setArguments(args);

		return f;
	}

	@Override
	protected void findAdvertViews(View root) {
		super.findAdvertViews(root);
		gridView = (GridView) root.findViewById(R.id.gridView_maps);

		emptyView = root.findViewById(android.R.id.empty);

		// Despite its name, computeColumnCount returns a column width in pixels. It is kept in
		// columnWidth for the adapter built later in releaseResources.
		columnWidth = computeColumnCount();

		gridView.setColumnWidth(columnWidth);

	}


	@Override
	public void onStop() {
		if (adapter != null) {
			// Dropping the plans closes the old list when it is Closeable and makes the grid
			// report zero items.
			adapter.setPlans(null);
		}
		super.onStop();
	}

	@Override
	protected void loadAdverts() {
		gridView.setOnItemClickListener(this);
		super.loadAdverts();

	}

	@Override
	protected boolean shouldShowAdverts() {
		return true;
	}

	@Override
	protected boolean shouldShowBackground() {
		return true;
	}

	@Override
	protected void onLoadStarted() {
		super.onLoadStarted();
	}

	protected MapModule getModule() {
		if (module == null) {
			// Cached on first use. The cast relies on createDataModel returning a MapSource.
			module = ((MapSource) getDataModel()).getMapModule();
		}
		return module;
	}

	protected String getModuleId() {
		if (moduleId == null) {
			moduleId = getArguments().getString("key_dispatch_module_id");
		}
		return moduleId;
	}

	@Override
	protected Object releaseResources() {
		super.releaseResources();

		List<Plan> plans = ((MapSource) getDataModel()).listPlans();
		adapter = new PlanAdapter(getActivity(), plans, columnWidth);

		return plans;
	}

	@Override
	protected String getTitleString() {
		return getModule().getName();
	}

	@Override
	protected void onLoadFinished(Object result) {


		// A single plan opens its viewer directly and the grid never gets the adapter. An empty
		// list falls through to the grid, which then shows emptyView.
		if (adapter.getCount() == 1) {
			String planId = adapter.getPlan(0).getId();
			MapViewerFragment f = MapViewerFragment.newInstanceForModule(getModuleId(), planId);
			((GEMainActivity) getActivity()).addFragmentToFirstLevel(f, "mapv");
		} else {
			gridView.setAdapter(adapter);
		}

		gridView.setEmptyView(emptyView);
		super.onLoadFinished(result);
	}

	public MapModuleButton createViewModel() {
		return new MapModuleButton(getModuleId());
	}

	public MapSource createDataModel() {
		return new MapSource(getEventId(), getModuleId());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Plan plan = adapter.getPlan(position);
		MapViewerFragment f = MapViewerFragment.newInstanceForModule(getModuleId(), plan.getId());

		((GEMainActivity) getActivity()).addFragmentToFirstLevel(f, "mapv");


	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Thumbnails are resized as well, since the adapter squares each thumbnail to this width
		// on every rebind.
		int columnWidth = computeColumnCount();
		gridView.setColumnWidth(columnWidth);
		if (adapter != null) {
			adapter.setThumbSize(columnWidth);
		}
	}

	private int computeColumnCount() {
		// 2 Dips margin between each column
		float margin = DisplayUtils.dpToPx(2);
		// we'd like to have 130Dips column width
		float colWidthDips = DisplayUtils.dpToPx(130);
		// so we need to find how many columns could we fit

		float displayWidth = DeviceUtils.getScreenWidth();


		// Example at 1 px per dp on a 500 px screen: 500 / 130 gives 3 columns. The floor leftover
		// is 500 - (2 + 3 * 132) = 102 and the ceil leftover is 500 - (2 + 4 * 132) = -30.
		int columnCount = (int) (displayWidth / colWidthDips);
		float remainingSpaceFloor = (displayWidth - (margin + columnCount * (margin + colWidthDips)));
		float remainingSpaceCeil = (displayWidth - (margin + (columnCount + 1) * (margin + colWidthDips)));

		// Adds a column when the space left with the floor count is larger than the overflow one
		// extra column would cause. In the 500 px example, 102 > 30, so 4 columns are used.
		if (remainingSpaceFloor > Math.abs(remainingSpaceCeil)) {
			columnCount += 1;
		}

		// and recompute our final column length
		float fColumnWidth = (displayWidth / (float) columnCount) - margin - (margin / columnCount);

		// Continuing the 500 px example: 500 / 4 - 2 - 0.5 = 122.5, truncated to 122, minus 4
		// gives 118 px per column.
		return ((int) fColumnWidth) - 4;
	}


	@Override
	public int getLayoutResource() {
		return R.layout.module_map;
	}

	@Override
	protected void onInitialize() {
		super.onInitialize();
		// Analytics are sent on each initialization, for this event and module.
		StatsTracker.getInstance().trackMapView(getEventId(), getModuleId());
		XitiTracker.getInstance(getActivity()).sendPageStat("6", "Accueil_Maps");
	}
}

/*
 * Routes map-view selection callbacks to the fragment and its host activity. Entities are
 * dispatched for the current event, and route-step markers go to the host. Other items show their
 * details. A tap on nothing hides whichever panels are open.
 */
package com.alsadex.modules.map.viewer;

import com.alsadex.dispatch2.LnsDispatcher;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.map.gl.OnSelectableItemSelectedListener;
import com.alsadex.modules.map.gl.MapItem;
import com.alsadex.modules.map.gl.SelectType;

class MapInteractionHandler implements OnSelectableItemSelectedListener {
	final MapViewerFragment fragment;

	MapInteractionHandler(MapViewerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLnsEntitySelected(LnsEntity entity) {
		// A null entity is ignored.
		if (entity != null) {
			LnsDispatcher d = new LnsDispatcher(fragment.getActivity(), fragment.getEventId());
			d.dispatchEntity(entity.getId());
		}
	}

	@Override
	public void onItemSelected(MapItem item) {
		SelectType t = item.getSelectType();
		// NEXT and PREVIOUS items step through the route via the host. Any other select type is
		// treated as a plain item.
		if (t == SelectType.NEXT) {
			((MapViewerHost) fragment.getActivity()).onNextRouteClick(item);
		} else if (t == SelectType.PREVIOUS) {
			((MapViewerHost) fragment.getActivity()).onPrevRouteClick(item);
		} else {
			fragment.showItemDetails(item);
			// The waypoint panel slides in only if it isn't already showing.
			if (!fragment.waypointVisible) {
				fragment.slideWaypointIn();
			}
		}
	}

	@Override
	public void onNothingSelected() {
		if (fragment.waypointVisible) {
			fragment.slideWaypointOut(500);
		}
		if (fragment.routeVisible) {
			fragment.slideRouteOut(500);
		}


	}

	@Override
	public void onMapSelected(String mapId) {
		((MapViewerHost) fragment.getActivity()).onMapChanged(fragment.getModuleId(), mapId);
	}
}

/*
 * Contract for the activity hosting the map viewer; the viewer's listeners cast getActivity() to
 * it. Through it they report start and destination, map switches, route steps and POI toggles, and
 * query route and POI state. ResetRouteListener passes null to clear start and destination.
 */
package com.alsadex.modules.map.viewer;

import com.alsadex.entities.PathFindingStep;
import com.alsadex.modules.map.gl.MapItem;

public interface MapViewerHost {
	void onNextRouteClick(MapItem item);

	void onPrevRouteClick(MapItem item);

	void onSelectableItemSelectedAsStart(MapItem item);

	void onSelectableItemSelectedAsDestination(MapItem item);

	void onMapChanged(String moduleId, String id);

	void onPOIStatusChanged(String id, boolean enabled);

	MapItem getDestination();

	MapItem getStart();

	void refreshStartEnd();

	PathFindingStep getPathFindingStep(String mapId);

	boolean isPOIEnabled(String id);
}

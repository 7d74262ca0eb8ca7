/*
 * Each run of a PathFindingTask ends in at most one of these calls, chosen by the order of the
 * checks in its run method.
 */
package com.alsadex.modules.map.pathfinding;

import java.util.ArrayList;

/**
 * Outcome of a PathFindingTask, called on the main thread.
 */
public interface PathFindingListener {
	void onPathNotFound();

	void onMissingDeparture();

	void onMissingArrival();

	void onInvalidDeparture();

	void onInvalidArrival();

	void onSameDepartureAndArrival();

	/** The plan has no pathfinding grid to search. */
	void onRouteNotFound();

	void onPathFound(ArrayList<PathNode> steps);
}

package com.alsadex.modules.map.routing;

import com.alsadex.entities.PathFindingStep;

import java.util.ArrayList;

/**
 * Receives the route computed by RouteComputation, on the computing thread.
 */
public interface RouteListener {
	/**
	 * result holds one step per plan crossed, in order; it is empty when no route joins the two
	 * items.
	 */
	void onDijkstraEnd(ArrayList<PathFindingStep> result, boolean promptResult);
}

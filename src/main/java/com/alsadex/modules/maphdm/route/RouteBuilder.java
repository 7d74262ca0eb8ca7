/*
 * Splits a routed path into RouteSegment pieces. A new piece starts where the path changes floor,
 * where the floor transition changes kind, or where the type 0 scene geo under the path changes.
 * edges[i] joins points[i] and points[i+1], so at least points.length - 1 edges are needed. Fewer
 * than two points give an empty list.
 */
package com.alsadex.modules.maphdm.route;

import com.hdm_i.dm.android.mapcore.Scene;
import com.hdm_i.dm.android.routing.Router;

import java.util.ArrayList;
import java.util.List;

public class RouteBuilder {

	public static List<RouteSegment> buildRoute(Scene scene, List<Router.Point> points, List<Router.Edge> edges) {
		return buildRoute(scene, points.toArray(new Router.Point[]{}), edges.toArray(new Router.Edge[]{}));
	}

	public static List<RouteSegment> buildRoute(Scene scene, Router.Point[] points, Router.Edge[] edges) {

		ArrayList<RouteSegment> segments = new ArrayList<RouteSegment>();
		
		int pointsLength = points.length;
		if (pointsLength >= 2) {
			
			RouteSegment segment = new RouteSegment();
			segments.add(segment);
			
			if (pointsLength == 2) {
				
				for (Router.Point point : points)
					segment.addPoint(point);
				
				// With two points there is one edge, and its weight is the whole length.
				segment.setLength(edges[0].getWeight());
				segment.setType(edges[0].getType());
				segment.setAnchorGeoId(findExitGeoId(scene, points[pointsLength - 1]));
				
			} else {
				
				Router.Edge edge;
				
				Router.Point prevPoint = points[0];
				Router.Point point;
				
				segment.addPoint(prevPoint);
				
				int prevFloor = prevPoint.getFloor();
				int floor;
				
				int type = edges[0].getType();
				int edgeType;
				
				Long prevGeoId = findFloorGeoId(scene, prevPoint);
				Long geoId;
				
				// true while consecutive points are on different floors
				boolean changingFloor = false;
				
				double length = 0;
			
				// Example: A and B on floor 0 (edge 5), C on floor 1 (edge 3), then D on floor 1
				// (edge 4). The first segment is [A,B,C] with length 8 and start floor 0. At D it
				// is closed with end floor 1, and the second segment is [C,D] with length 4.
				for (int i = 0, j = 1, steps = pointsLength - 1; steps > 0; i++, j++, steps--) {
					
					point = points[j];
					edge = edges[i];
					
					length += edge.getWeight();
					
					floor = point.getFloor();
					edgeType = edge.getType();

					geoId = findFloorGeoId(scene, point);
		
					if (floor != prevFloor) {
						
						if (!changingFloor) {
							
							segment.setStartFloor(prevFloor);
							segment.setType(edgeType);
							changingFloor = true;
							
						} else if (edgeType != type) {
							
							// another kind of floor transition starts a new segment
							segment.setEndFloor(prevFloor);
							// The new segment starts at prevPoint, so its length begins with the
							// current edge.
							length = edge.getWeight();
							
							segment = new RouteSegment();
							segments.add(segment);
							segment.addPoint(prevPoint);
							segment.setStartFloor(prevFloor);
							segment.setType(edgeType);
							type = edgeType;
						}
						
					} else if (changingFloor) {
						
						// back on a single floor: close the transition segment
						segment.setEndFloor(prevFloor);
						length = edge.getWeight();
						
						segment = new RouteSegment();
						segments.add(segment);
						segment.addPoint(prevPoint);
						changingFloor = false;
						
					} else {
						
						// A point with no geo id never starts a boundary, because prevGeoId keeps
						// the last known id.
						if (geoId != null && !geoId.equals(prevGeoId)) {
							
							segment.setStartGeoId(prevGeoId);
							segment.setEndGeoId(geoId);
							
							// The boundary point ends the old segment and, through the addPoint
							// below, starts the new one. At the last point no new segment is
							// opened.
							if (j < (pointsLength - 1)) {
								segment.addPoint(point);
								
								segment.setLength(length);
								length = 0f;
								
								segment = new RouteSegment();
								segments.add(segment);
							}
								
						}
						
					}
					
					segment.addPoint(point);
					segment.setLength(length);
					
					prevFloor = floor;
					prevPoint = point;
					prevGeoId = (geoId != null) ? geoId : prevGeoId;
					
				}
				
				// Only the final segment gets an anchor: the type 6 geo found at the destination.
				segment.setAnchorGeoId(findExitGeoId(scene, points[points.length - 1]));
				
			}
			
		}
		
		return segments;
		
	}
	

	private static Long findGeoIdByType(Scene scene, Router.Point point, int geoType) {
		
		// Returns the first geo hit by a vertical ray at the point that is on the point's floor
		// and has the requested type, or null if there is none.
		for (Scene.PointInfo pointInfo : scene.traceVerticalRay((float) point.getX(), (float) point.getY()))
			if ((pointInfo.getLevel() == point.getFloor()) && (pointInfo.getType() == geoType))
				return new Long(pointInfo.getGeoId());
		
		return null;
		
	}

	
	private static Long findExitGeoId(Scene scene, Router.Point point) {

		return findGeoIdByType(scene, point, 6);
		
	}

	
	private static Long findFloorGeoId(Scene scene, Router.Point point) {

		return findGeoIdByType(scene, point, 0);
		
	}
	

}

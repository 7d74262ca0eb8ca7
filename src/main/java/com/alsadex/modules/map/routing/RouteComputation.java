/*
 * run fills four parallel node lists in buildGraph, runs shortestPath over them and turns the node
 * sequence into steps with toSteps. It then hands the steps to the listener on the thread that
 * called run. Nodes are numbered in the order they are added, so the two items must go in first to
 * sit at START and END. The current event's database session is fetched in buildGraph and again in
 * toPoint for booth lookups.
 */
package com.alsadex.modules.map.routing;

import android.graphics.Point;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.dao.BoothDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.entities.GeolocType;
import com.alsadex.entities.PathFindingPoint;
import com.alsadex.entities.PathFindingStep;
import com.alsadex.entities.PathPointKind;
import com.alsadex.lns.data.MapSource;
import com.alsadex.models.Booth;
import com.alsadex.models.MapLocation;
import com.alsadex.models.Waypoint;
import com.alsadex.modules.map.gl.ItemType;
import com.alsadex.modules.map.gl.MapItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Computes the route between two map items across plans with Dijkstra. The graph's nodes are the
 * two items and the map locations that the WAYPOINT rows join; a waypoint is an edge of its given
 * distance (the passages between halls), and any two nodes on the same plan are joined by their
 * straight distance, the path within a plan being searched later on its grid (PathFindingTask).
 * The route is then cut into one PathFindingStep per plan crossed.
 */
public class RouteComputation implements Runnable {
	/**
	 * Node indexes of the two items; these hold because buildGraph adds the items first.
	 */
	private static final int START = 0;
	private static final int END = 1;

	/**
	 * Passed unchanged to the listener.
	 */
	private final boolean promptResult;
	private final MapItem start;
	private final MapItem end;
	private RouteListener listener;

	private long eventId;
	/**
	 * Parallel lists indexed by node: the map location (null for the two items), the plan id, the
	 * plan position and the distances to neighbours.
	 */
	private final List<MapLocation> locations = new ArrayList<MapLocation>();
	private final List<String> mapIds = new ArrayList<String>();
	private final List<float[]> positions = new ArrayList<float[]>();
	private final List<Map<Integer, Double>> edges = new ArrayList<Map<Integer, Double>>();

	public RouteComputation(boolean promptResult, MapItem start, MapItem end) {
		this.promptResult = promptResult;
		this.start = start;
		this.end = end;
	}

	public void setListener(RouteListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// Stays empty when an item is missing or no route is found; the empty list is how the
		// listener learns of a failure.
		ArrayList<PathFindingStep> steps = new ArrayList<PathFindingStep>();
		if (start != null && end != null) {
			eventId = Application.getInstance().getCurrentEventId();
			buildGraph();
			int[] path = shortestPath();
			if (path != null) {
				steps = toSteps(path);
			}
		}
		if (listener != null) {
			listener.onDijkstraEnd(steps, promptResult);
		}
	}

	private void buildGraph() {
		// Order matters: these two calls make START node 0 and END node 1.
		addNode(null, start.getMapId(), start.getX(), start.getY());
		addNode(null, end.getMapId(), end.getX(), end.getY());

		DaoSession session = Application.getInstance().getSession(eventId);
		// Maps a location id to its node, so a location shared by several waypoints becomes a
		// single node.
		Map<String, Integer> nodeOfLocation = new HashMap<String, Integer>();
		for (Waypoint waypoint : MapSource.listWaypoints(eventId)) {
			int from = locationNode(session, nodeOfLocation, waypoint.getSourceId());
			int to = locationNode(session, nodeOfLocation, waypoint.getDestinationId());
			// A waypoint with an unknown end, or one that joins a location to itself, adds no
			// edge.
			if (from >= 0 && to >= 0 && from != to) {
				// A missing distance falls back to the straight distance on one plan, and to 0
				// across plans, which makes that passage cost nothing.
				double distance = waypoint.getDistance() != null ? waypoint.getDistance()
						: mapIds.get(from).equals(mapIds.get(to)) ? straightDistance(from, to) : 0;
				link(from, to, distance);
			}
		}
		// Within a plan every node reaches every other one.
		for (int a = 0; a < mapIds.size(); a++) {
			for (int b = a + 1; b < mapIds.size(); b++) {
				// Nodes with a null plan id are never joined here; a pair already joined by a
				// waypoint keeps the shorter of the two distances.
				if (mapIds.get(a) != null && mapIds.get(a).equals(mapIds.get(b))) {
					link(a, b, straightDistance(a, b));
				}
			}
		}
	}

	/** The node of a map location, added on first use; -1 when the location or its position is unknown. */
	private int locationNode(DaoSession session, Map<String, Integer> nodeOfLocation, String locationId) {
		if (locationId == null) {
			return -1;
		}
		Integer node = nodeOfLocation.get(locationId);
		if (node == null) {
			// -1 is cached too, so an unknown location is looked up only once.
			node = -1;
			MapLocation location = session.getMapLocationDao().load(locationId);
			Point coords = location == null ? null : location.getCoords(eventId);
			if (coords != null) {
				node = addNode(location, location.getMapId(), coords.x, coords.y);
			}
			nodeOfLocation.put(locationId, node);
		}
		return node;
	}

	private int addNode(MapLocation location, String mapId, float x, float y) {
		locations.add(location);
		mapIds.add(mapId);
		positions.add(new float[] { x, y });
		edges.add(new HashMap<Integer, Double>());
		return locations.size() - 1;
	}

	/**
	 * Edges are undirected and keep the smallest distance when the same pair is linked more than
	 * once.
	 */
	private void link(int a, int b, double distance) {
		Double known = edges.get(a).get(b);
		if (known == null || distance < known) {
			edges.get(a).put(b, distance);
			edges.get(b).put(a, distance);
		}
	}

	private double straightDistance(int a, int b) {
		return Math.hypot(positions.get(a)[0] - positions.get(b)[0], positions.get(a)[1] - positions.get(b)[1]);
	}

	/** Dijkstra from START to END; the nodes of the path in order, or null when END is not reached. */
	private int[] shortestPath() {
		// An O(n²) Dijkstra: each round settles the closest unsettled node that is reachable so
		// far.
		int n = locations.size();
		double[] distance = new double[n];
		int[] previous = new int[n];
		boolean[] done = new boolean[n];
		Arrays.fill(distance, Double.MAX_VALUE);
		Arrays.fill(previous, -1);
		distance[START] = 0;
		for (int round = 0; round < n; round++) {
			int current = -1;
			for (int i = 0; i < n; i++) {
				// Nodes still at Double.MAX_VALUE have not been reached and are never chosen.
				if (!done[i] && distance[i] < Double.MAX_VALUE && (current == -1 || distance[i] < distance[current])) {
					current = i;
				}
			}
			// Stops when no reachable node is left, or once END is settled, because its distance
			// is then final.
			if (current == -1 || current == END) {
				break;
			}
			done[current] = true;
			for (Map.Entry<Integer, Double> edge : edges.get(current).entrySet()) {
				double candidate = distance[current] + edge.getValue();
				if (candidate < distance[edge.getKey()]) {
					distance[edge.getKey()] = candidate;
					previous[edge.getKey()] = current;
				}
			}
		}
		if (distance[END] == Double.MAX_VALUE) {
			return null;
		}
		List<Integer> path = new ArrayList<Integer>();
		// START's previous entry stays -1, which ends the walk; nodes are inserted at the front,
		// so the array runs from START to END.
		for (int node = END; node != -1; node = previous[node]) {
			path.add(0, node);
		}
		int[] result = new int[path.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = path.get(i);
		}
		return result;
	}

	/** One step per run of consecutive nodes on the same plan. */
	private ArrayList<PathFindingStep> toSteps(int[] path) {
		ArrayList<PathFindingStep> steps = new ArrayList<PathFindingStep>();
		int first = 0;
		for (int i = 1; i <= path.length; i++) {
			// Example: nodes 0, 4, 5, 1 on plans A, A, B, B give two steps, 0 (start) to 4
			// (nextStep) on A, then 5 (prevStep) to 1 (end) on B. A route within one plan gives a
			// single step from start to end.
			if (i == path.length || !TextUtils.equals(mapIds.get(path[i]), mapIds.get(path[first]))) {
				PathFindingStep step = new PathFindingStep();
				step.setStart(toPoint(path[first], first == 0 ? GeolocType.start : GeolocType.prevStep));
				step.setEnd(toPoint(path[i - 1], i == path.length ? GeolocType.end : GeolocType.nextStep));
				steps.add(step);
				first = i;
			}
		}
		return steps;
	}

	private PathFindingPoint toPoint(int node, GeolocType type) {
		float[] position = positions.get(node);
		PathFindingPoint point;
		// The items take their name, kind and reference id from the MapItem; a POI item type gives
		// a POI point, and any other type gives a booth.
		if (node == START || node == END) {
			MapItem item = node == START ? start : end;
			point = new PathFindingPoint(position[0], position[1], item.getName());
			point.setKind(item.getItemType() == ItemType.POI ? PathPointKind.POI : PathPointKind.BOOTH);
			point.setPayload(item.getRefId());
		} else {
			MapLocation location = locations.get(node);
			point = new PathFindingPoint(position[0], position[1], location.getName());
			Booth booth = null;
			// A location that is not a POI target and has a booth id is matched to the booth with
			// that link on the same plan. Without a match it becomes a POI point that carries the
			// location id.
			if (!MapLocation.TARGET_TYPE_POI.equals(location.getTargetType()) && !TextUtils.isEmpty(location.getBoothId())) {
				booth = Application.getInstance().getSession(eventId).getBoothDao().queryBuilder()
						.where(BoothDao.Properties.Link.eq(location.getBoothId()),
								BoothDao.Properties.MapId.eq(location.getMapId()))
						.limit(1).unique();
			}
			if (booth != null) {
				point.setKind(PathPointKind.BOOTH);
				point.setPayload(booth.getId());
			} else {
				point.setKind(PathPointKind.POI);
				point.setPayload(location.getId());
			}
		}
		point.setType(type);
		// Every point carries its node's plan id in extra.
		point.setExtra(mapIds.get(node));
		return point;
	}
}

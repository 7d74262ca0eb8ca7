/*
 * Runs as its own thread. run checks the two points, turns the grid bitmap into a blocked-cell
 * array, maps both points onto the grid and searches between them. Each branch of run reports
 * exactly one outcome through post, which moves to the main thread before calling the listener;
 * with no listener set, nothing is reported. width, height and blocked are set in run and read by
 * isFree, search and buildPath, so those work only after the grid is loaded.
 */
package com.alsadex.modules.map.pathfinding;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;

import com.alsadex.modules.map.gl.MapGLSurfaceView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.PriorityQueue;

/**
 * Searches the route between two points of a plan with A* over the pathfinding grid: the plan
 * rasterised by MapGLSurfaceView.createPathfindingBitmap, where dark cells (walls, other booths)
 * are obstacles. Moves go to the 8 neighbours; a diagonal may not cut an obstacle's corner. The
 * result, in grid cells, goes to the listener on the main thread.
 */
public class PathFindingTask extends Thread {
	/**
	 * Cost of a diagonal move; a straight move costs 1.
	 */
	private static final float DIAGONAL = (float) Math.sqrt(2);

	private final MapGLSurfaceView mapView;
	private final float scale;
	private final PointF start, end;
	private final int offsetX, offsetY;
	private final int clearance;
	private PathFindingListener listener;
	/**
	 * Bound to the main looper, so listener calls happen on the main thread whatever thread runs
	 * the task.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	private int width, height;
	/**
	 * Row-major, with index y * width + x; true for obstacle cells.
	 */
	private boolean[] blocked;

	/**
	 * start and end are in plan coordinates; the grid cell of a point is (point - offset) * scale.
	 * clearance is the number of cells kept free around each cell of the path.
	 */
	public PathFindingTask(MapGLSurfaceView mapView, float scale, PointF start, PointF end, int offsetX,
			int offsetY, int clearance) {
		this.mapView = mapView;
		this.scale = scale;
		this.start = start;
		this.end = end;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.clearance = clearance;
	}

	public void setListener(PathFindingListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		if (start == null) {
			post(Outcome.MISSING_DEPARTURE, null);
			return;
		}
		if (end == null) {
			post(Outcome.MISSING_ARRIVAL, null);
			return;
		}
		// A null bitmap means the plan has no grid to search.
		Bitmap grid = mapView.createPathfindingBitmap(start, end);
		if (grid == null) {
			post(Outcome.NO_ROUTE, null);
			return;
		}
		width = grid.getWidth();
		height = grid.getHeight();
		int[] pixels = new int[width * height];
		grid.getPixels(pixels, 0, width, 0, 0, width, height);
		blocked = new boolean[pixels.length];
		for (int i = 0; i < pixels.length; i++) {
			// A pixel whose red channel is below 128 is an obstacle; the other channels are
			// ignored.
			blocked[i] = Color.red(pixels[i]) < 128;
		}

		// Example: x 150 with offsetX 100 and scale 0.5 gives column 25. The int cast truncates
		// toward zero.
		int sx = (int) ((start.x - offsetX) * scale), sy = (int) ((start.y - offsetY) * scale);
		int ex = (int) ((end.x - offsetX) * scale), ey = (int) ((end.y - offsetY) * scale);
		// Both ends must pass the same clearance test as every step, or the search could never
		// leave or reach them.
		if (!isFree(sx, sy)) {
			post(Outcome.INVALID_DEPARTURE, null);
		} else if (!isFree(ex, ey)) {
			post(Outcome.INVALID_ARRIVAL, null);
		} else if (sx == ex && sy == ey) {
			post(Outcome.SAME, null);
		} else {
			ArrayList<PathNode> path = search(sx, sy, ex, ey);
			post(path == null ? Outcome.NOT_FOUND : Outcome.FOUND, path);
		}
	}

	/**
	 * A cell is free when it lies on the grid and no blocked cell is within clearance cells on
	 * either axis. Parts of that square beyond the grid edge count as free. Example: clearance 1
	 * tests the 3 by 3 square around the cell.
	 */
	private boolean isFree(int x, int y) {
		if (x < 0 || y < 0 || x >= width || y >= height) {
			return false;
		}
		for (int dy = -clearance; dy <= clearance; dy++) {
			for (int dx = -clearance; dx <= clearance; dx++) {
				int cx = x + dx, cy = y + dy;
				if (cx >= 0 && cy >= 0 && cx < width && cy < height && blocked[cy * width + cx]) {
					return false;
				}
			}
		}
		return true;
	}

	private ArrayList<PathNode> search(int sx, int sy, int ex, int ey) {
		int size = width * height;
		// Best known cost from the start to each cell; Float.MAX_VALUE marks a cell not yet
		// reached.
		final float[] cost = new float[size];
		int[] parent = new int[size];
		boolean[] closed = new boolean[size];
		Arrays.fill(cost, Float.MAX_VALUE);

		// Each entry is {cell, f}, where f = cost + heuristic is stored as float bits so that one
		// int array holds both.
		PriorityQueue<int[]> open = new PriorityQueue<int[]>(64, new Comparator<int[]>() {
			@Override
			public int compare(int[] a, int[] b) {
				return Float.compare(Float.intBitsToFloat(a[1]), Float.intBitsToFloat(b[1]));
			}
		});
		int startIndex = sy * width + sx, endIndex = ey * width + ex;
		cost[startIndex] = 0;
		parent[startIndex] = -1;
		// A parent of -1 ends the walk in buildPath.
		open.add(new int[] { startIndex, Float.floatToIntBits(heuristic(sx, sy, ex, ey)) });

		while (!open.isEmpty()) {
			int current = open.poll()[0];
			// A cell may be queued several times as cheaper costs are found; only its first,
			// cheapest pop is expanded, and later copies are skipped here.
			if (closed[current]) {
				continue;
			}
			// The end is tested when popped, not when queued, so its cost is final when the path
			// is built.
			if (current == endIndex) {
				return buildPath(parent, endIndex);
			}
			closed[current] = true;
			int cx = current % width, cy = current / width;
			for (int dy = -1; dy <= 1; dy++) {
				for (int dx = -1; dx <= 1; dx++) {
					if (dx == 0 && dy == 0) {
						continue;
					}
					int nx = cx + dx, ny = cy + dy;
					// A diagonal also needs both orthogonal cells beside it to be free, so the
					// path never slips between two obstacles that touch at a corner.
					if (!isFree(nx, ny) || (dx != 0 && dy != 0 && (!isFree(cx + dx, cy) || !isFree(cx, cy + dy)))) {
						continue;
					}
					int next = ny * width + nx;
					float newCost = cost[current] + (dx != 0 && dy != 0 ? DIAGONAL : 1);
					if (!closed[next] && newCost < cost[next]) {
						cost[next] = newCost;
						parent[next] = current;
						// A new entry is queued instead of updating the old one, which the closed
						// check later drops.
						open.add(new int[] { next, Float.floatToIntBits(newCost + heuristic(nx, ny, ex, ey)) });
					}
				}
			}
		}
		// The queue ran out, so the end cannot be reached from the start.
		return null;
	}

	/** Octile distance, exact on an 8-connected grid without obstacles. */
	private static float heuristic(int x, int y, int ex, int ey) {
		int dx = Math.abs(x - ex), dy = Math.abs(y - ey);
		return Math.max(dx, dy) + (DIAGONAL - 1) * Math.min(dx, dy);
	}

	/** The cells from start to end, keeping only those where the direction changes. */
	private ArrayList<PathNode> buildPath(int[] parent, int endIndex) {
		ArrayList<PathNode> path = new ArrayList<PathNode>();
		int lastDx = 0, lastDy = 0;
		int previous = -1;
		for (int index = endIndex; index != -1; index = parent[index]) {
			if (previous != -1) {
				int dx = index % width - previous % width, dy = index / width - previous / width;
				// A move in the same direction as the previous one means the cell just added lies
				// on a straight run, so it is dropped. Example: walking back from end (3,1)
				// through (2,0) and (1,0) to (0,0) removes (1,0), leaving (0,0), (2,0), (3,1)
				// after the reverse.
				if (dx == lastDx && dy == lastDy) {
					path.remove(path.size() - 1);
				}
				lastDx = dx;
				lastDy = dy;
			}
			path.add(new PathNode(index % width, index / width));
			previous = index;
		}
		Collections.reverse(path);
		return path;
	}

	private enum Outcome {
		MISSING_DEPARTURE, MISSING_ARRIVAL, INVALID_DEPARTURE, INVALID_ARRIVAL, SAME, NO_ROUTE, NOT_FOUND, FOUND
	}

	/**
	 * The listener is read inside the posted Runnable, on the main thread.
	 */
	private void post(final Outcome outcome, final ArrayList<PathNode> path) {
		if (listener == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				switch (outcome) {
				case MISSING_DEPARTURE:
					listener.onMissingDeparture();
					break;
				case MISSING_ARRIVAL:
					listener.onMissingArrival();
					break;
				case INVALID_DEPARTURE:
					listener.onInvalidDeparture();
					break;
				case INVALID_ARRIVAL:
					listener.onInvalidArrival();
					break;
				case SAME:
					listener.onSameDepartureAndArrival();
					break;
				case NO_ROUTE:
					listener.onRouteNotFound();
					break;
				case NOT_FOUND:
					listener.onPathNotFound();
					break;
				default:
					listener.onPathFound(path);
					break;
				}
			}
		});
	}
}

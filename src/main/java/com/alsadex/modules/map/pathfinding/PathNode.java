/*
 * Immutable column and row pair, as built by PathFindingTask.buildPath.
 */
package com.alsadex.modules.map.pathfinding;

/**
 * A cell of the pathfinding grid on a found path.
 */
public class PathNode {
	public final int x;
	public final int y;

	public PathNode(int x, int y) {
		this.x = x;
		this.y = y;
	}
}

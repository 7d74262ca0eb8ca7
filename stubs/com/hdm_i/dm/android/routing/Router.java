// Stand-in for the HDM indoor-map SDK's Router (SDK not on Maven Central): FindPath gives the straight path between the two points (one edge, weighted by its length; type 1 when it changes floor, else 0), once Init has been given a routing database.
package com.hdm_i.dm.android.routing;

import java.util.List;

public final class Router {

    private static String database;

    private Router() {
    }

    public static class Point {
        private final double x;
        private final double y;
        private final int floor;

        public Point(double x, double y, int floor) {
            this.x = x;
            this.y = y;
            this.floor = floor;
        }

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }

        public int getFloor() {
            return floor;
        }
    }

    public static class Edge {
        private final int type;
        private final double weight;

        public Edge(int type, double weight) {
            this.type = type;
            this.weight = weight;
        }

        public int getType() {
            return type;
        }

        public double getWeight() {
            return weight;
        }
    }

    public static synchronized void Init(String databasePath, String cacheDirPath) {
        database = databasePath;
    }

    /** Fills path and edges with the route from start to end; returns whether one was found. */
    public static synchronized boolean FindPath(Point start, Point end, List<Point> path, List<Edge> edges) {
        if (database == null) {
            return false;
        }
        path.add(start);
        path.add(end);
        edges.add(new Edge(start.getFloor() != end.getFloor() ? 1 : 0,
                Math.hypot(end.getX() - start.getX(), end.getY() - start.getY())));
        return true;
    }
}

/*
 * Provides the matrix, triangle and distance math of the map views. Matrices are 16-float
 * column-major arrays, so entry (row i, column j) sits at index 4j + i and the translation at 12
 * to 14; every matrix helper reads them that way. triangulate turns a polygon outline into index
 * triples for drawing, and getDistance delegates to the platform.
 */
package com.alsadex.utils;

import android.graphics.PointF;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * Geometry of the map views: 4x4 column-major matrices as OpenGL uses them, polygon triangulation and ground
 * distances.
 */
public final class GeoUtils {

    private GeoUtils() {
    }

    /**
     * The point (x, y, z) transformed by the matrix, divided by the resulting w.
     */
    public static float[] transformPoint(float[] m, float[] p) {
        float[] r = multiply(m, p[0], p[1], p[2], 1f);
        // A w of 0 returns the coordinates undivided; a w of 1 would change nothing.
        if (r[3] != 0f && r[3] != 1f) {
            return new float[] {r[0] / r[3], r[1] / r[3], r[2] / r[3]};
        }
        return new float[] {r[0], r[1], r[2]};
    }

    /**
     * The direction (x, y, z) transformed by the matrix, without translation.
     */
    public static float[] transformVector(float[] m, float[] v) {
        float[] r = multiply(m, v[0], v[1], v[2], 0f);
        // A w of 0 drops the translation column, so (1, 0, 0) under a pure translation stays (1,
        // 0, 0).
        return new float[] {r[0], r[1], r[2]};
    }

    public static float[] multiplyMatrixVector(float[] m, float[] p) {
        return transformPoint(m, p);
    }

    /**
     * A new matrix: m followed by a translation of delta (x, y, z).
     */
    public static float[] translate(float[] m, float[] delta) {
        float[] r = m.clone();
        for (int i = 0; i < 4; i++) {
            // Column 3 becomes m times (dx, dy, dz, 1); with m the identity and delta (2, 3, 4) it
            // becomes (2, 3, 4, 1).
            r[12 + i] = m[i] * delta[0] + m[4 + i] * delta[1] + m[8 + i] * delta[2] + m[12 + i];
        }
        return r;
    }

    private static float[] multiply(float[] m, float x, float y, float z, float w) {
        float[] r = new float[4];
        for (int i = 0; i < 4; i++) {
            // Row i of m, at indices i, 4 + i, 8 + i and 12 + i, dotted with (x, y, z, w).
            r[i] = m[i] * x + m[4 + i] * y + m[8 + i] * z + m[12 + i] * w;
        }
        return r;
    }

    public static int nextPowerOfTwo(int value) {
        int power = 1;
        // Example: 5 gives 8, 8 gives 8, and values of 1 or less give 1.
        while (power < value) {
            power <<= 1;
        }
        return power;
    }

    /**
     * The distance in metres between two geographic points given as (latitude, longitude).
     */
    public static double getDistance(double lat1, double lon1, double lat2, double lon2) {
        float[] results = new float[1];
        Location.distanceBetween(lat1, lon1, lat2, lon2, results);
        return results[0];
    }

    /**
     * Triangulates a simple polygon by ear clipping: three point indices per triangle, or null when fewer than
     * three points are given.
     */
    public static int[] triangulate(PointF[] points) {
        int n = points == null ? 0 : points.length;
        if (n < 3) {
            return null;
        }
        List<Integer> remaining = new ArrayList<Integer>();
        float area = 0;
        for (int i = 0; i < n; i++) {
            remaining.add(i);
            PointF a = points[i];
            PointF b = points[(i + 1) % n];
            // The shoelace sum is twice the signed area; the unit square listed counterclockwise
            // gives 2, a positive orientation.
            area += a.x * b.y - b.x * a.y;
        }
        // A zero area, as for collinear points, is treated as positive.
        float orientation = Math.signum(area) == 0 ? 1 : Math.signum(area);
        int[] indices = new int[(n - 2) * 3];
        int count = 0;
        int guard = 0;
        // Each pass clips at most one ear; the guard of n * n passes ends the loop when no ear is
        // found, and the result then holds only the triangles already clipped.
        while (remaining.size() > 3 && guard < n * n) {
            guard++;
            int size = remaining.size();
            for (int i = 0; i < size; i++) {
                int prev = remaining.get((i + size - 1) % size);
                int cur = remaining.get(i);
                int next = remaining.get((i + 1) % size);
                if (isEar(points, remaining, prev, cur, next, orientation)) {
                    indices[count++] = prev;
                    indices[count++] = cur;
                    indices[count++] = next;
                    remaining.remove(i);
                    break;
                }
            }
        }
        if (remaining.size() == 3) {
            indices[count++] = remaining.get(0);
            indices[count++] = remaining.get(1);
            indices[count++] = remaining.get(2);
        }
        // Fewer than n - 2 triangles leave unused slots, which are cut off here.
        if (count < indices.length) {
            int[] trimmed = new int[count];
            System.arraycopy(indices, 0, trimmed, 0, count);
            return trimmed;
        }
        return indices;
    }

    private static boolean isEar(PointF[] points, List<Integer> remaining, int prev, int cur, int next,
                                 float orientation) {
        PointF a = points[prev];
        PointF b = points[cur];
        PointF c = points[next];
        // The corner at cur must turn the same way as the polygon; a reflex or straight corner is
        // not an ear.
        if (cross(a, b, c) * orientation <= 0) {
            return false;
        }
        for (int index : remaining) {
            if (index != prev && index != cur && index != next) {
                PointF p = points[index];
                // A point inside or on an edge of the candidate triangle blocks it, since each
                // test accepts zero.
                if (cross(a, b, p) * orientation >= 0 && cross(b, c, p) * orientation >= 0
                        && cross(c, a, p) * orientation >= 0) {
                    return false;
                }
            }
        }
        return true;
    }

    private static float cross(PointF a, PointF b, PointF c) {
        return (b.x - a.x) * (c.y - a.y) - (b.y - a.y) * (c.x - a.x);
    }
}

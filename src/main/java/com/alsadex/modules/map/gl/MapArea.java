/*
 * Holds one polygonal map area parsed from delimited text: its vertices, a bounding rectangle,
 * triangle indices and offsets derived from the vertex count. parse fills every field and sets
 * valid, and the getters only read what parse left. The hit test and the centre use the bounding
 * rectangle rather than the polygon.
 */
package com.alsadex.modules.map.gl;

import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import com.alsadex.utils.GeoUtils;
import com.alsadex.utils.StringUtils;

public class MapArea {
    protected boolean valid;
    protected int pointCount;
    protected RectF bounds;
    protected PointF[] points;
    protected int[] indices;
    protected int indexCount;
    protected int outlineOffset;
    protected int outlineCount;
    protected int centerOffset;

    /**
     * Returns false without touching any field when points is null or empty, so a previous
     * successful parse stays in place. Each point needs at least two values, and any extra values
     * are ignored.
     */
    public boolean parse(final String points, final String indices) {
        if (!TextUtils.isEmpty(points)) {
            // points are separated by (char) 29, the values inside a point by (char) 30
            final String pairs[] = points.split(Character.toString((char) 29));
            pointCount = pairs.length;
            valid = false;

            if (pointCount > 0) {
                // Starts inverted so that the first point sets every edge.
                bounds = new RectF(Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);
                this.points = new PointF[pointCount];

                int i = 0;
                for (final String pair : pairs) {
                    final float[] coords = StringUtils.toFloatArray(pair.split(Character.toString((char) 30)));

                    this.points[i] = new PointF(coords[0], coords[1]);
                    bounds.left = Math.min(bounds.left, coords[0]);
                    bounds.top = Math.min(bounds.top, coords[1]);
                    bounds.right = Math.max(bounds.right, coords[0]);
                    bounds.bottom = Math.max(bounds.bottom, coords[1]);

                    i++;
                }

                // With no index string the points are triangulated here; otherwise the supplied
                // indices are used as given, split on (char) 30.
                if (TextUtils.isEmpty(indices)) {
                    this.indices = GeoUtils.triangulate(this.points);
                } else {
                    this.indices = StringUtils.toIntArray(indices.split(Character.toString((char) 30)));
                }

                // valid needs a non-null index array. For 4 points, outlineOffset and centerOffset
                // are 8 and outlineCount is 10.
                if (this.indices != null) {
                    valid = true;
                    indexCount = this.indices.length;
                    outlineOffset = this.points.length * 2;
                    outlineCount = (this.points.length * 2) + 2;
                    centerOffset = this.points.length * 2;
                }
            }

            return valid;
        }

        return false;
    }

    public boolean isValid() {
        return valid;
    }

    public int getPointCount() {
        return pointCount;
    }

    public RectF getBounds() {
        return bounds;
    }

    public PointF[] getPoints() {
        return points;
    }

    public int[] getIndices() {
        return indices;
    }

    public int getIndexCount() {
        return indexCount;
    }

    public int getOutlineOffset() {
        return outlineOffset;
    }

    public int getOutlineCount() {
        return outlineCount;
    }

    public int getCenterOffset() {
        return centerOffset;
    }

    /**
     * Tests the bounding rectangle only, so a point near a corner but outside a non-rectangular
     * polygon still counts; returns false before any parse.
     */
    public boolean containsPoint(float x, float y) {
        return bounds == null ? false : bounds.contains(x, y);
    }

    public float getCenterX() {
        return bounds == null ? 0 : bounds.centerX();
    }

    public float getCenterY() {
        return bounds == null ? 0 : bounds.centerY();
    }
}

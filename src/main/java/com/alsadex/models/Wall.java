/*
 * Stores one wall of a map plan: the key of its plan, a shape type and the outline points packed
 * into one string, which getPoints unpacks into PointF values.
 */
package com.alsadex.models;

import android.graphics.PointF;
import android.text.TextUtils;

public class Wall {

    protected Long id;

    protected String mapId;

    protected Integer shapeType;

    protected String shapeValues;

    public Wall() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMapId() {
        return mapId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public Integer getShapeType() {
        return shapeType;
    }

    public void setShapeType(Integer shapeType) {
        this.shapeType = shapeType;
    }

    public String getShapeValues() {
        return shapeValues;
    }

    public void setShapeValues(String shapeValues) {
        this.shapeValues = shapeValues;
    }

    /** Sets the to-one relationship through its key. */
    public void setMap(Plan map) {
        mapId = map == null ? null : map.getId();
    }

    /** The wall outline decoded from shapeValues: points separated by 0x1D, x and y by 0x1E. */
    public PointF[] getPoints() {
        if (TextUtils.isEmpty(shapeValues)) {
            return new PointF[0];
        }
        // Both separators are control characters with no regex meaning, so split treats them
        // literally. "1<RS>2<GS>3<RS>4" gives the points (1,2) and (3,4), and a trailing point
        // separator adds no point because split drops trailing empty strings.
        String[] points = shapeValues.split(String.valueOf('\u001d'));
        PointF[] result = new PointF[points.length];
        for (int i = 0; i < points.length; i++) {
            String[] coordinate = points[i].split(String.valueOf('\u001e'));
            // Each point needs two numeric coordinates. A point without its y part throws
            // ArrayIndexOutOfBoundsException.
            result[i] = new PointF(Float.parseFloat(coordinate[0]), Float.parseFloat(coordinate[1]));
        }
        return result;
    }
}

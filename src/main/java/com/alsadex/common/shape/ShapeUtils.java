/*
 * Maps shape type names to integer codes, picks the matching encoder for a code, and recovers the
 * bounding box from an encoded point string.
 */
package com.alsadex.common.shape;

import android.graphics.RectF;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;

public class ShapeUtils {

    public static Integer parseShapeType(String type) {
        // Unknown names, and null, map to 0, which encode handles with EmptyShapeEncoder.
        return "polygon".equals(type) ? 1 : "polyline".equals(type) ? 2 : "rectangle".equals(type) ? 3 : 0;
    }

    public static String encode(int shape, JsonNode object) {
        ShapeEncoder encoder;

        switch(shape) {
            // Codes 1 and 2 both get a PolylineEncoder built with closed set to true.
            case 1: encoder = new PolylineEncoder(true);     break;
            case 2: encoder = new PolylineEncoder(true);     break;
            case 3: encoder = new RectangleEncoder();        break;
            default: encoder = new EmptyShapeEncoder();      break;
        }

        return encoder.encode(object);
    }

    public static RectF parseBounds(String value) {
        RectF bounds;

        // Null or empty input gives an all-zero rectangle.
        if (TextUtils.isEmpty(value)) {
            bounds = new RectF(0, 0, 0, 0);
        } else {
            bounds = new RectF(Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);

            String[] points = value.split(String.valueOf('\u001d'));
            for(String point:points) {
                String[] coordinate = point.split(String.valueOf('\u001e'));
                float x = Float.parseFloat(coordinate[0]);
                float y = Float.parseFloat(coordinate[1]);

                bounds.left = Math.min(bounds.left, x);
                bounds.right = Math.max(bounds.right, x);
                bounds.top = Math.min(bounds.top, y);
                bounds.bottom = Math.max(bounds.bottom, y);
            }
        }

        return bounds;
    }}

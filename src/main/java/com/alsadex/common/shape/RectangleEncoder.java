/*
 * Encodes a rectangle given by x, y, width and height as its four corners, in the point format
 * PolylineEncoder uses, without repeating the first corner.
 */
package com.alsadex.common.shape;

import com.fasterxml.jackson.databind.JsonNode;

class RectangleEncoder implements ShapeEncoder {

    @Override
    public String encode(JsonNode object) {
        int x = object.get("x").asInt();
        int y = object.get("y").asInt();
        int height = object.get("height").asInt();
        int width = object.get("width").asInt();

        StringBuilder builder = new StringBuilder();

        // x=10, y=20, width=5, height=3 gives the corners (10,20), (15,20), (15,23), (10,23) in
        // that order.
        builder.append(x).append('\u001e').append(y);
        builder.append('\u001d');
        builder.append(x + width).append('\u001e').append(y);
        builder.append('\u001d');
        builder.append(width + x).append('\u001e').append(y + height);
        builder.append('\u001d');
        builder.append(x).append('\u001e').append(y + height);

        return builder.toString();
    }
}

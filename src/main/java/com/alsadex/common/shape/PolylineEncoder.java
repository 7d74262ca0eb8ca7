package com.alsadex.common.shape;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Iterator;

class PolylineEncoder implements ShapeEncoder {

    private boolean closed;

    PolylineEncoder(boolean closed) {
        this.closed = closed;
    }

    @Override
    public String encode(JsonNode object) {
        StringBuilder builder = new StringBuilder();

        Iterator<JsonNode> iterator = object.elements();
        // The MAX_VALUE sentinels let the first point through unless it holds those values.
        int previousX = Integer.MAX_VALUE;
        int previousY = Integer.MAX_VALUE;
        while (iterator.hasNext()) {
            JsonNode point = iterator.next();

            if (!closed && !iterator.hasNext()) {
                break;
            }

            // Values that do not convert to an int read as 0.
            int x = point.get("x").asInt(0);
            int y = point.get("y").asInt(0);
            if (x == previousX && y == previousY) {
                continue;
            } else {
                previousX = x;
                previousY = y;
            }

            builder.append(x).append('\u001e').append(y).append('\u001d');
        }

        // Remove last separator
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);

            // Remove duplicate first and last points
            int firstSeparator = builder.indexOf(String.valueOf('\u001d'));
            if (firstSeparator >= 0) {
                String firstPoint = builder.substring(0, firstSeparator);
                String lastPoint = builder.substring(builder.lastIndexOf(String.valueOf('\u001d')) + 1, builder.length());
                while (firstPoint.equals(lastPoint)) {
                    builder.delete(builder.lastIndexOf(String.valueOf('\u001d')), builder.length());
                    lastPoint = builder.substring(builder.lastIndexOf(String.valueOf('\u001d')) + 1, builder.length());
                }
            }
        }

        return builder.toString();
    }
}

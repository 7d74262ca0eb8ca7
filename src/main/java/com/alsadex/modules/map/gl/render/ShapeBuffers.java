/*
 * Builds vertex data for GL ES drawing: direct, native-order NIO buffers made from plain arrays,
 * interleaved vertices for a coloured circle, and matching sequential index lists.
 * createCircleVertices and createShortIndices agree on a count of numSegments plus two entries.
 */
package com.alsadex.modules.map.gl.render;

import android.graphics.Color;
import android.util.FloatMath;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class ShapeBuffers {
    public static FloatBuffer createFloatBuffer(final float[] values) {
        // GL reads client arrays through direct buffers in the platform's byte order; Float.SIZE /
        // Byte.SIZE gives 4 bytes per float.
        final ByteBuffer pointVBB = ByteBuffer.allocateDirect(values.length * Float.SIZE / Byte.SIZE);
        pointVBB.order(ByteOrder.nativeOrder());
        final FloatBuffer points = pointVBB.asFloatBuffer();
        points.put(values);
        // Rewound so GL reads from the first value rather than from the end of the put.
        points.position(0);
        return points;
    }

    public static ShortBuffer createShortBuffer(final short[] values) {
        final ByteBuffer drawListBB = ByteBuffer.allocateDirect(values.length * Short.SIZE / Byte.SIZE);
        drawListBB.order(ByteOrder.nativeOrder());
        final ShortBuffer drawList = drawListBB.asShortBuffer();
        drawList.put(values);
        drawList.position(0);
        return drawList;
    }

    public static float[] createCircleVertices(final float radius, final int numSegments,
                                               int innerColor, int outerColor) {
        // each vertex: x, y, inner color RGBA, outer color RGBA
        final float vertices[] = new float[(numSegments + 2) * (2 + (2 * 4))];
        int vIndex = 0;

        // theta is one full turn (2π) split into numSegments. Rim points come from rotating (x, y)
        // by theta with its cosine and sine, with no trig call per point.
        final float theta = 6.283185f / numSegments;
        final float c = FloatMath.cos(theta);
        final float s = FloatMath.sin(theta);
        float x = radius;
        float y = 0;

        // The centre vertex comes first, then the rim, then a copy of the first rim point at
        // (radius, 0) that closes the ring.
        vertices[vIndex++] = 0;
        vertices[vIndex++] = 0;
        vertices[vIndex++] = Color.red(innerColor) / 255.0f;
        vertices[vIndex++] = Color.green(innerColor) / 255.0f;
        vertices[vIndex++] = Color.blue(innerColor) / 255.0f;
        vertices[vIndex++] = Color.alpha(innerColor) / 255.0f;
        vertices[vIndex++] = Color.red(outerColor) / 255.0f;
        vertices[vIndex++] = Color.green(outerColor) / 255.0f;
        vertices[vIndex++] = Color.blue(outerColor) / 255.0f;
        vertices[vIndex++] = Color.alpha(outerColor) / 255.0f;

        for (int i = 0; i < numSegments; i++) {
            vertices[vIndex++] = x;
            vertices[vIndex++] = y;
            vertices[vIndex++] = Color.red(innerColor) / 255.0f;
            vertices[vIndex++] = Color.green(innerColor) / 255.0f;
            vertices[vIndex++] = Color.blue(innerColor) / 255.0f;
            vertices[vIndex++] = Color.alpha(innerColor) / 255.0f;
            vertices[vIndex++] = Color.red(outerColor) / 255.0f;
            vertices[vIndex++] = Color.green(outerColor) / 255.0f;
            vertices[vIndex++] = Color.blue(outerColor) / 255.0f;
            vertices[vIndex++] = Color.alpha(outerColor) / 255.0f;

            final float t = x;
            x = (c * x) - (s * y);
            y = (s * t) + (c * y);
        }

        // For 4 segments, c is about 0 and s is 1, so the rim runs (r,0), (0,r), (-r,0), (0,-r)
        // and then this closing (r,0): six vertices, 60 floats.
        vertices[vIndex++] = radius;
        vertices[vIndex++] = 0;
        vertices[vIndex++] = Color.red(innerColor) / 255.0f;
        vertices[vIndex++] = Color.green(innerColor) / 255.0f;
        vertices[vIndex++] = Color.blue(innerColor) / 255.0f;
        vertices[vIndex++] = Color.alpha(innerColor) / 255.0f;
        vertices[vIndex++] = Color.red(outerColor) / 255.0f;
        vertices[vIndex++] = Color.green(outerColor) / 255.0f;
        vertices[vIndex++] = Color.blue(outerColor) / 255.0f;
        vertices[vIndex++] = Color.alpha(outerColor) / 255.0f;
        return vertices;
    }

    /**
     * Returns the indices 0 to numPoints + 1, one per vertex of createCircleVertices when
     * numPoints equals numSegments.
     */
    public static short[] createShortIndices(final int numPoints) {
        final short indices[] = new short[numPoints + 2];

        for (short i = 0; i < numPoints + 2; i++) indices[i] = i;

        return indices;
    }
}

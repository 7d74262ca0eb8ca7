/*
 * Draws textured square markers with the GL ES 1.1 fixed pipeline and orders them by depth. Each
 * marker pulls its texture from a TextureManager by key and draws a shared unit quad scaled to its
 * size. beginBatch must run before a series of draw calls and endBatch after them, to set and then
 * undo the blending, texture and client-array state. Sorting uses compareTo, which projects both
 * markers into clip space through the surface.
 */
package com.alsadex.modules.map.gl.render;

import android.opengl.GLES11;

import com.alsadex.modules.map.gl.MapGLSurfaceView;
import com.alsadex.utils.DisplayUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Marker extends Transform
    implements Comparable {
    public static final int markerSize = DisplayUtils.dpToPx(56);

    /**
     * Corners of a unit square in triangle-strip order: (0,0), (1,0), (0,1), (1,1).
     */
    private static final float QUAD_VERTICES[] = new float[] {
        0, 0, 1, 0, 0, 1, 1, 1
    };

    /**
     * Passed as texture coordinates, so each corner maps to the matching corner of the texture.
     */
    private static final short QUAD_INDICES[] = new short[] {
        0, 0, 1, 0, 0, 1, 1, 1
    };

    private static FloatBuffer quadVertexBuffer
        = ShapeBuffers.createFloatBuffer(QUAD_VERTICES);
    private static ShortBuffer quadIndexBuffer
        = ShapeBuffers.createShortBuffer(QUAD_INDICES);

    private MapGLSurfaceView surface;
    private String textureKey;
    private float posX, posY, posZ;
    private int size;

    @Override
    public int compareTo(Object another) {
        return compareDepth((Marker) another);
    }

    public float getX() {
        return posX;
    }

    public float getY() {
        return posY;
    }

    public float getZ() {
        return posZ;
    }

    public void draw(final TextureManager textures, final boolean up) {
        if (textureKey != null) {
            // An id of -1 means the texture is still loading or absent; requesting another frame
            // makes draw run again until the upload finishes.
            final int id = textures.getTexture(size, textureKey, true);
            if (id == -1) {
                surface.requestFrame();
            } else {
                GLES11.glActiveTexture(GLES11.GL_TEXTURE0);
                GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, id);
                GLES11.glPushMatrix();

                // When up, the frame is rotated -90 degrees about X before translating, so posY
                // and posZ swap roles and the translation is written in the rotated axes.
                if (up) {
                    GLES11.glRotatef(-90, 1, 0, 0);
                    GLES11.glTranslatef(posX, -size - posZ, posY + size / 2);
                    GLES11.glScalef(size, size, 1);
                } else {
                    GLES11.glTranslatef(posX, posY - size / 2, posZ);
                    GLES11.glScalef(size, size, 1);
                }

                GLES11.glVertexPointer(2, GLES11.GL_FLOAT, 0,
                        quadVertexBuffer);
                GLES11.glTexCoordPointer(2, GLES11.GL_SHORT, 0,
                        quadIndexBuffer);
                GLES11.glDrawArrays(GLES11.GL_TRIANGLE_STRIP, 0, 4);

                GLES11.glPopMatrix();
            }
        }
    }

    public static void beginBatch() {
        GLES11.glBlendFunc(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);
        GLES11.glEnableClientState(GLES11.GL_VERTEX_ARRAY);
        GLES11.glEnableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);

        GLES11.glEnable(GLES11.GL_TEXTURE_2D);
        GLES11.glTexParameterf(
                GLES11.GL_TEXTURE_2D,
                GLES11.GL_TEXTURE_MIN_FILTER,
                GLES11.GL_LINEAR_MIPMAP_LINEAR);
        GLES11.glTexParameterf(
                GLES11.GL_TEXTURE_2D,
                GLES11.GL_TEXTURE_MAG_FILTER,
                GLES11.GL_LINEAR_MIPMAP_LINEAR);

        GLES11.glEnable(GLES11.GL_BLEND);
        GLES11.glDisable(GLES11.GL_DEPTH_TEST);
    }

    public static void endBatch() {
        GLES11.glDisableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
        GLES11.glDisableClientState(GLES11.GL_VERTEX_ARRAY);
        GLES11.glDisable(GLES11.GL_TEXTURE_2D);
        GLES11.glDisable(GLES11.GL_BLEND);
    }

    /**
     * Projects both positions with surface.toClipSpace and compares their clip-space z: the
     * smaller z sorts first, and equal z returns 0.
     */
    public int compareDepth(Marker other) {
        final float[] coord = surface.toClipSpace(new float[] { posX, posY, posZ });
        final float[] otherCoord = surface.toClipSpace(new float[] {
                other.getX(), other.getY(), other.getZ()
        });
        if (coord[2] - otherCoord[2] < 0) {
            return -1;
        } else if (coord[2] - otherCoord[2] > 0) {
            return 1;
        }
        return 0;
    }
}

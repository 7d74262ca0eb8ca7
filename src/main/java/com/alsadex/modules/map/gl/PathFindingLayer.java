/*
 * Turns path nodes into a direct buffer of 3D points and draws them as a line strip with a point
 * at each node. setSegments may be called at any time and requests a frame. Drawing goes between
 * beginDraw and endDraw: beginDraw turns depth testing off so walls never hide the route, and
 * endDraw turns it back on only in 3D.
 */
package com.alsadex.modules.map.gl;

import android.opengl.GLES11;

import com.alsadex.modules.map.gl.render.TextureManager;
import com.alsadex.modules.map.pathfinding.PathNode;
import com.alsadex.utils.DisplayUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

/**
 * The computed route within the plan, drawn as a line over the floor. The nodes are in the cells
 * of the pathfinding grid, which maps to the plan as cell / scale + offset.
 */
public class PathFindingLayer {
	private static final float LINE_WIDTH = DisplayUtils.dpToPx(5);

	private MapGLSurfaceView surface;
	private float offsetX, offsetY, scale;
	private FloatBuffer vertices;
	private int vertexCount;

	public PathFindingLayer(MapGLSurfaceView surface, float offsetX, float offsetY, float scale) {
		this.surface = surface;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.scale = scale;
	}

	public void setSegments(List<PathNode> nodes) {
		vertexCount = nodes == null ? 0 : nodes.size();
		// At least one float triple is allocated, so a null or empty list still gives a valid
		// buffer. Each float takes 4 bytes, in the native order GL reads.
		ByteBuffer bb = ByteBuffer.allocateDirect(Math.max(1, vertexCount) * 3 * 4);
		bb.order(ByteOrder.nativeOrder());
		vertices = bb.asFloatBuffer();
		for (int i = 0; i < vertexCount; i++) {
			PathNode node = nodes.get(i);
			// Converts a grid cell to the plan. For example, x 40 with scale 2 and offset 10 gives
			// 40 / 2 + 10 = 30.
			vertices.put(node.x / scale + offsetX);
			vertices.put(node.y / scale + offsetY);
			// z = 1 lifts the line just above the floor at z = 0.
			vertices.put(1);
		}
		// Rewinds the buffer so GL reads from the first vertex.
		vertices.position(0);
		surface.requestFrame();
	}

	public static void beginDraw() {
		GLES11.glDisable(GLES11.GL_DEPTH_TEST);
		GLES11.glEnable(GLES11.GL_BLEND);
		GLES11.glBlendFunc(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);
		GLES11.glEnableClientState(GLES11.GL_VERTEX_ARRAY);
		GLES11.glLineWidth(LINE_WIDTH);
	}

	public void draw(TextureManager textureManager) {
		// Fewer than two nodes make no segment, so nothing is drawn.
		if (vertexCount < 2) {
			return;
		}
		GLES11.glColor4f(0.13f, 0.59f, 0.95f, 0.9f);
		GLES11.glVertexPointer(3, GLES11.GL_FLOAT, 0, vertices);
		GLES11.glDrawArrays(GLES11.GL_LINE_STRIP, 0, vertexCount);
		GLES11.glDrawArrays(GLES11.GL_POINTS, 0, vertexCount);
		GLES11.glColor4f(1, 1, 1, 1);
	}

	public static void endDraw(boolean is3D) {
		GLES11.glDisableClientState(GLES11.GL_VERTEX_ARRAY);
		GLES11.glDisable(GLES11.GL_BLEND);
		if (is3D) {
			GLES11.glEnable(GLES11.GL_DEPTH_TEST);
		}
	}
}

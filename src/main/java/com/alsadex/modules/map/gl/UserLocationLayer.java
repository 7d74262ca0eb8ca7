/*
 * Draws the user's location marker from the state set by setPosition, setAccuracy and
 * setDirection. draw measures how long one plan unit is on screen at that spot, which keeps the
 * dot and arrow at a fixed screen size. It then draws the accuracy disc, the dot and, once a
 * direction has been set, the arrow, all centred on the position. Depth testing is turned off and
 * blending on for the marker; depth testing is restored only when is3D is true.
 */
package com.alsadex.modules.map.gl;

import android.graphics.PointF;
import android.opengl.GLES11;

import com.alsadex.modules.map.gl.render.ShapeBuffers;
import com.alsadex.modules.map.gl.render.TextureManager;
import com.alsadex.utils.DisplayUtils;

import java.nio.FloatBuffer;

/**
 * The user's position on the plan: an accuracy disc, a dot, and an arrow along the heading.
 */
public class UserLocationLayer {
	/**
	 * Rim segments of the circle meshes; each is drawn as a fan of SEGMENTS + 2 vertices.
	 */
	private static final int SEGMENTS = 32;
	/**
	 * Bytes from one vertex to the next in the circle buffers, (2 + 2*4)*4 = 40; drawCircle reads
	 * positions from float 0 and colors from float 2.
	 */
	private static final int STRIDE = (2 + 2 * 4) * 4;
	private static final float DOT_RADIUS = DisplayUtils.dpToPx(8);

	/**
	 * Unit-radius meshes shared by all instances; drawCircle scales them to the radius it needs.
	 */
	private static final FloatBuffer disc = ShapeBuffers.createFloatBuffer(
			ShapeBuffers.createCircleVertices(1, SEGMENTS, 0x404285F4, 0x204285F4));
	private static final FloatBuffer dot = ShapeBuffers.createFloatBuffer(
			ShapeBuffers.createCircleVertices(1, SEGMENTS, 0xFF1A73E8, 0xFF1A73E8));
	/**
	 * Triangle measured in dot radii, with its tip 2.5 radii along negative y before rotation.
	 */
	private static final FloatBuffer arrow = ShapeBuffers.createFloatBuffer(new float[] { 0, -2.5f, -0.9f, -0.6f, 0.9f, -0.6f });

	private MapGLSurfaceView surface;
	/**
	 * setPosition copies into this object, so later changes to the caller's PointF do not move the
	 * marker.
	 */
	private PointF position = new PointF();
	private float accuracy;
	private float direction;
	/**
	 * Stays false until setDirection is first called, and the arrow stays hidden until then.
	 */
	private boolean hasDirection;

	public UserLocationLayer(MapGLSurfaceView surface) {
		this.surface = surface;
	}

	public void setPosition(PointF position) {
		this.position.set(position);
	}

	/**
	 * Accuracy as a fraction of the plan's diagonal.
	 */
	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}

	/**
	 * Direction in degrees on the plan.
	 */
	public void setDirection(float direction) {
		this.direction = direction;
		hasDirection = true;
	}

	public void draw(TextureManager textureManager, boolean is3D, int floor) {
		// Drawn just above wall height so that, in 3D, the marker sits over the walls.
		float z = surface.getWallHeight() + 1;
		// The dot and arrow keep their screen size whatever the zoom.
		float[] pos = surface.toClipSpace(new float[] { position.x, position.y, z });
		float[] side = surface.toClipSpace(new float[] { position.x + 1, position.y, z });
		float pixelsPerUnit = (float) Math.hypot(side[0] - pos[0], side[1] - pos[1]);
		// Dot radius in plan units. Example: a DOT_RADIUS of 24 over 3 screen units per plan unit
		// gives 8. When pixelsPerUnit is 0, DOT_RADIUS is used as is and the division is skipped.
		float dotSize = pixelsPerUnit > 0 ? DOT_RADIUS / pixelsPerUnit : DOT_RADIUS;

		GLES11.glDisable(GLES11.GL_DEPTH_TEST);
		GLES11.glEnable(GLES11.GL_BLEND);
		GLES11.glBlendFunc(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);
		GLES11.glEnableClientState(GLES11.GL_VERTEX_ARRAY);
		GLES11.glPushMatrix();
		// Every later shape is placed relative to the user's position.
		GLES11.glTranslatef(position.x, position.y, z);

		// Circle vertices carry their own colors, so the color array is on only for the two
		// circles.
		GLES11.glEnableClientState(GLES11.GL_COLOR_ARRAY);
		float radius = accuracy * surface.getDiagonalLength();
		// The disc is skipped when the dot would hide it. Example: accuracy 0.01 on a 2000-unit
		// diagonal gives a radius of 20.
		if (radius > dotSize) {
			drawCircle(disc, radius);
		}
		drawCircle(dot, dotSize);
		GLES11.glDisableClientState(GLES11.GL_COLOR_ARRAY);

		if (hasDirection) {
			// The rotation and scale stay inside the pushed matrix, so they do not leak into later
			// drawing.
			GLES11.glRotatef(direction, 0, 0, 1);
			GLES11.glScalef(dotSize, dotSize, 1);
			GLES11.glColor4f(0.1f, 0.45f, 0.91f, 1);
			arrow.position(0);
			GLES11.glVertexPointer(2, GLES11.GL_FLOAT, 0, arrow);
			GLES11.glDrawArrays(GLES11.GL_TRIANGLES, 0, 3);
			// Resets the current color to white for later drawing that relies on it.
			GLES11.glColor4f(1, 1, 1, 1);
		}
		GLES11.glPopMatrix();
		GLES11.glDisableClientState(GLES11.GL_VERTEX_ARRAY);
		GLES11.glDisable(GLES11.GL_BLEND);
		if (is3D) {
			GLES11.glEnable(GLES11.GL_DEPTH_TEST);
		}
	}

	private static void drawCircle(FloatBuffer circle, float radius) {
		GLES11.glPushMatrix();
		GLES11.glScalef(radius, radius, 1);
		// The shared buffer is repositioned on each call: position 0 starts the vertex pointer,
		// position 2 the color pointer.
		circle.position(0);
		GLES11.glVertexPointer(2, GLES11.GL_FLOAT, STRIDE, circle);
		circle.position(2);
		GLES11.glColorPointer(4, GLES11.GL_FLOAT, STRIDE, circle);
		GLES11.glDrawArrays(GLES11.GL_TRIANGLE_FAN, 0, SEGMENTS + 2);
		GLES11.glPopMatrix();
	}
}

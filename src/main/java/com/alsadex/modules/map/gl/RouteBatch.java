/*
 * Packs every enabled RouteSegment into one shared set of direct GL buffers and draws them
 * together. build() runs two passes: the first sums the counts and sizes the buffers, the second
 * has each segment write its vertices and indices, with indices shifted by the running vertex
 * offset so they address the shared vertex buffer. Each vertex is 11 floats: position 3, fill
 * colour 4, line colour 4. Labels go into separate 9-float buffers, built in two variants for the
 * two text directions. Drawing runs beginDraw(), then draw() for each batch, then endDraw().
 */
package com.alsadex.modules.map.gl;

import android.opengl.GLES11;

import com.alsadex.modules.map.gl.text.TextLabel;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.List;

public class RouteBatch {
	// Vertices
	private FloatBuffer vertexBuffer;
	// Line indices
	private ShortBuffer lineIndexBuffer;
	/**
	 * Each count is the number of indices that draw() passes to glDrawElements for its buffer.
	 */
	private int lineIndexCount;
	// Triangle indices
	private ShortBuffer indexBuffer;
	private int indexCount;
	// Cap indices
	private ShortBuffer capIndexBuffer;
	private int capIndexCount;
	// Vertices for labels
	private FloatBuffer labelVertices;
	/**
	 * Second label vertex set, filled in the same pass; draw(labelReverted = true) uses it instead
	 * of labelVertices.
	 */
	private FloatBuffer labelVerticesAlt;
	private ShortBuffer labelIndexBuffer;
	private int labelVertexCount;
	private int labelIndexCount;
	
	/**
	 * Rebuilds all counts and buffers from scratch; only segments that report isEnabled()
	 * contribute.
	 */
	public void build(List<RouteSegment> segments) {
		indexCount = 0;
		capIndexCount = 0;
		lineIndexCount = 0;
		labelIndexCount = 0;
		labelVertexCount = 0;
		int vertices = 0;
		boolean first;
		
		// Vertices and index counts only include enabled segments.
		for (RouteSegment s : segments) {
			if (!s.isEnabled())
				continue;
			
			indexCount += s.getIndexCount();
			vertices += s.getPointCount();
			
			// Every enabled segment after the first reserves two extra cap indices, so that all
			// segments' strips can be joined into the single strip drawn in draw().
			if (capIndexCount != 0) {
				capIndexCount += s.getCapIndexCount() + 2;
			} else {
				capIndexCount += s.getCapIndexCount();
			}
			
			lineIndexCount += s.getLineIndexCount();
			labelVertexCount += s.getLabelVertexCount();
			
			// Label indices are counted the same way: the label vertex count plus two joining
			// indices for each segment after the first.
			if (labelIndexCount != 0) {
				labelIndexCount += s.getLabelVertexCount() + 2;
			} else {
				labelIndexCount += s.getLabelVertexCount();
			}
		}
		
		// With no points, the method returns before allocating anything; the counts are already
		// zero.
		if (vertices == 0)
			return;
		
		// Two vertices per point must stay addressable by 16-bit unsigned indices, so 32768 points
		// is the limit. The buffer allocated next holds two 11-float vertices per point, 88 bytes;
		// for example, 100 points take 8800 bytes.
		if (vertices * 2 > 65536)
			throw new IllegalArgumentException("Error: One glBoothsGroup can only have less than 65536 points");
		// Allocate
		ByteBuffer bb = ByteBuffer.allocateDirect(11 * vertices * 2 * 32 / 8);
		bb.order(ByteOrder.nativeOrder());
		vertexBuffer = bb.asFloatBuffer();
		
		// Index buffers use 2 bytes per short index, 16 / 8.
		bb = ByteBuffer.allocateDirect(indexCount * 16 / 8);
		bb.order(ByteOrder.nativeOrder());
		indexBuffer = bb.asShortBuffer();
		
		bb = ByteBuffer.allocateDirect(capIndexCount * 16 / 8);
		bb.order(ByteOrder.nativeOrder());
		capIndexBuffer = bb.asShortBuffer();
		
		// The line index buffer has room for twice lineIndexCount shorts.
		bb = ByteBuffer.allocateDirect(lineIndexCount * 2 * 16 / 8);
		bb.order(ByteOrder.nativeOrder());
		lineIndexBuffer = bb.asShortBuffer();

		((Buffer) vertexBuffer).position(0);
		((Buffer) indexBuffer).position(0);
		((Buffer) capIndexBuffer).position(0);
		((Buffer) lineIndexBuffer).position(0);

		// Loop again
		int offset = 0;
		// Tells writeCapIndices whether the segment is the first, that is, whether it needs
		// joining indices in front.
		first = true;
		for (RouteSegment s : segments) {
			if (!s.isEnabled())
				continue;
			
			s.writeVertices(vertexBuffer);
			s.writeIndices(indexBuffer, offset);
			s.writeCapIndices(capIndexBuffer, first, offset);
			s.writeLineIndices(lineIndexBuffer, offset);
			// The offset advances by the segment's vertex count, so the next segment's indices
			// start after the vertices it just wrote.
			offset += s.getVertexCount();
			
			first = false;
		}
		
		// Labels
		if (labelVertexCount > 0 && labelIndexCount > 0) {
			// Room for 36 floats per counted label vertex, four records of the 9-float label
			// layout.
			bb = ByteBuffer.allocateDirect(labelVertexCount * 36 * 32 / 8);
			bb.order(ByteOrder.nativeOrder());
			labelVertices = bb.asFloatBuffer();
			
			bb = ByteBuffer.allocateDirect(labelVertexCount * 36 * 32 / 8);
			bb.order(ByteOrder.nativeOrder());
			labelVerticesAlt = bb.asFloatBuffer();
			
			bb = ByteBuffer.allocateDirect(labelIndexCount * 16 / 8);
			bb.order(ByteOrder.nativeOrder());
			labelIndexBuffer = bb.asShortBuffer();
			
			((Buffer) labelVerticesAlt).position(0);
			((Buffer) labelVertices).position(0);
			((Buffer) labelIndexBuffer).position(0);
			
			// A zero labelOffset marks the first labelled segment, which gets no joining indices.
			int labelOffset = 0;
			for (RouteSegment s : segments) {
				if (!s.isEnabled() || !s.hasLabel())
					continue;
				
				s.writeLabelVertices(labelVertices, labelVerticesAlt);
				s.writeLabelIndices(labelIndexBuffer, labelOffset == 0, labelOffset);
				// Only segments with a label advance the offset, because only they wrote label
				// vertices.
				labelOffset += s.getLabelVertexCount();
			}
		}
	}
	
	/**
	 * Enables the vertex and colour arrays that draw() feeds, plus blending, line width and
	 * multisampling shared by every batch.
	 */
	public static void beginDraw() {
		GLES11.glBlendFunc(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);
		GLES11.glEnableClientState(GLES11.GL_VERTEX_ARRAY);
		GLES11.glEnableClientState(GLES11.GL_COLOR_ARRAY);
		
		// Clockwise winding counts as front-facing.
		GLES11.glFrontFace(GLES11.GL_CW);
		
		GLES11.glEnable(GLES11.GL_BLEND);
		GLES11.glHint(GLES11.GL_LINE_SMOOTH_HINT, GLES11.GL_NICEST);
		GLES11.glLineWidth(RouteSegment.LINE_WIDTH);
		
		GLES11.glEnable(GLES11.GL_MULTISAMPLE);
	}
	
	/**
	 * Draws filled triangles, optional caps, outlines and then labels, all from the buffers made
	 * by build(); it does nothing until build() has allocated them.
	 */
	public void draw(boolean withCaps, boolean labelReverted) {
		if (vertexBuffer == null || indexBuffer == null)
			return;
		
		// A positive offset pushes filled polygons back in depth, so the lines drawn after them at
		// the same depth stay visible.
		GLES11.glEnable(GLES11.GL_POLYGON_OFFSET_FILL);
		GLES11.glPolygonOffset(1.0f, 1.0f);
		
		// Polygons
		((Buffer) vertexBuffer).position(0);
		// GL reads from the buffer's current position, so each position() call must come before
		// its pointer call; the stride of 44 bytes covers the 11-float vertex.
		GLES11.glVertexPointer (3, GLES11.GL_FLOAT, 11 * 4, vertexBuffer);
		((Buffer) vertexBuffer).position(3);
		// Position 3 makes the colour pointer read the fill colour that follows the 3 coordinates.
		GLES11.glColorPointer (4, GLES11.GL_FLOAT, 11 * 4, vertexBuffer);
		
		((Buffer) indexBuffer).position(0);
		GLES11.glDrawElements(GLES11.GL_TRIANGLES, indexCount, GLES11.GL_UNSIGNED_SHORT, indexBuffer);
		
		if (withCaps) {
			((Buffer) capIndexBuffer).position(0);
			// Caps are drawn as one triangle strip, using the joining indices reserved in build().
			GLES11.glDrawElements(GLES11.GL_TRIANGLE_STRIP, capIndexCount, GLES11.GL_UNSIGNED_SHORT, capIndexBuffer);
		}
		
		GLES11.glDisable(GLES11.GL_POLYGON_OFFSET_FILL);
		
		// Lines
		((Buffer) vertexBuffer).position(7);
		// The lines reuse the same vertices but read the second colour at float 7.
		GLES11.glColorPointer(4, GLES11.GL_FLOAT, 11 * 4, vertexBuffer);
		
		((Buffer) lineIndexBuffer).position(0);
		GLES11.glDrawElements(GLES11.GL_LINES, lineIndexCount, GLES11.GL_UNSIGNED_SHORT, lineIndexBuffer);
		
		// Label
		if (labelVertices != null && labelIndexBuffer != null) {
			// Source colour is added unscaled, the blend for premultiplied-alpha text. The
			// function is not restored here; the next beginDraw() resets it.
			GLES11.glBlendFunc(GLES11.GL_ONE, GLES11.GL_ONE_MINUS_SRC_ALPHA);
			
			// When caps are drawn, depth testing is off for the labels so they are not hidden, and
			// it is turned back on afterward.
			if (withCaps)
				GLES11.glDisable(GLES11.GL_DEPTH_TEST);
			
			FloatBuffer labelRef = labelReverted ? labelVerticesAlt : labelVertices;
			
			GLES11.glEnable(GLES11.GL_TEXTURE_2D);
			GLES11.glEnableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
			GLES11.glActiveTexture(GLES11.GL_TEXTURE0);
			// All route labels sample one shared font texture.
			GLES11.glBindTexture (GLES11.GL_TEXTURE_2D, TextLabel.font.textureId);
			GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D,
					GLES11.GL_TEXTURE_MIN_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);
			GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D,
					GLES11.GL_TEXTURE_MAG_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);
			
			((Buffer) labelRef).position(0);
			// Label records are 9 floats: position 3, colour 4 at float 3, texture coordinates 2
			// at float 7.
			GLES11.glVertexPointer (3, GLES11.GL_FLOAT, 9 * 4, labelRef);
			((Buffer) labelRef).position(3);
			GLES11.glColorPointer (4, GLES11.GL_FLOAT, 9 * 4, labelRef);
			((Buffer) labelRef).position(7);
			GLES11.glTexCoordPointer (2, GLES11.GL_FLOAT, 9 * 4, labelRef);
			
			((Buffer) labelIndexBuffer).position(0);
			GLES11.glDrawElements(GLES11.GL_TRIANGLE_STRIP, labelIndexCount, GLES11.GL_UNSIGNED_SHORT, labelIndexBuffer);
			
			GLES11.glDisable(GLES11.GL_TEXTURE_2D);
			GLES11.glDisableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
			
			if (withCaps)
				GLES11.glEnable(GLES11.GL_DEPTH_TEST);
		}
	}
	
	/**
	 * Undoes the client state and blending from beginDraw(); multisampling and front-face winding
	 * are left as set.
	 */
	public static void endDraw() {
		GLES11.glDisableClientState(GLES11.GL_VERTEX_ARRAY);
		GLES11.glDisableClientState(GLES11.GL_COLOR_ARRAY);
		
		GLES11.glDisable(GLES11.GL_BLEND);
	}
}

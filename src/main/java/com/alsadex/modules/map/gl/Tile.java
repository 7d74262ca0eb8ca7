/*
 * Draws one 256-pixel square of a plan from a texture at a chosen level of detail. The caller sets
 * one image name per level with setUrls, wraps a batch of draw calls in beginDraw and endDraw, and
 * passes a TextureManager that supplies texture ids. The quad in plan pixels is built once per
 * tile. Texture coordinates are built once per level and cached, because coarser levels show only
 * part of a shared texture. While a texture is not ready, the tile skips drawing and asks the
 * surface for another frame.
 */
package com.alsadex.modules.map.gl;

import android.opengl.GLES11;

import com.alsadex.modules.map.gl.render.ShapeBuffers;
import com.alsadex.modules.map.gl.render.TextureManager;

import java.nio.FloatBuffer;

/**
 * One 256 px cell of the plan image. Level i of detail shows the image scaled by 1/2^i, whose tile
 * x / 2^i, y / 2^i covers this cell and its neighbours; the cell's part of it is drawn.
 */
public class Tile {
	/**
	 * Edge length in plan pixels of a cell, also passed to getTexture; cells on the right and
	 * bottom edges are clipped to the image.
	 */
	public static final int SIZE = 256;

	private MapGLSurfaceView surface;
	private int gridX, gridY;
	private String[] urls;
	private FloatBuffer vertexBuffer;
	/**
	 * Indexed by level of detail and filled lazily in draw; entries depend on the image size at
	 * the time they are built.
	 */
	private FloatBuffer[] texCoordBuffers;

	public Tile(MapGLSurfaceView surface, int gridX, int gridY, int lod) {
		this.surface = surface;
		this.gridX = gridX;
		this.gridY = gridY;
		// One cache slot per level 0 to lod - 1; draw checks lod against urls only, so urls must
		// not be longer than this array.
		texCoordBuffers = new FloatBuffer[lod];
	}

	/**
	 * The image name with its scale in thousandths and the tile column and row, e.g. plan_500_1_0.png.
	 */
	public static String buildUrl(String path, String ext, float scale, int x, int y) {
		// Math.round keeps the scale part an integer: 0.5 gives 500, and 0.0625 gives 63 (62.5
		// rounded up).
		return path + "_" + Math.round(scale * 1000) + "_" + x + "_" + y + ext;
	}

	public void setUrls(String[] urls) {
		this.urls = urls;
	}

	public int getGridX() {
		return gridX;
	}

	public int getGridY() {
		return gridY;
	}

	/**
	 * Sets the GL state every tile draw relies on; call it once before a batch and pair it with
	 * endDraw. White leaves texture colors unchanged under the default modulate mode.
	 */
	public static void beginDraw() {
		GLES11.glEnableClientState(GLES11.GL_VERTEX_ARRAY);
		GLES11.glEnableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
		GLES11.glEnable(GLES11.GL_TEXTURE_2D);
		GLES11.glColor4f(1, 1, 1, 1);
	}

	public static void endDraw() {
		GLES11.glDisableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
		GLES11.glDisableClientState(GLES11.GL_VERTEX_ARRAY);
		GLES11.glDisable(GLES11.GL_TEXTURE_2D);
	}

	public void draw(TextureManager textureManager, int lod) {
		// Nothing is drawn before setUrls has run, or for a level without a name.
		if (urls == null || lod < 0 || lod >= urls.length) {
			return;
		}
		int textureId = textureManager.getTexture(SIZE, urls[lod], true);
		// -1 means the texture is not ready yet; requesting another frame makes draw run again
		// until it is.
		if (textureId == -1) {
			surface.requestFrame();
			return;
		}
		int imageWidth = surface.getMap().getImageWidth();
		int imageHeight = surface.getMap().getImageHeight();
		float x0 = gridX * SIZE, y0 = gridY * SIZE;
		// Example: gridX 5 on a 1400-pixel-wide image gives x0 1280 and x1 1400 instead of 1536.
		float x1 = Math.min(x0 + SIZE, imageWidth), y1 = Math.min(y0 + SIZE, imageHeight);
		// Built once, since the cell bounds depend only on the grid position and the image size.
		if (vertexBuffer == null) {
			vertexBuffer = ShapeBuffers.createFloatBuffer(new float[] { x0, y0, 0, x1, y0, 0, x0, y1, 0, x1, y1, 0 });
		}
		if (texCoordBuffers[lod] == null) {
			// The coarser tile covers (1 << lod) cells per axis, clipped at the image edge.
			int span = SIZE << lod;
			float originX = (gridX >> lod) * span, originY = (gridY >> lod) * span;
			float coverW = Math.min(originX + span, imageWidth) - originX;
			float coverH = Math.min(originY + span, imageHeight) - originY;
			// Example at lod 1 for gridX 5 on that 1400-wide image: span 512, originX 1024, coverW
			// 376, so u runs from 256/376 ≈ 0.68 to 1.0.
			float u0 = (x0 - originX) / coverW, u1 = (x1 - originX) / coverW;
			float v0 = (y0 - originY) / coverH, v1 = (y1 - originY) / coverH;
			texCoordBuffers[lod] = ShapeBuffers.createFloatBuffer(new float[] { u0, v0, u1, v0, u0, v1, u1, v1 });
		}
		GLES11.glActiveTexture(GLES11.GL_TEXTURE0);
		GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, textureId);
		GLES11.glVertexPointer(3, GLES11.GL_FLOAT, 0, vertexBuffer);
		GLES11.glTexCoordPointer(2, GLES11.GL_FLOAT, 0, texCoordBuffers[lod]);
		// The corners in strip order top-left, top-right, bottom-left, bottom-right form two
		// triangles and match the texture coordinate order.
		GLES11.glDrawArrays(GLES11.GL_TRIANGLE_STRIP, 0, 4);
	}
}

/*
 * Draws one textured quad the size of the plan, with the thumbnail mapped from corner to corner,
 * and reuses the GL state that Tile's begin and end calls set up. The quad's vertices are fixed at
 * construction. The texture is asked of the TextureManager on every draw; until it is ready,
 * another frame is requested and nothing is drawn.
 */
package com.alsadex.modules.map.gl;

import android.opengl.GLES11;

import com.alsadex.modules.map.gl.render.ShapeBuffers;
import com.alsadex.modules.map.gl.render.TextureManager;

import java.nio.FloatBuffer;

/**
 * The plan's thumbnail stretched over the whole plan, drawn under the tiles while they load.
 */
public class BackgroundLayer {
	/**
	 * Texture corners in the same order as the vertex corners, so (0,0) lands on the plan origin
	 * and (1,1) on (width, height).
	 */
	private static final FloatBuffer texCoords = ShapeBuffers.createFloatBuffer(new float[] { 0, 0, 1, 0, 0, 1, 1, 1 });

	private MapGLSurfaceView surface;
	private String thumbUrl;
	private FloatBuffer vertices;

	public BackgroundLayer(MapGLSurfaceView surface, String thumbUrl, float width, float height) {
		this.surface = surface;
		this.thumbUrl = thumbUrl;
		vertices = ShapeBuffers.createFloatBuffer(new float[] { 0, 0, 0, width, 0, 0, 0, height, 0, width, height, 0 });
	}

	public static void beginDraw() {
		Tile.beginDraw();
	}

	public static void endDraw() {
		Tile.endDraw();
	}

	public void draw(TextureManager textureManager) {
		int textureId = textureManager.getTexture(Tile.SIZE, thumbUrl, true);
		if (textureId == -1) {
			surface.requestFrame();
			return;
		}
		GLES11.glActiveTexture(GLES11.GL_TEXTURE0);
		GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, textureId);
		GLES11.glVertexPointer(3, GLES11.GL_FLOAT, 0, vertices);
		GLES11.glTexCoordPointer(2, GLES11.GL_FLOAT, 0, texCoords);
		GLES11.glDrawArrays(GLES11.GL_TRIANGLE_STRIP, 0, 4);
	}
}

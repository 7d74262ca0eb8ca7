/*
 * Builds a bitmap font for GL text. load draws every character from 32 to 255 with a Paint into a
 * 16-column grid, uploads the grid as one texture and records each character's cell as a Glyph.
 * All cells have the same size, so advance and height are the same for every character and text is
 * laid out monospaced. getGlyph can be used only after load has filled the glyph table.
 */
package com.alsadex.modules.map.gl.text;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLES11;
import android.opengl.GLUtils;

import com.alsadex.utils.GeoUtils;

/**
 * Texture font: the printable Latin-1 characters are drawn once into a power-of-two atlas of equal
 * cells, uploaded as a GL texture; each glyph is a cell of it. Must be loaded on the GL thread.
 */
public class Font {
	private static final char FIRST = 32;
	private static final char LAST = 255;
	private static final int COLUMNS = 16;

	private AssetManager assets;
	private Glyph[] glyphs;

	/**
	 * -1 until load has generated the texture.
	 */
	public int textureId = -1;
	/**
	 * Width and height of one cell in atlas pixels, padding included; set by load.
	 */
	public float advance;
	public float height;

	public Font(AssetManager assets) {
		this.assets = assets;
	}

	/**
	 * fontFile is a font in the assets, or null for the default typeface; padX and padY are added
	 * around each cell.
	 */
	public void load(String fontFile, int size, int padX, int padY) {
		Typeface typeface = fontFile == null ? Typeface.DEFAULT : Typeface.createFromAsset(assets, fontFile);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(size);
		paint.setColor(Color.WHITE);
		paint.setTypeface(typeface);

		Paint.FontMetrics metrics = paint.getFontMetrics();
		float[] widths = new float[1];
		float maxWidth = 0;
		// Cells are sized to the widest character so that no glyph spills into its neighbour.
		for (char c = FIRST; c <= LAST; c++) {
			paint.getTextWidths(String.valueOf(c), widths);
			maxWidth = Math.max(maxWidth, widths[0]);
		}
		int cellWidth = (int) Math.ceil(maxWidth) + 2 * padX;
		// top is negative above the baseline, so bottom - top is the full line height.
		int cellHeight = (int) Math.ceil(metrics.bottom - metrics.top) + 2 * padY;
		// Rounds up: (255 - 32 + 16) / 16 gives 14 rows for the 224 characters.
		int rows = (LAST - FIRST + COLUMNS) / COLUMNS;
		// Textures in GL ES 1.1 need power-of-two sides; any extra space only shrinks the 0..1
		// coordinates of each cell.
		int textureWidth = GeoUtils.nextPowerOfTwo(cellWidth * COLUMNS);
		int textureHeight = GeoUtils.nextPowerOfTwo(cellHeight * rows);

		Bitmap atlas = Bitmap.createBitmap(textureWidth, textureHeight, Bitmap.Config.ARGB_8888);
		atlas.eraseColor(Color.TRANSPARENT);
		Canvas canvas = new Canvas(atlas);
		glyphs = new Glyph[LAST - FIRST + 1];
		for (char c = FIRST; c <= LAST; c++) {
			int index = c - FIRST;
			float x = (index % COLUMNS) * cellWidth;
			float y = (index / COLUMNS) * cellHeight;
			// Subtracting the negative metrics.top moves the baseline down, so the tallest glyph's
			// top lands padY below the cell top.
			canvas.drawText(String.valueOf(c), x + padX, y + padY - metrics.top, paint);
			// Coordinates are fractions of the whole atlas and cover the whole cell, padding
			// included.
			glyphs[index] = new Glyph(x / textureWidth, y / textureHeight,
					(x + cellWidth) / textureWidth, (y + cellHeight) / textureHeight);
		}
		advance = cellWidth;
		height = cellHeight;

		int[] ids = new int[1];
		GLES11.glGenTextures(1, ids, 0);
		textureId = ids[0];
		GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, textureId);
		// Set before the upload so that mipmaps are built from this level, which the mipmapped
		// minification filter needs.
		GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_GENERATE_MIPMAP, GLES11.GL_TRUE);
		GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MIN_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);
		GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MAG_FILTER, GLES11.GL_LINEAR);
		GLUtils.texImage2D(GLES11.GL_TEXTURE_2D, 0, atlas, 0);
		// The bitmap is not used after the upload, so its memory is released.
		atlas.recycle();
	}

	/**
	 * Characters outside the atlas are shown as '?'.
	 */
	public Glyph getGlyph(char c) {
		if (c < FIRST || c > LAST) {
			c = '?';
		}
		// Index 0 is the space character; glyphs is null until load has run.
		return glyphs[c - FIRST];
	}
}

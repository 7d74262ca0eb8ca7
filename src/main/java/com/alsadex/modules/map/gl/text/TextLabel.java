/*
 * Builds GPU vertex data for a text label, one textured quad per character. Each constructor
 * stores the label's text and RGBA color and also replaces the font shared by all labels.
 * writeVertices lays the glyphs left to right in a flat plane, transforms each corner by the given
 * matrix and appends position, color and texture coordinates to the buffer. getVertexCount tells
 * callers how many vertices a string will produce, so they can size the buffer.
 */
package com.alsadex.modules.map.gl.text;

import com.alsadex.utils.GeoUtils;

import java.nio.FloatBuffer;

public class TextLabel {
	/**
	 * Shared by every label. Each constructor overwrites it, so writeVertices always uses the font
	 * passed to the most recently built label.
	 */
	public static Font font = null;

	private String text;

	private float red, green, blue, alpha;

	private int glyphCount;

	// colorARGB is packed as 0xAARRGGBB
	public TextLabel(Font font, String text, int colorARGB) {
		// Example: 0x80FF8000 gives red 1.0, green 128/255 ≈ 0.502, blue 0 and alpha ≈ 0.502. The
		// mask after each shift keeps a single byte, so the sign of a negative int doesn't leak
		// into a channel.
		this(font,
				text,
				((colorARGB >> 16) & 0xFF) / 255f,
				((colorARGB >> 8) & 0xFF) / 255f,
				((colorARGB >> 0) & 0xFF) / 255f,
				((colorARGB >> 24) & 0xFF) / 255f);
	}

	public TextLabel(Font font, String text, float red, float green, float blue, float alpha) {
		TextLabel.font = font;

		this.text = text;
		this.alpha = alpha;
		this.blue = blue;
		this.red = red;
		this.green = green;
	}

	// Writes four vertices per glyph: position, color and texture coordinates
	public void writeVertices(FloatBuffer dataBuf, float[] matrix) {
		if (text != null) {

			float advance = font.advance;
			float height = font.height;

			// One glyph and four vertices per char. Null text writes nothing and leaves glyphCount
			// unchanged.
			glyphCount = text.length();

			Glyph[] glyphs = new Glyph[glyphCount];
			int i = 0;
			for (char c : text.toCharArray()) {
				glyphs[i] = font.getGlyph(c);
				i++;
			}

			float[] tmp = new float[3];

			float dx = 0;

			// Each vertex takes 9 floats (xyz, rgba, uv), so the buffer needs room for 36 floats
			// per char: 72 for "ab".
			for (Glyph g : glyphs) {

				float x, y, z;

				// Corners go (dx, 0), (dx, height), (dx + advance, 0), (dx + advance, height), all
				// at z 0 before the transform. Texture v is reversed against y: y 0 takes g.top
				// and y height takes g.bottom.
				tmp[0] = dx + 0;
				tmp[1] = 0;
				tmp[2] = 0;
				float[] res = GeoUtils.transformPoint(matrix, tmp);
				x = res[0];
				y = res[1];
				z = res[2];

				dataBuf.put(x);
				dataBuf.put(y);
				dataBuf.put(z);

				dataBuf.put(this.red);
				dataBuf.put(this.green);
				dataBuf.put(this.blue);
				dataBuf.put(this.alpha);

				dataBuf.put(g.left);
				dataBuf.put(g.top);

				tmp[1] = height;
				res = GeoUtils.transformPoint(matrix, tmp);
				x = res[0];
				y = res[1];
				z = res[2];

				dataBuf.put(x);
				dataBuf.put(y);
				dataBuf.put(z);

				dataBuf.put(this.red);
				dataBuf.put(this.green);
				dataBuf.put(this.blue);
				dataBuf.put(this.alpha);

				dataBuf.put(g.left);
				dataBuf.put(g.bottom);

				// Every glyph is the font's fixed advance wide, and dx carries on to become the
				// next glyph's left edge.
				dx += advance;
				tmp[0] = dx;
				tmp[1] = 0;

				res = GeoUtils.transformPoint(matrix, tmp);
				x = res[0];
				y = res[1];
				z = res[2];

				dataBuf.put(x);
				dataBuf.put(y);
				dataBuf.put(z);

				dataBuf.put(this.red);
				dataBuf.put(this.green);
				dataBuf.put(this.blue);
				dataBuf.put(this.alpha);

				dataBuf.put(g.right);
				dataBuf.put(g.top);

				tmp[1] = height;
				res = GeoUtils.transformPoint(matrix, tmp);
				x = res[0];
				y = res[1];
				z = res[2];

				dataBuf.put(x);
				dataBuf.put(y);
				dataBuf.put(z);

				dataBuf.put(this.red);
				dataBuf.put(this.green);
				dataBuf.put(this.blue);
				dataBuf.put(this.alpha);

				dataBuf.put(g.right);
				dataBuf.put(g.bottom);
			}

		}
	}

	// four vertices per glyph
	public static int getVertexCount(String s) {
		// Matches the four vertices per char in writeVertices. Unlike writeVertices, s must not be
		// null.
		return s.length() * 4;
	}
}

/*
 * Holds the edges of one atlas cell for Font, which alone builds them through the package-private
 * constructor.
 */
package com.alsadex.modules.map.gl.text;

/**
 * Texture coordinates (0..1) of one character in the font atlas.
 */
public class Glyph {
	public final float left, top, right, bottom;

	Glyph(float left, float top, float right, float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
}

/*
 * Fixes its colour in the constructor, so every instance paints the same highlight.
 */
package com.alsadex.common.ui.spans;

import android.text.style.BackgroundColorSpan;

/**
 * The marker-pen (stabilo) highlight of a passage.
 */
public class HighlightBackgroundSpan extends BackgroundColorSpan {

	private static final int HIGHLIGHT_COLOR = 0x80FFEB3B;

	public HighlightBackgroundSpan() {
		super(HIGHLIGHT_COLOR);
	}
}

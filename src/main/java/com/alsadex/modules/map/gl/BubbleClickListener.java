/*
 * Callback a bubble label invokes to report that it was clicked.
 */
package com.alsadex.modules.map.gl;

public interface BubbleClickListener {
	public void onBubbleClick(BubbleLabel bubble);
}

/*
 * Callback given the PopupMenuHelper whose menu was closed.
 */
package com.alsadex.common.ui.views;

public interface MenuDismissListener {
	
	public void onDismiss(PopupMenuHelper helper);
}

/*
 * Declares a single no-argument callback with no result, for a listener to be notified through.
 */
package com.alsadex.common.ui.views;

public interface ActionListener {
	public void onAction();
}

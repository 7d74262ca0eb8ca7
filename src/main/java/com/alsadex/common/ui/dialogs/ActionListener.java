/*
 * Single-method callback with no arguments and no return value.
 */
package com.alsadex.common.ui.dialogs;

public interface ActionListener {

	public void onAction();
}

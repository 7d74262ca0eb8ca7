/*
 * Callback receiving a chosen MenuItem and returning a boolean result for that selection.
 */
package com.alsadex.common.ui.views;

import android.view.MenuItem;

public interface MenuItemSelectListener {

	public boolean onMenuItemSelected(MenuItem item);
	
}

/*
 * Callback that receives a search term through onQuery.
 */
package com.alsadex.modules.maphdm.dialog;

public interface SearchListener {
	public void onQuery(String term);
}

/*
 * Holds one public, mutable tag string, which stays null until set.
 */
package com.alsadex.common.holders;

public class TagHolder {

	public String tag;
	
	public TagHolder() {
		// Do nothing
	}
}

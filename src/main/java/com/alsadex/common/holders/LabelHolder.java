/*
 * Holds one public, mutable label string, which stays null until assigned.
 */
package com.alsadex.common.holders;

public class LabelHolder {

	public String label;
	
	public LabelHolder() {
		// Do nothing
	}
}

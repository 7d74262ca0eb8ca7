/*
 * Holds one public text string, set at construction and mutable afterwards.
 */
package com.alsadex.common.holders;

public class TextHolder {
	public String text;
	
	public TextHolder(String text) {
		this.text = text;
	}
}

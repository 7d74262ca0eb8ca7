/*
 * Pairs two strings as a public, mutable key and value.
 */
package com.alsadex.common.values;

public class KeyValuePair {
	public String key;
	public String value;
	
	public KeyValuePair(String aKey, String aValue) {
		key = aKey;
		value = aValue;
	}
}

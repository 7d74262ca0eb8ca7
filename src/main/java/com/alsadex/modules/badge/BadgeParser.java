/*
 * Turns raw badge content into BadgeData; subclasses fix the format.
 */
package com.alsadex.modules.badge;

public abstract class BadgeParser {

	public abstract BadgeData parse(String content);

}

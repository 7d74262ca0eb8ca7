/*
 * SAX handler base whose subclasses return collected text from getText.
 */
package com.alsadex.modules.badge;

import org.xml.sax.helpers.DefaultHandler;

public abstract class BaseTextHandler extends DefaultHandler {

	public abstract String getText();
}

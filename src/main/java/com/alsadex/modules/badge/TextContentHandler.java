/*
 * Captures element text during SAX parsing: startElement clears the buffer, characters appends to
 * it, and endElement copies it into text.
 */
package com.alsadex.modules.badge;

import org.xml.sax.Attributes;

public class TextContentHandler extends BaseTextHandler {

	private String text;
	private StringBuffer buffer = new StringBuffer();

	@Override
	public void characters(char[] ch, int start, int length) {
		buffer.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String name) {
		// With nesting, <a>x<b>y</b>z</a> ends with text "yz".
		text = buffer.toString();
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) {
		buffer.setLength(0);
	}

	@Override
	public String getText() {
		return text;
	}

}

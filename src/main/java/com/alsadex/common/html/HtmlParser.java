/*
 * Converts an HTML string into a Spanned. It sets up a TagSoup parser with a shared HTML schema,
 * then hands the source, the optional image getter and tag handler, and the parser to
 * HtmlConverter and returns its result.
 */
package com.alsadex.common.html;

import android.text.Spanned;

import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public class HtmlParser {


    /**
     * Overload with no image getter and no custom tag handler.
     */
    public static Spanned fromHtml(String source) {
		return fromHtml(source, null, null);
	} 

	public static Spanned fromHtml(String source, ImageGetter imageGetter, TagHandler tagHandler) {
		Parser reader = new Parser();

		try {
			// SAX property exceptions are rethrown unchecked, so callers handle no checked
			// exceptions.
			reader.setProperty(Parser.schemaProperty, ParserHolder.parser);
		} catch(SAXNotRecognizedException e) {
			throw new RuntimeException(e);
		} catch(SAXNotSupportedException e) {
			throw new RuntimeException(e);            
		}

		HtmlConverter converter =
				new HtmlConverter(source, imageGetter, tagHandler, reader);
		return converter.convert();
	}
}

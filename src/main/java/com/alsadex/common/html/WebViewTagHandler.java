/*
 * Handles the custom goomeowebview tag and ignores all others. An opening tag drops a zero-width
 * WebViewStartSpan holding the title and the href parsed as an index. The closing tag swaps the
 * last such marker for a WebViewLinkSpan covering the text in between.
 */
package com.alsadex.common.html;

import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;

import com.alsadex.models.LnsField;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

import com.alsadex.logging.Logger;

public class WebViewTagHandler implements TagHandler {

	/**
	 * The field whose string array value the link spans index into when clicked.
	 */
	LnsField field;

	public WebViewTagHandler(LnsField field) {
		super();
		this.field = field;
	}

	@Override
	public void handleTag(
			boolean opening, String tag,
			Editable output,
			XMLReader xmlReader,
			Attributes attr) {
		if(tag.equalsIgnoreCase("goomeowebview")) {
			int len = output.length();
			if(opening) {
				CharSequence title = null;
				int linkIndex = -1;
				if(attr != null) {
					title = attr.getValue("title");
					String hrefStr = attr.getValue("href");
					try {
						// href holds an index, not a URL: href="2" selects the third entry. A
						// missing or non-numeric href throws NumberFormatException and leaves -1.
						linkIndex = Integer.parseInt(hrefStr);
					} catch (NumberFormatException e) {
						Logger.warn(e, "Error while parsing %s into Integer", hrefStr);
					}
				}
				output.setSpan(new WebViewStartSpan(this, title, linkIndex), len, len, Spannable.SPAN_MARK_MARK);
			} else {
				// Pairs the closing tag with the last marker that getSpans returns.
				WebViewStartSpan link = (WebViewStartSpan)getLastSpan(output, WebViewStartSpan.class);
				int where = output.getSpanStart(link);

				// An element with no text gets no link, and its marker is left in place.
				if(where != len) {
					output.removeSpan(link);
					output.setSpan(new WebViewLinkSpan(this, link.title, link.linkIndex), where, len, Spannable.SPAN_MARK_MARK);
				}
			}
		}
	}

	@SuppressWarnings("rawtypes")
	private static Object getLastSpan(Spanned text, Class kind) {
		// Returns the last span of the given kind over the whole text, or null when there is none.
		Object[] objs = text.getSpans(0, text.length(), kind);

		if (objs.length == 0) {
			return null;
		} else {
			return objs[objs.length - 1];
		}
	}
}

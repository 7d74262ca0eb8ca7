/*
 * Zero-width marker set at the opening custom tag. It holds the title and link index until the
 * closing tag replaces it with a WebViewLinkSpan.
 */
package com.alsadex.common.html;

class WebViewStartSpan {
	final WebViewTagHandler owner;
	CharSequence title;
	int linkIndex;

	WebViewStartSpan(WebViewTagHandler owner, CharSequence title, int linkIndex) {
		super();
		this.owner = owner;
		this.title = title;
		this.linkIndex = linkIndex;
	}
}

/*
 * Holds one HTMLSchema instance that fromHtml sets on each new parser.
 */
package com.alsadex.common.html;

import org.ccil.cowan.tagsoup.HTMLSchema;

class ParserHolder {
	static final HTMLSchema parser = new HTMLSchema();
}

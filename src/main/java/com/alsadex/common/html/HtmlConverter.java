/*
 * SAX content handler that fills a SpannableStringBuilder while the TagSoup parser walks the
 * source. An inline tag drops a zero-length Mark at the current end when it opens. On close, the
 * matching mark is found and its spans are laid over the text added since. Block tags only add
 * line or paragraph breaks, and character data is appended with white space collapsed. Call
 * convert once per instance, since the builder keeps everything already appended.
 */
package com.alsadex.common.html;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.StringReader;

/**
 * Turns HTML into styled text, as android.text.Html does: text styles, links, fonts, headings,
 * quotes, lists, line and paragraph breaks, and images through the ImageGetter (an image it
 * cannot supply is left out). Any other tag goes to the TagHandler.
 */
class HtmlConverter implements ContentHandler {

	/**
	 * Size multipliers for h1 to h6, indexed by headingLevel: h1 is 1.5 times the base size, and
	 * h6 is unchanged.
	 */
	private static final float[] HEADING_SIZES = {1.5f, 1.4f, 1.3f, 1.2f, 1.1f, 1f};

	private final String source;
	private final ImageGetter imageGetter;
	private final TagHandler tagHandler;
	private final Parser reader;
	private final SpannableStringBuilder builder = new SpannableStringBuilder();

	HtmlConverter(String source, ImageGetter imageGetter, TagHandler tagHandler, Parser reader) {
		this.source = source;
		this.imageGetter = imageGetter;
		this.tagHandler = tagHandler;
		this.reader = reader;
	}

	/**
	 * Parse failures are rethrown unchecked, so the caller gets an exception and no text.
	 */
	Spanned convert() {
		reader.setContentHandler(this);
		try {
			reader.parse(new InputSource(new StringReader(source)));
		} catch (IOException e) {
			throw new RuntimeException(e);
		} catch (SAXException e) {
			throw new RuntimeException(e);
		}
		return builder;
	}

	/** Marks where a tag opened, with the span to lay from there when it closes. */
	private static class Mark {
		final String tag;
		final Object[] spans;

		Mark(String tag, Object... spans) {
			this.tag = tag;
			this.spans = spans;
		}
	}

	private void open(String tag, Object... spans) {
		int len = builder.length();
		// SPAN_MARK_MARK makes the zero-length mark keep its start where the tag opened while text
		// is appended after it.
		builder.setSpan(new Mark(tag, spans), len, len, Spannable.SPAN_MARK_MARK);
	}

	private void close(String tag) {
		Mark[] marks = builder.getSpans(0, builder.length(), Mark.class);
		// Only the first mark with this tag found from the end of the array is closed; a closing
		// tag with no open mark changes nothing.
		for (int i = marks.length - 1; i >= 0; i--) {
			if (marks[i].tag.equals(tag)) {
				int where = builder.getSpanStart(marks[i]);
				builder.removeSpan(marks[i]);
				// If nothing was added since the tag opened, no empty styling span is laid, but
				// the mark is still removed.
				if (where != builder.length()) {
					for (Object span : marks[i].spans) {
						// EXCLUSIVE_EXCLUSIVE keeps text appended after the close from taking on
						// the style.
						builder.setSpan(span, where, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
				return;
			}
		}
	}

	/** Ends the current line, if any text is on it. */
	private void lineBreak() {
		int len = builder.length();
		// Example: "abc" gains a newline, while text already ending in one, or an empty builder,
		// is left as it is.
		if (len > 0 && builder.charAt(len - 1) != '\n') {
			builder.append('\n');
		}
	}

	/** Leaves one empty line after the current text. */
	private void paragraphBreak() {
		int len = builder.length();
		if (len == 0) {
			return;
		}
		// Example: "abc" ends with two newlines, and text already ending in one gains just one
		// more. An empty builder gets nothing, so a leading p leaves no blank lines.
		lineBreak();
		len = builder.length();
		if (len < 2 || builder.charAt(len - 2) != '\n') {
			builder.append('\n');
		}
	}

	private static int headingLevel(String tag) {
		if (tag.length() == 2 && tag.charAt(0) == 'h' && tag.charAt(1) >= '1' && tag.charAt(1) <= '6') {
			// Example: h3 gives 2, the index of 1.3 in HEADING_SIZES; any other tag, including h7,
			// gives -1.
			return tag.charAt(1) - '1';
		}
		return -1;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Lowercased so the comparisons below match whatever case the parser reports.
		String tag = localName.toLowerCase();
		if (tag.equals("br")) {
			// Every br adds a newline, even right after another, unlike the break helpers, which
			// never double up.
			builder.append('\n');
		} else if (tag.equals("p")) {
			paragraphBreak();
		} else if (tag.equals("div")) {
			lineBreak();
		} else if (tag.equals("strong") || tag.equals("b")) {
			open(tag, new StyleSpan(Typeface.BOLD));
		} else if (tag.equals("em") || tag.equals("i") || tag.equals("cite") || tag.equals("dfn")) {
			open(tag, new StyleSpan(Typeface.ITALIC));
		} else if (tag.equals("u") || tag.equals("ins")) {
			open(tag, new UnderlineSpan());
		} else if (tag.equals("s") || tag.equals("strike") || tag.equals("del")) {
			open(tag, new StrikethroughSpan());
		} else if (tag.equals("big")) {
			open(tag, new RelativeSizeSpan(1.25f));
		} else if (tag.equals("small")) {
			open(tag, new RelativeSizeSpan(0.8f));
		} else if (tag.equals("tt")) {
			open(tag, new TypefaceSpan("monospace"));
		} else if (tag.equals("sup")) {
			open(tag, new SuperscriptSpan());
		} else if (tag.equals("sub")) {
			open(tag, new SubscriptSpan());
		} else if (tag.equals("a")) {
			String href = attributes.getValue("href");
			if (href != null) {
				open(tag, new URLSpan(href));
			} else {
				// An a without href still opens a mark, so its closing tag has something to
				// remove.
				open(tag);
			}
		} else if (tag.equals("font")) {
			startFont(attributes);
		} else if (tag.equals("blockquote")) {
			paragraphBreak();
			open(tag, new QuoteSpan());
		} else if (tag.equals("ul") || tag.equals("ol")) {
			lineBreak();
		} else if (tag.equals("li")) {
			lineBreak();
			// A bullet and a space start each item. The li end tag adds nothing; the next li or
			// the list's end breaks the line.
			builder.append("\u2022 ");
		} else if (tag.equals("img")) {
			startImage(attributes);
		} else if (headingLevel(tag) >= 0) {
			paragraphBreak();
			// Two spans under one mark, size and bold, laid together when the heading closes.
			open(tag, new RelativeSizeSpan(HEADING_SIZES[headingLevel(tag)]), new StyleSpan(Typeface.BOLD));
		} else if (tagHandler != null) {
			// Unknown tags go to the handler with the live builder, so it can add text or spans at
			// the current end.
			tagHandler.handleTag(true, tag, builder, reader, attributes);
		}
	}

	private void startFont(Attributes attributes) {
		String color = attributes.getValue("color");
		String face = attributes.getValue("face");
		Object colorSpan = null;
		if (color != null) {
			try {
				colorSpan = new ForegroundColorSpan(Color.parseColor(color));
			} catch (IllegalArgumentException e) {
				// an unknown colour leaves the text colour as it is
			}
		}
		Object faceSpan = face != null ? new TypefaceSpan(face) : null;
		// open gets only the spans that exist, and a font with neither still opens a mark so its
		// closing tag is matched.
		if (colorSpan != null && faceSpan != null) {
			open("font", colorSpan, faceSpan);
		} else if (colorSpan != null || faceSpan != null) {
			open("font", colorSpan != null ? colorSpan : faceSpan);
		} else {
			open("font");
		}
	}

	private void startImage(Attributes attributes) {
		String src = attributes.getValue("src");
		// With no getter, no src or a null drawable, the image adds nothing to the text.
		Drawable drawable = imageGetter != null && src != null ? imageGetter.getDrawable(src) : null;
		if (drawable != null) {
			int len = builder.length();
			// The object replacement character gives the ImageSpan one character to cover.
			builder.append('\uFFFC');
			builder.setSpan(new ImageSpan(drawable, src), len, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String tag = localName.toLowerCase();
		// These tags act only when they open, so their end tags are ignored.
		if (tag.equals("br") || tag.equals("img") || tag.equals("li")) {
			return;
		}
		// Closed before the break so the spans end with the text and leave out the blank line.
		if (tag.equals("p") || tag.equals("blockquote") || headingLevel(tag) >= 0) {
			close(tag);
			paragraphBreak();
		} else if (tag.equals("div") || tag.equals("ul") || tag.equals("ol")) {
			lineBreak();
		} else if (tag.equals("strong") || tag.equals("b") || tag.equals("em") || tag.equals("i")
				|| tag.equals("cite") || tag.equals("dfn") || tag.equals("u") || tag.equals("ins")
				|| tag.equals("s") || tag.equals("strike") || tag.equals("del") || tag.equals("big")
				|| tag.equals("small") || tag.equals("tt") || tag.equals("sup") || tag.equals("sub")
				|| tag.equals("a") || tag.equals("font")) {
			close(tag);
		} else if (tagHandler != null) {
			tagHandler.handleTag(false, tag, builder, reader, null);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// Runs of white space count as one space, and none is added after a space or a line
		// break.
		StringBuilder text = new StringBuilder();
		// Example: "a", two spaces, a newline, a space, then "b" becomes "a b".
		for (int i = start; i < start + length; i++) {
			char c = ch[i];
			if (c == ' ' || c == '\n' || c == '\t' || c == '\r') {
				char previous;
				if (text.length() > 0) {
					previous = text.charAt(text.length() - 1);
				} else if (builder.length() > 0) {
					// Looks back into the text already built, so white space split across two
					// characters calls still collapses.
					previous = builder.charAt(builder.length() - 1);
				} else {
					// At the very start, white space counts as following a line break and is
					// dropped.
					previous = '\n';
				}
				if (previous != ' ' && previous != '\n') {
					text.append(' ');
				}
			} else {
				text.append(c);
			}
		}
		builder.append(text);
	}

	/**
	 * The remaining SAX callbacks do nothing; ignorable white space is dropped as well.
	 */
	@Override
	public void setDocumentLocator(Locator locator) {
	}

	@Override
	public void startDocument() {
	}

	@Override
	public void endDocument() {
	}

	@Override
	public void startPrefixMapping(String prefix, String uri) {
	}

	@Override
	public void endPrefixMapping(String prefix) {
	}

	@Override
	public void ignorableWhitespace(char[] ch, int start, int length) {
	}

	@Override
	public void processingInstruction(String target, String data) {
	}

	@Override
	public void skippedEntity(String name) {
	}
}

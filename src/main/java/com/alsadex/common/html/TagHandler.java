/*
 * Hook for one tag event, opening or closing, with the Editable output, the reader and the
 * attributes.
 */
package com.alsadex.common.html;

import android.text.Editable;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

public interface TagHandler {

	void handleTag(boolean opening, String tag,
			Editable output, XMLReader xmlReader, Attributes attr);

}

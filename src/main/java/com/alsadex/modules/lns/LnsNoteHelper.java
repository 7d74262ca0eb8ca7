/*
 * Static helpers for notes: choosing the span that marks a note in text, and generating random
 * UUID strings to use as note ids.
 */
package com.alsadex.modules.lns;

import com.alsadex.common.ui.spans.AnnotationNoteSpan;
import com.alsadex.common.ui.spans.HighlightBackgroundSpan;
import com.alsadex.models.MvLnsAnnotationNote;

import java.util.UUID;

public class LnsNoteHelper
{

	public static Object createNoteSpan(boolean highlight, MvLnsAnnotationNote visitAnnotationNote)
	{
		if(highlight)
		{
			return new HighlightBackgroundSpan();
		}
		else
		{
			return new AnnotationNoteSpan(visitAnnotationNote);
		}
	}

	public static String newId()
	{
		return UUID.randomUUID().toString();
	}

}

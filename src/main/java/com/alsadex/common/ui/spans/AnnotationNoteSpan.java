/*
 * Replaces ClickableSpan's default link styling with a translucent background tint and an
 * underline, leaving the text colour as it is.
 */
package com.alsadex.common.ui.spans;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alsadex.common.notes.AnnotationNoteHolder;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.MvLnsAnnotationNote;

/**
 * An annotated passage: tinted and underlined; tapping it posts its note in an
 * AnnotationNoteHolder.
 */
public class AnnotationNoteSpan extends ClickableSpan {

	private static final int ANNOTATION_COLOR = 0x4003A9F4;

	private final MvLnsAnnotationNote note;

	public AnnotationNoteSpan(MvLnsAnnotationNote note) {
		this.note = note;
	}

	@Override
	public void onClick(View widget) {
		// Carries the note to subscribers; the span does nothing else on tap.
		EventBus.getDefault().c(new AnnotationNoteHolder(note));
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.bgColor = ANNOTATION_COLOR;
		ds.setUnderlineText(true);
	}
}

/*
 * Wraps one annotation note in a public field set at construction and mutable afterwards.
 */
package com.alsadex.common.notes;

import com.alsadex.models.MvLnsAnnotationNote;

public class AnnotationNoteHolder {

	public MvLnsAnnotationNote note;
	
	public AnnotationNoteHolder(MvLnsAnnotationNote note) {
		this.note = note;
	}
}

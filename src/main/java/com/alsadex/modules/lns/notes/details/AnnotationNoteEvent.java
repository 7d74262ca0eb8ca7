/*
 * Wraps one MvLnsAnnotationNote in a package-private field that only the constructor sets.
 */
package com.alsadex.modules.lns.notes.details;

import com.alsadex.models.MvLnsAnnotationNote;

public class AnnotationNoteEvent {
    MvLnsAnnotationNote annotationNote;

    public AnnotationNoteEvent(MvLnsAnnotationNote annotationNote) {
        this.annotationNote = annotationNote;
    }
}

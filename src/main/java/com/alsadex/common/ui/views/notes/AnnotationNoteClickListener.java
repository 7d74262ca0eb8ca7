/*
 * Receives the annotation note tapped on a card outside editing mode.
 */
package com.alsadex.common.ui.views.notes;

import com.alsadex.models.MvLnsAnnotationNote;

public interface AnnotationNoteClickListener {
    public void onAnnotationNoteSelected(MvLnsAnnotationNote annotationNote);
}

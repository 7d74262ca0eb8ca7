/*
 * Handles a tap on one annotation tag of a NoteCardView, reading the card's listeners at the
 * moment of the tap. In editing mode it toggles the tag's selection, taking the note from the
 * tapped tag view. Otherwise it passes the note it was built with to the card's annotation
 * listener, if one is set.
 */
package com.alsadex.common.ui.views.notes;

import android.view.View;

import com.alsadex.common.ui.views.tags.AnnotationNoteTagView;
import com.alsadex.common.ui.views.tags.OnTagClickListener;
import com.alsadex.models.MvLnsAnnotationNote;

class AnnotationNoteTagListener implements OnTagClickListener {

    final NoteCardView cardView;
    private MvLnsAnnotationNote note;

    public AnnotationNoteTagListener(NoteCardView cardView, MvLnsAnnotationNote note) {
        this.cardView = cardView;
        this.note = note;
    }

    @Override
    public void onTagClick(View v) {
        if (cardView.editingModeListener.isEditing()) {
            cardView.toggleSelection(v, ((AnnotationNoteTagView) v).getMvLnsAnnotationNote());
        } else if (cardView.annotationNoteClickListener != null) {
            cardView.annotationNoteClickListener.onAnnotationNoteSelected(note);
        }
    }
}

/*
 * Handles a tap on one written-note tag of a NoteCardView, reading the card's listeners at the
 * moment of the tap. In editing mode it toggles the tag's selection, taking the note from the
 * tapped tag view. Otherwise it passes its stored note to the card's written-note listener, if one
 * is set.
 */
package com.alsadex.common.ui.views.notes;

import android.view.View;

import com.alsadex.common.ui.views.tags.OnTagClickListener;
import com.alsadex.common.ui.views.tags.WrittenNoteTagView;
import com.alsadex.models.MvLnsWrittenNote;

class WrittenNoteTagListener implements OnTagClickListener {

    final NoteCardView cardView;
    private MvLnsWrittenNote note;

    public WrittenNoteTagListener(NoteCardView cardView, MvLnsWrittenNote note) {
        this.cardView = cardView;
        this.note = note;
    }

    @Override
    public void onTagClick(View v) {
        if (cardView.editingModeListener.isEditing()) {
            cardView.toggleSelection(v, ((WrittenNoteTagView) v).getMvLnsWrittenNote());
        } else if (cardView.writtenNoteClickListener != null) {
            cardView.writtenNoteClickListener.onWrittenNoteSelected(note);
        }
    }
}

/*
 * Built by TagViewContainer, which lays it out; it keeps the note so a click handler can read it
 * back from the view.
 */
package com.alsadex.common.ui.views.tags;

import android.content.Context;

import com.alsadex.models.MvLnsAnnotationNote;

/**
 * Tag showing the passage an annotation note marks.
 */
public class AnnotationNoteTagView extends TagView {

    private final MvLnsAnnotationNote note;

    AnnotationNoteTagView(Context context, MvLnsAnnotationNote note, OnTagClickListener listener) {
        // The label is the annotation note's text.
        super(context, note.getText(), listener);
        this.note = note;
    }

    public MvLnsAnnotationNote getMvLnsAnnotationNote() {
        return note;
    }
}

/*
 * Its label is the note's written text, and the getter hands the note back to whoever handles the
 * click.
 */
package com.alsadex.common.ui.views.tags;

import android.content.Context;

import com.alsadex.models.MvLnsWrittenNote;

/**
 * Tag showing the text of a written note.
 */
public class WrittenNoteTagView extends TagView {

    private final MvLnsWrittenNote note;

    WrittenNoteTagView(Context context, MvLnsWrittenNote note, OnTagClickListener listener) {
        super(context, note.getWrittenNote(), listener);
        this.note = note;
    }

    public MvLnsWrittenNote getMvLnsWrittenNote() {
        return note;
    }
}

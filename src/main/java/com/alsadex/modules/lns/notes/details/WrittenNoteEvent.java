/*
 * Wraps the MvLnsWrittenNote that WrittenNotesDelegateAdapter receives when a written note is
 * selected.
 */
package com.alsadex.modules.lns.notes.details;

import com.alsadex.models.MvLnsWrittenNote;

public class WrittenNoteEvent {
    MvLnsWrittenNote writtenNote;

    public WrittenNoteEvent(MvLnsWrittenNote writtenNote) {
        this.writtenNote = writtenNote;
    }
}

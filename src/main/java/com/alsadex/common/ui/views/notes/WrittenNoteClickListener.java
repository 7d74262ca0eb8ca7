/*
 * Receives the written note tapped on a card outside editing mode.
 */
package com.alsadex.common.ui.views.notes;

import com.alsadex.models.MvLnsWrittenNote;

public interface WrittenNoteClickListener {
    public void onWrittenNoteSelected(MvLnsWrittenNote writtenNote);
}

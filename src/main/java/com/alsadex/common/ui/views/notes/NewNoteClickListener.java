/*
 * Receives taps on a note card's new-note text view.
 */
package com.alsadex.common.ui.views.notes;

public interface NewNoteClickListener {
    public void onNewNoteClicked();
}

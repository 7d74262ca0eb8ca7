/*
 * Receives the video note tapped on a card outside editing mode.
 */
package com.alsadex.common.ui.views.notes;

import com.alsadex.models.MvLnsVideoNote;

public interface VideoNoteClickListener {
    public void onVideoNoteSelected(MvLnsVideoNote videoNote);
}

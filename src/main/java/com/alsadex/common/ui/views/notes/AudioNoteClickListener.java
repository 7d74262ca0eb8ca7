/*
 * Receives the audio note tapped on a card outside editing mode.
 */
package com.alsadex.common.ui.views.notes;

import com.alsadex.models.MvLnsAudioNote;

public interface AudioNoteClickListener {
    public void onAudioNoteSelected(MvLnsAudioNote audioNote);
}

/*
 * Wraps one MvLnsAudioNote in a package-private field that only the constructor sets.
 */
package com.alsadex.modules.lns.notes.details;

import com.alsadex.models.MvLnsAudioNote;

public class AudioNoteEvent {
    MvLnsAudioNote audioNote;

    public AudioNoteEvent(MvLnsAudioNote audioNote) {
        this.audioNote = audioNote;
    }
}

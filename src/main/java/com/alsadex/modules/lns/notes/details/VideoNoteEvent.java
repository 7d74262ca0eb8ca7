/*
 * Wraps the MvLnsVideoNote that VideoNotesDelegateAdapter receives when a video is selected.
 */
package com.alsadex.modules.lns.notes.details;

import com.alsadex.models.MvLnsVideoNote;

public class VideoNoteEvent {
    MvLnsVideoNote videoNote;

    public VideoNoteEvent(MvLnsVideoNote videoNote) {
        this.videoNote = videoNote;
    }
}

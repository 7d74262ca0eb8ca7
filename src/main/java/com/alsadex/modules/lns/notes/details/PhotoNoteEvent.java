/*
 * Wraps one MvLnsPhotoNote in a package-private field that only the constructor sets.
 */
package com.alsadex.modules.lns.notes.details;

import com.alsadex.models.MvLnsPhotoNote;

public class PhotoNoteEvent {
    MvLnsPhotoNote photoNote;

    public PhotoNoteEvent(MvLnsPhotoNote photoNote) {
        this.photoNote = photoNote;
    }
}

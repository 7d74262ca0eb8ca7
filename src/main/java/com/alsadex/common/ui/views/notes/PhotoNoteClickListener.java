/*
 * Receives the photo note tapped on a card outside editing mode.
 */
package com.alsadex.common.ui.views.notes;

import com.alsadex.models.MvLnsPhotoNote;

public interface PhotoNoteClickListener {
    public void onPhotoNoteSelected(MvLnsPhotoNote photoNote);
}

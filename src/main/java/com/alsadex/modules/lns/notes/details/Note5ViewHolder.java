/*
 * Keeps a row's root view as a Note5View, and the constructor throws ClassCastException for any
 * other view type.
 */
package com.alsadex.modules.lns.notes.details;

import android.view.View;

import com.alsadex.common.ui.views.Note5View;

public class Note5ViewHolder {
    Note5View noteView;

    public Note5ViewHolder(View root) {
        noteView = (Note5View) root;
    }
}

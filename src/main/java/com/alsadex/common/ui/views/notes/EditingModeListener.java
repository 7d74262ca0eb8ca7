/*
 * Lets a card start editing mode, ask whether it is on, and report each note selected or
 * deselected.
 */
package com.alsadex.common.ui.views.notes;

public interface EditingModeListener {
    public void onItemDeselected(Object note);

    public void onItemSelected(Object note);

    public boolean isEditing();

    public void onEditingStarted();
}

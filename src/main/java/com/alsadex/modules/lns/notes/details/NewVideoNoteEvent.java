/*
 * Empty event that VideoNotesDelegateAdapter creates whenever its new-note listener fires.
 */
package com.alsadex.modules.lns.notes.details;

public class NewVideoNoteEvent {
}

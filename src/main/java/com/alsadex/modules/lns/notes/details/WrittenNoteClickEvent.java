/*
 * Empty event that WrittenNotesDelegateAdapter creates when a whole card is clicked.
 */
package com.alsadex.modules.lns.notes.details;

public class WrittenNoteClickEvent {
}

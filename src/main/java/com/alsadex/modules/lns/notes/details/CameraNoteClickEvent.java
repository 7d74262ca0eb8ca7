/*
 * Declares CameraNoteClickEvent, an empty class whose instances carry nothing but their type.
 */
package com.alsadex.modules.lns.notes.details;

public class CameraNoteClickEvent {
}

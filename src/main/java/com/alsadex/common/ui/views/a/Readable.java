/*
 * Implementors take a read flag and show the matching look; no getter is declared.
 */
package com.alsadex.common.ui.views.a;

/**
 * A view with a read / unread state.
 */
public interface Readable {
	void setRead(boolean read);
}

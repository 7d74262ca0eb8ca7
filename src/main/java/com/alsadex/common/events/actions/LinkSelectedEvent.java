/*
 * Immutable pair set once in the constructor; either field may be null, as nothing checks them.
 */
package com.alsadex.common.events.actions;

/**
 * Posted when a web view link of a field is tapped: url holds the link's title and html the
 * content the link opens.
 */
public class LinkSelectedEvent {

    public final CharSequence url;
    public final String html;

    public LinkSelectedEvent(CharSequence url, String html) {
        this.url = url;
        this.html = html;
    }
}

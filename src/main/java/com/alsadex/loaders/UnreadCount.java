/*
 * Immutable pair of counts: the constructor fills both and the getters only read them back.
 */
package com.alsadex.loaders;

/**
 * Notification counts of an event: new ones (status 0) and unread ones (status 0 or 1).
 */
public class UnreadCount {

    private final int newCount;
    private final int unreadCount;

    public UnreadCount(int newCount, int unreadCount) {
        this.newCount = newCount;
        this.unreadCount = unreadCount;
    }

    public int getNewCount() {
        return newCount;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}

/*
 * Each call builds a new AuthentApiClient and stores it in a volatile static; getSession does this
 * with event 0 and badge mode off.
 */
package com.alsadex.auth;

import com.alsadex.requesters.ServiceFactory;

public class SessionHolder {

    private static volatile AuthentApiClient session = null;

    public static AuthentApiClient getSession() {
        return createSession(0, false);
    }

    public static AuthentApiClient createSession(final long eventId, final boolean isBadgeMode) {
        session = new AuthentApiClient(ServiceFactory.createAuthService(eventId, isBadgeMode));
        return session;
    }

}

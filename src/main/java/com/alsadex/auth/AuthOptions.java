/*
 * Immutable holder of an account's event id and the two login-form hints. They are set only in the
 * constructor and read back through getters, and nothing checks them for null.
 */
package com.alsadex.auth;

/**
 * The event an account belongs to, with the hints shown in the login form.
 */
public class AuthOptions {

    private long eventId;
    private String loginHint;
    private String passwordHint;

    public AuthOptions(long eventId, String loginHint, String passwordHint) {
        this.eventId = eventId;
        this.loginHint = loginHint;
        this.passwordHint = passwordHint;
    }

    public long getEventId() {
        return eventId;
    }

    public String getLoginHint() {
        return loginHint;
    }

    public String getPasswordHint() {
        return passwordHint;
    }
}

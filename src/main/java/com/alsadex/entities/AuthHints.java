/*
 * Contract for objects that take an auth-required flag and login and password hints, and hand back
 * both hints.
 */
package com.alsadex.entities;

public interface AuthHints {
    public void setAuthRequired(Boolean val);

    public void setAuthLoginHint(String val);

    public void setAuthPasswordHint(String val);

    String getAuthLoginHint();

    String getAuthPasswordHint();
}

/*
 * Unchecked exception that ApiErrors returns for 401 leads_auth_error, carrying the server's
 * message.
 */
package com.alsadex.errors;

public class LeadsAuthException extends RuntimeException {

    public LeadsAuthException(String message) {
        super(message);
    }

    public LeadsAuthException() {

    }
}

/*
 * Unchecked exception that ApiErrors returns for 401 email_not_confirmed; it can carry a message
 * and cause.
 */
package com.alsadex.errors;

public class EmailNotConfirmedException extends RuntimeException {

    public EmailNotConfirmedException(String message, Throwable cause) {
        super(message, cause);
    }

    public EmailNotConfirmedException() {

    }
}

/*
 * Unchecked exception that ApiErrors returns for 401 invalid_credentials; it can carry a message
 * and cause.
 */
package com.alsadex.errors;

public class InvalidCredentialsException extends RuntimeException {

    public InvalidCredentialsException(String message, Throwable cause) {
        super(message, cause);
    }

    public InvalidCredentialsException() {

    }
}

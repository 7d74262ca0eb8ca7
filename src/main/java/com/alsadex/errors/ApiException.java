/*
 * Checked exception carrying a message and the exception that caused it.
 */
package com.alsadex.errors;

public class ApiException extends Exception {

    public ApiException(String message, Exception e) {
        super(message, e);
    }
}

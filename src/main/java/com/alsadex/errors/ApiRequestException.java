/*
 * Checked exception for failed API requests that holds an optional error code, a message and an
 * HTTP status. Each constructor except the no-argument one ends in the four-argument one. When no
 * status is given, it is 0.
 */
package com.alsadex.errors;

public class ApiRequestException extends Exception {

    private String errorCode;

    /**
     * Kept separately and returned by getMessage, overriding the message stored by Exception.
     */
    private String message;

    private int statusCode;

    public String getErrorCode() {
        return errorCode;
    }

    public ApiRequestException() {

    }

    public ApiRequestException(String message, Throwable cause) {
        this(null, message, cause);
    }

    public ApiRequestException(String message) {
        this(null, message, null);
    }

    public ApiRequestException(String code, String message) {
        this(code, message, null);
    }

    public ApiRequestException(String code, String message, Throwable cause) {
        this(code, message, cause, 0);
    }



    public ApiRequestException(String code, String message, Throwable cause, int statusCode) {
        super(message, cause);
        this.statusCode = statusCode;
        this.errorCode = code;
        this.message = message;
    }

    @Override
    public String getMessage() {
        // Returns the stored message, which is null after the no-argument constructor.
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }
}

/*
 * Built from either a text message or a cause; the cause form takes its message from the cause's
 * toString.
 */
package com.alsadex.requesters.exception;

/**
 * A request that reached no usable answer: the server refused it or its body could not be read.
 */
public class RequesterException extends RuntimeException {

    public RequesterException(String message) {
        super(message);
    }

    public RequesterException(Throwable cause) {
        super(cause);
    }
}

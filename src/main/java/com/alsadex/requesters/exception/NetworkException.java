/*
 * Holds only a cause; the message is the cause's toString, as RuntimeException(Throwable) sets it.
 */
package com.alsadex.requesters.exception;

/**
 * A request that could not reach the server: no connection, or a timeout. Unchecked, so a task
 * can catch it around work that does not declare it.
 */
public class NetworkException extends RuntimeException {

    public NetworkException(Throwable cause) {
        super(cause);
    }
}

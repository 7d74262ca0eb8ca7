/*
 * Unchecked exception that ApiErrors returns for server_error on 401, 403 or 500, with the
 * message.
 */
package com.alsadex.errors;

public class ServerErrorException extends RuntimeException {

    public ServerErrorException(String message) {
        super(message);
    }

    public ServerErrorException() {

    }
}

/*
 * Holds a server error as an exception whose fields are filled only by Jackson binding, since
 * there are no setters or constructor arguments. Unknown keys in the error object are ignored.
 */
package com.alsadex.mappers.exception;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An "error" object sent by the v4 server instead of data, bound from its code, devMsge and
 * usrMsge keys. Unchecked, so it can leave a database transaction.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class V4ServerException extends RuntimeException {

    @JsonProperty("code")
    private int code;

    @JsonProperty("devMsge")
    private String devMessage;

    @JsonProperty("usrMsge")
    private String userMessage;

    public int getCode() {
        return code;
    }

    public String getDevMessage() {
        return devMessage;
    }

    public String getUserMessage() {
        return userMessage;
    }

    /**
     * Returns the developer message, so logs and stack traces show it rather than the user
     * message.
     */
    @Override
    public String getMessage() {
        return devMessage;
    }
}

/*
 * Jackson fills the four private fields by their @JsonProperty names and ignores any other key.
 * The class has no setters, so every value comes from parsing. A key that is absent, as in the
 * empty answer, leaves its getter returning null.
 */
package com.alsadex.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer of the V3 update check: {"file","message","size","error"}; "no update" is {}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UpdateMessage {

    @JsonProperty("file")
    private String file;

    @JsonProperty("message")
    private String message;

    /**
     * The size stays a string, so a caller that needs a number must parse it.
     */
    @JsonProperty("size")
    private String size;

    @JsonProperty("error")
    private String error;

    public String getFile() {
        return file;
    }

    public String getMessage() {
        return message;
    }

    public String getSize() {
        return size;
    }

    public String getError() {
        return error;
    }
}

/*
 * Jackson-bound "fdid" parameter naming the field description that FieldAction acts on; unknown
 * JSON keys are ignored.
 */
package com.alsadex.modules.lns.details.actions;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FieldParams {
    @JsonProperty("fdid")
    String fieldDescriptionId;

    public String getFieldDescriptionId() {
        return fieldDescriptionId;
    }
}

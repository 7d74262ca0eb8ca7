/*
 * Jackson-bound parameters of a share action. Unknown JSON keys are ignored, and any key that is
 * absent leaves its field null.
 */
package com.alsadex.modules.lns.details.actions;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Params for ShareAction: the id of the field description whose value is shared ("fdid"), and the
 * texts put before and after it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ShareData {
    /**
     * The fields are package-private and have no setters; Jackson fills them through the annotated
     * property names.
     */
    @JsonProperty("fdid")
    String fieldKey;
    @JsonProperty("prefix")
    String prefix;
    @JsonProperty("suffix")
    String suffix;

    public String getFieldKey() {
        return fieldKey;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getSuffix() {
        return suffix;
    }
}

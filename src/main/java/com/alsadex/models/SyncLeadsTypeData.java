/*
 * Holds one typed value as two plain strings. Jackson maps them to the keys type and data, and
 * toString packs them into a single separated string.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One typed vCard value of a lead (an address, a phone or a mail) with its type, e.g. "work".
 */
public class SyncLeadsTypeData {

    @JsonProperty("type")
    public String type;

    @JsonProperty("data")
    public String data;

    public SyncLeadsTypeData() {
    }

    public SyncLeadsTypeData(String type, String data) {
        this.type = type;
        this.data = data;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Type and data separated by the record separator (char 30), the form that
     * SyncLeadsContent.addVCardAddress and friends split again.
     */
    @Override
    public String toString() {
        // type is a String, so the char is appended as a character, not added as the number 30. A
        // null type or data appears as the text "null".
        return type + (char) 30 + data;
    }
}

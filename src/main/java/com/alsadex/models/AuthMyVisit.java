/*
 * Holds a text and a button value under a Long id, with no relations and unknown JSON properties
 * ignored.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthMyVisit {

    protected Long id;
    protected String text;
    protected String button;

    public AuthMyVisit() {
    }

    public AuthMyVisit(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow field order; the one-argument constructor leaves text and button null.
     */
    public AuthMyVisit(Long id, String text, String button) {
        this.id = id;
        this.text = text;
        this.button = button;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

}

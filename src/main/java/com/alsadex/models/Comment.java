/*
 * Plain data holder for a comment (author, text, date, status and the idLnsEntity it refers to),
 * filled by Jackson or by its constructors, with no logic beyond getters and setters.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown JSON keys are ignored, so extra fields in the input are dropped rather than causing an
 * error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Comment {

    protected String id;
    protected String idLnsEntity;
    protected String author;
    protected String text;
    /**
     * The Date is kept by reference: getDate and setDate hand the same object in and out, so
     * changing it elsewhere also changes this comment.
     */
    protected java.util.Date date;
    protected String status;

    /**
     * Leaves every field null; Jackson needs this no-argument form.
     */
    public Comment() {
    }

    public Comment(String id) {
        this.id = id;
    }

    public Comment(String id, String idLnsEntity, String author, String text, java.util.Date date, String status) {
        this.id = id;
        this.idLnsEntity = idLnsEntity;
        this.author = author;
        this.text = text;
        this.date = date;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdLnsEntity() {
        return idLnsEntity;
    }

    public void setIdLnsEntity(String idLnsEntity) {
        this.idLnsEntity = idLnsEntity;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public java.util.Date getDate() {
        return date;
    }

    public void setDate(java.util.Date date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}

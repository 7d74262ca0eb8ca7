/*
 * Plain holder for a file linked to a field: its id, the fieldId it belongs to, a type string, the
 * file and thumbnail URLs and a label. It has no logic beyond accessors, and unknown JSON keys are
 * skipped.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FileObject {

    protected Long id;
    /**
     * fieldId is only stored; nothing here loads or checks the referenced field.
     */
    protected Long fieldId;
    protected String type;
    protected String url;
    protected String thumb;
    protected String label;

    public FileObject() {
    }

    public FileObject(Long id) {
        this.id = id;
    }

    /**
     * Four String values follow the two Longs, so callers must pass them in the order type, url,
     * thumb, label; a swap compiles without error.
     */
    public FileObject(Long id, Long fieldId, String type, String url, String thumb, String label) {
        this.id = id;
        this.fieldId = fieldId;
        this.type = type;
        this.url = url;
        this.thumb = thumb;
        this.label = label;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getFieldId() {
        return fieldId;
    }

    public void setFieldId(Long fieldId) {
        this.fieldId = fieldId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}

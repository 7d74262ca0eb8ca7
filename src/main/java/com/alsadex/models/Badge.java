/*
 * Badge settings record with a Long id, an event id, and type and code type strings, with no
 * relations and unknown JSON properties ignored.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Badge {

    protected Long id;
    /**
     * Named with an underscore, so its accessors are getEvt_id and setEvt_id rather than camel
     * case.
     */
    protected Long evt_id;
    protected String type;
    protected String codetype;

    public Badge() {
    }

    public Badge(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow field order.
     */
    public Badge(Long id, Long evt_id, String type, String codetype) {
        this.id = id;
        this.evt_id = evt_id;
        this.type = type;
        this.codetype = codetype;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEvt_id() {
        return evt_id;
    }

    public void setEvt_id(Long evt_id) {
        this.evt_id = evt_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCodetype() {
        return codetype;
    }

    public void setCodetype(String codetype) {
        this.codetype = codetype;
    }

}

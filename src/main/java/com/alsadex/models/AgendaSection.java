/*
 * Minimal record tying an agenda section id to the Long id of its event; it has no relations and
 * ignores unknown JSON properties.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AgendaSection {

    protected Long id;
    protected Long idEvent;

    public AgendaSection() {
    }

    public AgendaSection(Long id) {
        this.id = id;
    }

    /**
     * Both values are boxed Longs, so either may be null.
     */
    public AgendaSection(Long id, Long idEvent) {
        this.id = id;
        this.idEvent = idEvent;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdEvent() {
        return idEvent;
    }

    public void setIdEvent(Long idEvent) {
        this.idEvent = idEvent;
    }

}

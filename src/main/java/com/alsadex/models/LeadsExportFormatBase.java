/*
 * Keeps a prefix and a separator string for one export format, linked by Long ids to an event and
 * to a leads export. No method here joins the prefix or separator with other text; they are only
 * stored and returned unchanged.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown JSON keys are skipped instead of raising an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LeadsExportFormatBase {

    protected Long id;
    protected Long evt_id;
    /**
     * idLeadsExport is a plain Long; nothing in this class loads the matching record.
     */
    protected Long idLeadsExport;
    protected String prefix;
    protected String separator;

    public LeadsExportFormatBase() {
    }

    public LeadsExportFormatBase(Long id) {
        this.id = id;
    }

    /**
     * Values are stored unchanged, and an empty or null separator is accepted.
     */
    public LeadsExportFormatBase(Long id, Long evt_id, Long idLeadsExport, String prefix, String separator) {
        this.id = id;
        this.evt_id = evt_id;
        this.idLeadsExport = idLeadsExport;
        this.prefix = prefix;
        this.separator = separator;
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

    public Long getIdLeadsExport() {
        return idLeadsExport;
    }

    public void setIdLeadsExport(Long idLeadsExport) {
        this.idLeadsExport = idLeadsExport;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getSeparator() {
        return separator;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }

}

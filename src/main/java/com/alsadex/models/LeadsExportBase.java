/*
 * Stores one export configuration: an id, a module id string, an export format string, and two
 * Boolean switches for whether dates and comments are included. It has no superclass and no DAO
 * session, so it resolves no relations and only stores and returns values.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown JSON keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LeadsExportBase {

    protected Long id;
    protected String idModule;
    protected String exportFormat;
    protected Boolean exportDates;
    protected Boolean exportComments;

    public LeadsExportBase() {
    }

    public LeadsExportBase(Long id) {
        this.id = id;
    }

    /**
     * Copies the five values as given; a null Boolean stays null rather than defaulting to false.
     */
    public LeadsExportBase(Long id, String idModule, String exportFormat, Boolean exportDates, Boolean exportComments) {
        this.id = id;
        this.idModule = idModule;
        this.exportFormat = exportFormat;
        this.exportDates = exportDates;
        this.exportComments = exportComments;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdModule() {
        return idModule;
    }

    public void setIdModule(String idModule) {
        this.idModule = idModule;
    }

    public String getExportFormat() {
        return exportFormat;
    }

    public void setExportFormat(String exportFormat) {
        this.exportFormat = exportFormat;
    }

    public Boolean getExportDates() {
        return exportDates;
    }

    public void setExportDates(Boolean exportDates) {
        this.exportDates = exportDates;
    }

    public Boolean getExportComments() {
        return exportComments;
    }

    public void setExportComments(Boolean exportComments) {
        this.exportComments = exportComments;
    }

}

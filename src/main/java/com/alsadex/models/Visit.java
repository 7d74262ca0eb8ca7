/*
 * Maps the JSON description of a visit onto boxed fields that Jackson fills through the annotated
 * names: the visit's name, its on and off switches, the legal mentions text, and a checkbox with
 * its text. Every flag is a Boolean object, so a key missing from the JSON leaves null rather than
 * false, and callers must test for null before unboxing.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Keys the class does not declare are skipped instead of failing the whole parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Visit {

    @JsonProperty("id")
    protected String id;

    @JsonProperty("name")
    protected String name;

    @JsonProperty("enabled")
    protected Boolean enabled;

    @JsonProperty("reportEnabled")
    protected Boolean reportEnabled;

    @JsonProperty("legalMentionsEnabled")
    protected Boolean legalMentionsEnabled;

    @JsonProperty("legalMentionsText")
    protected String legalMentionsText;

    @JsonProperty("checkboxChecked")
    protected Boolean checkboxChecked;

    @JsonProperty("checkboxText")
    protected String checkboxText;

    /**
     * Named after its JSON key, so the field and the getIsConnected accessor map to the same
     * property.
     */
    @JsonProperty("isConnected")
    protected Boolean isConnected;

    @JsonIgnore
    protected List<String> lnsModulesEnabled;

    public Visit() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Boolean getReportEnabled() {
        return reportEnabled;
    }

    public void setReportEnabled(Boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
    }

    public Boolean getLegalMentionsEnabled() {
        return legalMentionsEnabled;
    }

    public void setLegalMentionsEnabled(Boolean legalMentionsEnabled) {
        this.legalMentionsEnabled = legalMentionsEnabled;
    }

    public String getLegalMentionsText() {
        return legalMentionsText;
    }

    public void setLegalMentionsText(String legalMentionsText) {
        this.legalMentionsText = legalMentionsText;
    }

    public Boolean getCheckboxChecked() {
        return checkboxChecked;
    }

    public void setCheckboxChecked(Boolean checkboxChecked) {
        this.checkboxChecked = checkboxChecked;
    }

    public String getCheckboxText() {
        return checkboxText;
    }

    public void setCheckboxText(String checkboxText) {
        this.checkboxText = checkboxText;
    }

    public Boolean getIsConnected() {
        return isConnected;
    }

    public void setIsConnected(Boolean isConnected) {
        this.isConnected = isConnected;
    }

    public List<String> getLnsModulesEnabled() {
        return lnsModulesEnabled;
    }

    public void setLnsModulesEnabled(List<String> lnsModulesEnabled) {
        this.lnsModulesEnabled = lnsModulesEnabled;
    }
}

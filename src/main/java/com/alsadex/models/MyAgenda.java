/*
 * Plain JSON-bound record holding a driver string and a help string, with unknown JSON keys
 * skipped.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MyAgenda {

    /**
     * Kept out of JSON in both directions, so only local code ever sets it.
     */
    @JsonIgnore
    protected Long id;

    protected String driver;

    protected String help;

    public MyAgenda() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getHelp() {
        return help;
    }

    public void setHelp(String help) {
        this.help = help;
    }
}

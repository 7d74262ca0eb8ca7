/*
 * Holds one section row: key, owning structure id, prio, column count and name.
 * getAbbreviationName derives upper-case initials from the name.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LnsSection {

    /**
     * Long key, matched by LnsFieldDescriptionBase.idSection.
     */
    protected Long id;
    protected String idStructure;
    protected Integer prio;
    protected Integer columns;
    protected String name;

    public LnsSection() {
    }

    public LnsSection(Long id) {
        this.id = id;
    }

    public LnsSection(Long id, String idStructure, Integer prio, Integer columns, String name) {
        this.id = id;
        this.idStructure = idStructure;
        this.prio = prio;
        this.columns = columns;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdStructure() {
        return idStructure;
    }

    public void setIdStructure(String idStructure) {
        this.idStructure = idStructure;
    }

    public Integer getPrio() {
        return prio;
    }

    public void setPrio(Integer prio) {
        this.prio = prio;
    }

    public Integer getColumns() {
        return columns;
    }

    public void setColumns(Integer columns) {
        this.columns = columns;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    /** Initials of the words of the section name, upper-cased ("Contact details" gives "CD"). */
    public String getAbbreviationName() {
        // A missing name gives null, not an empty abbreviation.
        if (name == null) {
            return null;
        }
        StringBuilder abbreviation = new StringBuilder();
        // Trimming first keeps leading spaces from producing an empty first piece. \\s+ treats a
        // run of whitespace as one gap, so " contact  details " gives "CD".
        for (String word : name.trim().split("\\s+")) {
            // Skips the empty piece that split returns when the trimmed name has no characters. A
            // blank name therefore gives an empty result, not an exception.
            if (!word.isEmpty()) {
                abbreviation.append(Character.toUpperCase(word.charAt(0)));
            }
        }
        return abbreviation.toString();
    }

}

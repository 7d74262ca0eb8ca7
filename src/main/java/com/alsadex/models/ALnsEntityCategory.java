/*
 * Holds one pairing of an entity key with a category key, both strings, under its own Long id; it
 * carries no DAO session and resolves neither side.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown JSON properties are dropped during binding instead of raising an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ALnsEntityCategory {

    protected Long id;
    protected String idEntity;
    protected String idCategory;

    public ALnsEntityCategory() {
    }

    public ALnsEntityCategory(Long id) {
        this.id = id;
    }

    public ALnsEntityCategory(Long id, String idEntity, String idCategory) {
        this.id = id;
        this.idEntity = idEntity;
        this.idCategory = idCategory;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdEntity() {
        return idEntity;
    }

    public void setIdEntity(String idEntity) {
        this.idEntity = idEntity;
    }

    public String getIdCategory() {
        return idCategory;
    }

    public void setIdCategory(String idCategory) {
        this.idCategory = idCategory;
    }

}

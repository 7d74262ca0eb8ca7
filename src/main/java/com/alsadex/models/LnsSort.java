/*
 * Plain holder describing one sort option of a module: the field description it sorts on, a name
 * and type, whether it is the default, and whether the order is ascending. It carries no session
 * or relation, so its ids are bare strings that nothing in this class resolves.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LnsSort {

    protected String id;
    protected String idModule;
    /**
     * String id of a field description, the same type as the key of LnsFieldDescriptionBase. It is
     * kept as a plain value, not a loaded relation.
     */
    protected String fieldDescriptionId;
    protected String name;
    protected String type;
    /**
     * Boxed, so it is null when unset. Handle null explicitly before using it as a condition, or
     * unboxing throws.
     */
    protected Boolean defaultSort;
    protected Boolean orderAsc;

    public LnsSort() {
    }

    public LnsSort(String id) {
        this.id = id;
    }

    public LnsSort(String id, String idModule, String fieldDescriptionId, String name, String type, Boolean defaultSort, Boolean orderAsc) {
        this.id = id;
        this.idModule = idModule;
        this.fieldDescriptionId = fieldDescriptionId;
        this.name = name;
        this.type = type;
        this.defaultSort = defaultSort;
        this.orderAsc = orderAsc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdModule() {
        return idModule;
    }

    public void setIdModule(String idModule) {
        this.idModule = idModule;
    }

    public String getFieldDescriptionId() {
        return fieldDescriptionId;
    }

    public void setFieldDescriptionId(String fieldDescriptionId) {
        this.fieldDescriptionId = fieldDescriptionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getDefaultSort() {
        return defaultSort;
    }

    public void setDefaultSort(Boolean defaultSort) {
        this.defaultSort = defaultSort;
    }

    public Boolean getOrderAsc() {
        return orderAsc;
    }

    public void setOrderAsc(Boolean orderAsc) {
        this.orderAsc = orderAsc;
    }

}

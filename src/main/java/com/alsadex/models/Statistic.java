/*
 * Holds an id, a code, a Long date and a data string, with the same fields, constructors and
 * accessors as Stat. Values are stored exactly as given, nulls included. The constructor takes
 * them in the order id, code, date, data, and no field depends on another.
 */
package com.alsadex.models;

public class Statistic {

    protected Long id;

    protected String code;

    protected Long date;

    protected String data;

    public Statistic() {
    }

    public Statistic(Long id, String code, Long date, String data) {
        this.id = id;
        this.code = code;
        this.date = date;
        this.data = data;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

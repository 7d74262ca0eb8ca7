/*
 * Plain record for one account: a Long id plus code, driver, login, password and badge strings,
 * with no relation lookups and unknown JSON properties ignored on binding.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Account {

    protected Long id;
    protected String code;
    protected String driver;
    protected String login;
    protected String password;
    protected String badge;

    /**
     * Jackson needs this no-argument constructor to create the object before setting its
     * properties.
     */
    public Account() {
    }

    public Account(Long id) {
        this.id = id;
    }

    /**
     * Arguments are taken in field order, id first; the one-argument constructor sets only the id
     * and leaves the rest null.
     */
    public Account(Long id, String code, String driver, String login, String password, String badge) {
        this.id = id;
        this.code = code;
        this.driver = driver;
        this.login = login;
        this.password = password;
        this.badge = badge;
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

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

}

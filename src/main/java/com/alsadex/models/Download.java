/*
 * Holds a URL and whether it should be downloaded; Jackson maps it from JSON and skips unknown
 * properties instead of failing.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Download {

    protected String url;
    protected Boolean statusToDownload;

    public Download() {
    }

    /**
     * Marks the URL as to download, while the no-argument constructor that Jackson uses leaves
     * statusToDownload null.
     */
    public Download(String url) {
        this.url = url;
        this.statusToDownload = true;
    }

    public Download(String url, Boolean statusToDownload) {
        this.url = url;
        this.statusToDownload = statusToDownload;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Boolean getStatusToDownload() {
        return statusToDownload;
    }

    public void setStatusToDownload(Boolean statusToDownload) {
        this.statusToDownload = statusToDownload;
    }

}

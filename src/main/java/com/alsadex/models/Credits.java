/*
 * Plain data holder for credits content: a text, an icon, a link and a banner with its colour and
 * link, plus a Long id. It has no behaviour beyond accessors, and unknown JSON keys are skipped
 * when it is read.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Credits {

    /**
     * id is a boxed Long and stays null unless a constructor or setId gives it a value.
     */
    protected Long id;
    protected String text;
    protected String icon;
    protected String link;
    protected String banner;
    /**
     * bannerColor is kept as text; no format check or conversion happens here.
     */
    protected String bannerColor;
    protected String bannerLink;

    /**
     * Jackson builds instances through this constructor and then the setters, so it must stay
     * public with no arguments.
     */
    public Credits() {
    }

    public Credits(Long id) {
        this.id = id;
    }

    /**
     * Arguments are stored strictly by position, and six String parameters sit in a row, so
     * swapping two of them compiles silently and fills the wrong fields.
     */
    public Credits(Long id, String text, String icon, String link, String banner, String bannerColor, String bannerLink) {
        this.id = id;
        this.text = text;
        this.icon = icon;
        this.link = link;
        this.banner = banner;
        this.bannerColor = bannerColor;
        this.bannerLink = bannerLink;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getBannerColor() {
        return bannerColor;
    }

    public void setBannerColor(String bannerColor) {
        this.bannerColor = bannerColor;
    }

    public String getBannerLink() {
        return bannerLink;
    }

    public void setBannerLink(String bannerLink) {
        this.bannerLink = bannerLink;
    }

}

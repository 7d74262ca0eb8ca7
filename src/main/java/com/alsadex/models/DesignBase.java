/*
 * Abstract base holding a design theme: colour strings, a background and a title image, font
 * names, a type number and the evt_id and mod_id it is tied to. Subclasses inherit plain getters
 * and setters. No value is parsed or checked here, so whatever text or number is given is stored
 * as is.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.entities.AbstractPojo;

/**
 * Unknown JSON keys are ignored, so a design record with extra keys still reads.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class DesignBase extends AbstractPojo {

    /**
     * Local Long id; null until a constructor or setId sets it.
     */
    protected Long id;
    /**
     * hbgColor through cselColor are stored as raw strings; callers must convert them before use,
     * since nothing here checks their form.
     */
    protected String hbgColor;
    protected String htxtColor;
    protected String ctxtColor;
    protected String cbgColor;
    protected String cbgImage;
    protected String coddColor;
    protected String cevenColor;
    protected String chColor;
    protected String cselColor;
    /**
     * evt_id and mod_id are plain Long ids; nothing here loads the related objects, so they may
     * hold any value, including null.
     */
    protected Long evt_id;
    protected Long mod_id;
    /**
     * type is a boxed Integer; unboxing it while null throws NullPointerException.
     */
    protected Integer type;
    protected String titleColor;
    protected String titleImage;
    /**
     * fontFamily through sectionFont are names kept as text, with no lookup of the font.
     */
    protected String fontFamily;
    protected String fontStyle;
    protected String defaultFont;
    protected String menuFont;
    protected String headerFont;
    protected String sectionFont;

    /**
     * Leaves every field null; it is the form Jackson uses before calling the setters.
     */
    public DesignBase() {
    }

    /**
     * Sets only the id; every style field stays null.
     */
    public DesignBase(Long id) {
        this.id = id;
    }

    /**
     * Values are assigned strictly by position and most parameters are Strings, so a swapped pair
     * compiles and silently stores colours or fonts in the wrong fields; keep parameter order
     * aligned with field order when adding a field.
     */
    public DesignBase(Long id, String hbgColor, String htxtColor, String ctxtColor, String cbgColor, String cbgImage, String coddColor, String cevenColor, String chColor, String cselColor, Long evt_id, Long mod_id, Integer type, String titleColor, String titleImage, String fontFamily, String fontStyle, String defaultFont, String menuFont, String headerFont, String sectionFont) {
        this.id = id;
        this.hbgColor = hbgColor;
        this.htxtColor = htxtColor;
        this.ctxtColor = ctxtColor;
        this.cbgColor = cbgColor;
        this.cbgImage = cbgImage;
        this.coddColor = coddColor;
        this.cevenColor = cevenColor;
        this.chColor = chColor;
        this.cselColor = cselColor;
        this.evt_id = evt_id;
        this.mod_id = mod_id;
        this.type = type;
        this.titleColor = titleColor;
        this.titleImage = titleImage;
        this.fontFamily = fontFamily;
        this.fontStyle = fontStyle;
        this.defaultFont = defaultFont;
        this.menuFont = menuFont;
        this.headerFont = headerFont;
        this.sectionFont = sectionFont;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHbgColor() {
        return hbgColor;
    }

    public void setHbgColor(String hbgColor) {
        this.hbgColor = hbgColor;
    }

    public String getHtxtColor() {
        return htxtColor;
    }

    public void setHtxtColor(String htxtColor) {
        this.htxtColor = htxtColor;
    }

    public String getCtxtColor() {
        return ctxtColor;
    }

    public void setCtxtColor(String ctxtColor) {
        this.ctxtColor = ctxtColor;
    }

    public String getCbgColor() {
        return cbgColor;
    }

    public void setCbgColor(String cbgColor) {
        this.cbgColor = cbgColor;
    }

    public String getCbgImage() {
        return cbgImage;
    }

    public void setCbgImage(String cbgImage) {
        this.cbgImage = cbgImage;
    }

    public String getCoddColor() {
        return coddColor;
    }

    public void setCoddColor(String coddColor) {
        this.coddColor = coddColor;
    }

    public String getCevenColor() {
        return cevenColor;
    }

    public void setCevenColor(String cevenColor) {
        this.cevenColor = cevenColor;
    }

    public String getChColor() {
        return chColor;
    }

    public void setChColor(String chColor) {
        this.chColor = chColor;
    }

    public String getCselColor() {
        return cselColor;
    }

    public void setCselColor(String cselColor) {
        this.cselColor = cselColor;
    }

    /**
     * The accessor names keep the underscore, so bean-based tools such as Jackson see the property
     * as evt_id.
     */
    public Long getEvt_id() {
        return evt_id;
    }

    public void setEvt_id(Long evt_id) {
        this.evt_id = evt_id;
    }

    public Long getMod_id() {
        return mod_id;
    }

    public void setMod_id(Long mod_id) {
        this.mod_id = mod_id;
    }

    /**
     * Returns the boxed value, so a missing type reads as null rather than zero.
     */
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public String getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(String fontStyle) {
        this.fontStyle = fontStyle;
    }

    public String getDefaultFont() {
        return defaultFont;
    }

    public void setDefaultFont(String defaultFont) {
        this.defaultFont = defaultFont;
    }

    public String getMenuFont() {
        return menuFont;
    }

    public void setMenuFont(String menuFont) {
        this.menuFont = menuFont;
    }

    public String getHeaderFont() {
        return headerFont;
    }

    public void setHeaderFont(String headerFont) {
        this.headerFont = headerFont;
    }

    public String getSectionFont() {
        return sectionFont;
    }

    public void setSectionFont(String sectionFont) {
        this.sectionFont = sectionFont;
    }

}

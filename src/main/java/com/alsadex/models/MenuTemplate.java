/*
 * Menu appearance settings read from JSON: template type, colors, background image, line count,
 * and ranges for blur and opacity. The boxed fields stay null when the JSON omits them. The
 * OrDefault getters turn those nulls into fixed fallback floats.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are ignored rather than failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MenuTemplate {

    /**
     * Never read from or written to JSON, so only setId sets it.
     */
    @JsonIgnore
    protected Long id;

    @JsonProperty("templateType")
    protected String templateType;

    @JsonProperty("textColor")
    protected String textColor;

    @JsonProperty("bgColor")
    protected String bgColor;

    @JsonProperty("bgImage")
    protected String bgImage;

    /**
     * Has no OrDefault getter, so callers receive null when the key is absent.
     */
    @JsonProperty("linesCount")
    protected Integer linesCount;

    @JsonProperty("blurMin")
    protected Float blurMin;

    @JsonProperty("blurMax")
    protected Float blurMax;

    @JsonProperty("opacityMin")
    protected Float opacityMin;

    @JsonProperty("opacityMax")
    protected Float opacityMax;

    public MenuTemplate() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getBgImage() {
        return bgImage;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public Integer getLinesCount() {
        return linesCount;
    }

    public void setLinesCount(Integer linesCount) {
        this.linesCount = linesCount;
    }

    public Float getBlurMin() {
        return blurMin;
    }

    public void setBlurMin(Float blurMin) {
        this.blurMin = blurMin;
    }

    public Float getBlurMax() {
        return blurMax;
    }

    public void setBlurMax(Float blurMax) {
        this.blurMax = blurMax;
    }

    public Float getOpacityMin() {
        return opacityMin;
    }

    public void setOpacityMin(Float opacityMin) {
        this.opacityMin = opacityMin;
    }

    public Float getOpacityMax() {
        return opacityMax;
    }

    public void setOpacityMax(Float opacityMax) {
        this.opacityMax = opacityMax;
    }

    /**
     * Returns the stored value, or 0 when blurMin is null. With both blur values absent, the range
     * is 0 to 1.
     */
    public float getBlurMinOrDefault() {
        return blurMin != null ? blurMin : 0f;
    }

    public float getBlurMaxOrDefault() {
        return blurMax != null ? blurMax : 1f;
    }

    /**
     * With neither opacity value present, the range is 0.2 to 0.35. Each getter falls back on its
     * own, so a supplied opacityMin of 0.5 with no opacityMax yields 0.5 and 0.35.
     */
    public float getOpacityMinOrDefault() {
        return opacityMin != null ? opacityMin : 0.2f;
    }

    public float getOpacityMaxOrDefault() {
        return opacityMax != null ? opacityMax : 0.35f;
    }
}

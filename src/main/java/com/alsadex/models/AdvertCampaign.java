/*
 * String-keyed campaign record holding a name, a target type, a target and a src value; Advert
 * stores this id in campaignId and loads the record by it.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AdvertCampaign {

    protected String id;
    protected String name;
    /**
     * The JSON key is all lowercase "targettype" and is mapped here onto the camel-case field.
     */
    @JsonProperty("targettype")
    protected String targetType;
    protected String target;
    protected String src;

    public AdvertCampaign() {
    }

    public AdvertCampaign(String id) {
        this.id = id;
    }

    /**
     * Argument order follows the fields, with targetType third.
     */
    public AdvertCampaign(String id, String name, String targetType, String target, String src) {
        this.id = id;
        this.name = name;
        this.targetType = targetType;
        this.target = target;
        this.src = src;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

}

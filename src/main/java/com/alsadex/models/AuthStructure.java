/*
 * Record holding a title and moderation texts for a structure keyed by a string _id, and linking
 * it to a registration through a Long id.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthStructure {

    /**
     * Keyed by a String, unlike the Long ids of the sibling auth records; the accessors keep the
     * underscore as get_id and set_id.
     */
    protected String _id;
    protected Long registrationId;
    protected String title;
    protected String moderationDesc;
    protected String moderationButton;

    public AuthStructure() {
    }

    public AuthStructure(String _id) {
        this._id = _id;
    }

    /**
     * Argument order follows the fields, _id first; values that are not set stay null.
     */
    public AuthStructure(String _id, Long registrationId, String title, String moderationDesc, String moderationButton) {
        this._id = _id;
        this.registrationId = registrationId;
        this.title = title;
        this.moderationDesc = moderationDesc;
        this.moderationButton = moderationButton;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public Long getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(Long registrationId) {
        this.registrationId = registrationId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getModerationDesc() {
        return moderationDesc;
    }

    public void setModerationDesc(String moderationDesc) {
        this.moderationDesc = moderationDesc;
    }

    public String getModerationButton() {
        return moderationButton;
    }

    public void setModerationButton(String moderationButton) {
        this.moderationButton = moderationButton;
    }

}

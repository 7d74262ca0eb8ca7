/*
 * Carries one lead through the leads sync as a Jackson-mapped object whose public fields are
 * written under their annotated names. The lists and the content start non-null, so callers can
 * fill comments and qualifiers by position without creating them first.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * One lead exchanged with the leads sync: the badge, the comments and qualifier ids by position,
 * and the scanned contact. The boolean constructor makes a bare delete marker.
 */
public class SyncLeads {

    @JsonProperty("badge_id")
    public String badgeId;

    @JsonProperty("comments")
    public List<String> comments = new ArrayList<>();

    @JsonProperty("content")
    public SyncLeadsContent syncLeadsContent = new SyncLeadsContent();

    @JsonProperty("qualifiers")
    public List<String> qualifiers = new ArrayList<>();

    /**
     * Code can set it here only through the primitive setter, but Jackson still writes the public
     * field, as null when it was never set.
     */
    @JsonProperty("lastUpdate")
    public Long lastUpdate;

    /**
     * Starts false, so a lead built with the no-argument constructor is sent as a normal update.
     */
    @JsonProperty("delete")
    public Boolean delete = false;

    public SyncLeads() {
    }

    public SyncLeads(boolean delete) {
        this.delete = delete;
    }

    public String getBadgeId() {
        return badgeId;
    }

    public void setBadgeId(String badgeId) {
        this.badgeId = badgeId;
    }

    public List<String> getComments() {
        return comments;
    }

    public void setComments(List<String> comments) {
        this.comments = comments;
    }

    /** Puts the comment at its position, growing the list with empty comments up to it. */
    public void setComment(String comment, int index) {
        // Pads with empty strings until the index exists. On an empty list, index 2 adds three
        // entries and then replaces the third, giving ["", "", comment]. A negative index skips
        // the loop and makes set throw.
        while (comments.size() <= index) {
            comments.add("");
        }
        comments.set(index, comment);
    }

    public SyncLeadsContent getSyncLeadsContent() {
        return syncLeadsContent;
    }

    public List<String> getQualifiers() {
        return qualifiers;
    }

    public void setQualifiers(List<String> qualifiers) {
        this.qualifiers = qualifiers;
    }

    /** Puts the qualifier id at its position, growing the list with empty ids up to it. */
    public void setQualifier(String qualifier, int index) {
        // Same padding as setComment. Index 1 on a one-element list adds one "" and then
        // overwrites it with the id.
        while (qualifiers.size() <= index) {
            qualifiers.add("");
        }
        qualifiers.set(index, qualifier);
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public Boolean getDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}

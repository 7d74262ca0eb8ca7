/*
 * Both lists start empty, so a body with nothing added is still written as two empty arrays rather
 * than nulls. Each add appends at the end and keeps the order in which leads and qualifiers were
 * added.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the leads sync: {"leads":[...],"qualifiers":[...]}, the same shape the server answers
 * with.
 */
public class SyncLeadsList {

    @JsonProperty("leads")
    public List<SyncLeads> syncLeadsList = new ArrayList<>();

    @JsonProperty("qualifiers")
    public List<SyncLeadsQualifiers> syncLeadsQualifiersList = new ArrayList<>();

    /**
     * Returns the live list, so changes made through it change the body.
     */
    public List<SyncLeads> getSyncLeadsList() {
        return syncLeadsList;
    }

    public void addSyncLeads(SyncLeads syncLeads) {
        syncLeadsList.add(syncLeads);
    }

    public List<SyncLeadsQualifiers> getSyncLeadsQualifiersList() {
        return syncLeadsQualifiersList;
    }

    public void addSyncLeadsQualifiers(SyncLeadsQualifiers syncLeadsQualifiers) {
        syncLeadsQualifiersList.add(syncLeadsQualifiers);
    }
}

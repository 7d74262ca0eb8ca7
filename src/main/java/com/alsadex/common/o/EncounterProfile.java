/*
 * Copies nine contact fields of an encounter into the profile once, at construction, through the
 * UserProfile setters; function goes to jobFunction and mail to email. A null encounter fails with
 * a NullPointerException on the first getter.
 */
package com.alsadex.common.o;

import com.alsadex.models.Encounter;

/**
 * A profile filled from a scanned or loaded encounter.
 */
public class EncounterProfile extends UserProfile {

    public EncounterProfile(Encounter encounter) {
        setFirstName(encounter.getFirstname());
        setLastName(encounter.getLastname());
        setCompany(encounter.getCompany());
        setJobFunction(encounter.getFunction());
        setBadge(encounter.getBadge());
        setSite(encounter.getSite());
        setPhone(encounter.getPhone());
        setEmail(encounter.getMail());
        setAddress(encounter.getAddress());
    }
}

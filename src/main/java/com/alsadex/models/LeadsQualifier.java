/*
 * Reads the single qualifier settings row of the current event from that event's greenDAO session,
 * with static helpers that return its default and create flags.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.query.QueryBuilder;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadsQualifier extends LeadsQualifierBase {

    public LeadsQualifier() { super(); }

    public LeadsQualifier(Long id) {
        super(id);
    }

    public LeadsQualifier(Long id, String idModule, String name, Boolean hasDefault, Boolean hasCreate, Boolean hasCustom) {
        super(id, idModule, name, hasDefault, hasCreate, hasCustom);
    }

    /**
     * Builds a new query on each call. greenDAO's unique() gives null when no row exists and
     * throws when several rows match.
     */
    public static LeadsQualifier getLeadsQualifier() {
        Application application = Application.getInstance();
        DaoSession daoSession = application.getSession(application.getCurrentEventId());
        QueryBuilder<LeadsQualifier> queryBuilder = daoSession.getLeadsQualifierDao().queryBuilder();
        return queryBuilder.build().unique();
    }

    /**
     * Unboxes the Boolean, so a missing row or a null flag ends in NullPointerException.
     */
    public static boolean getLeadsQualifierHasDefault() {
        return getLeadsQualifier().getHasDefault();
    }

    public static boolean getLeadsQualifierHasCreate() {
        return getLeadsQualifier().getHasCreate();
    }

}

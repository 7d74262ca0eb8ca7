/*
 * Reads the lead settings of the current event from that event's greenDAO session, with static
 * shortcuts for the mode, contact sharing, online flag and comment count. Each shortcut runs a new
 * query through getLeadsSettings, so two calls can see different rows if the current event changes
 * between them.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadsSettings extends LeadsSettingsBase {

    /**
     * Known values of the mode field; checks against it must use these exact spellings.
     */
    public static final String MODE_FREE = "free";
    public static final String MODE_LICENSE = "licence";
    public static final String MODE_PROFILE = "profil";

    public LeadsSettings() { super(); }

    public LeadsSettings(Long id) {
        super(id);
    }

    public LeadsSettings(Long id, String mode, Boolean hasShareContact, Boolean isOnline, Integer comments, String clientName, Long idLeadsQualifier, Long idLeadsRatingCategory, Long idLeadsSharingCriterion, Long idLeadsFields) {
        super(id, mode, hasShareContact, isOnline, comments, clientName, idLeadsQualifier, idLeadsRatingCategory, idLeadsSharingCriterion, idLeadsFields);
    }

    /**
     * Loads all settings rows of the event and returns the last one in list order. With no rows,
     * size() - 1 is -1 and get throws IndexOutOfBoundsException.
     */
    public static LeadsSettings getLeadsSettings() {
        Application application = Application.getInstance();
        DaoSession daoSession = application.getSession(application.getCurrentEventId());
        QueryBuilder<LeadsSettings> queryBuilder = daoSession.getLeadsSettingsDao().queryBuilder();
        List<LeadsSettings> leadsSettingsList = queryBuilder.build().list();
        return leadsSettingsList.get(leadsSettingsList.size() - 1);
    }

    public static String getLeadsMode() {
        return getLeadsSettings().getMode();
    }

    public static Boolean getLeadsHasShareContact() {
        return getLeadsSettings().getHasShareContact();
    }

    public static Boolean getLeadsIsOnline() {
        return getLeadsSettings().getIsOnline();
    }

    /**
     * Unboxes the Integer, so a null comments value throws NullPointerException.
     */
    public static int getLeadsCommentsNumber() {
        return getLeadsSettings().getComments();
    }

}

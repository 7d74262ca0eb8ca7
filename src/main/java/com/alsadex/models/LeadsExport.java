/*
 * Reads the current event's export settings from its database session, treating the last stored
 * row as the active one. The two static getters return that row's dates and comments flags, which
 * the CSV export consults for its header and every row.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.Application;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadsExport extends LeadsExportBase {

    public LeadsExport() { super(); }

    public LeadsExport(Long id) {
        super(id);
    }

    public LeadsExport(Long id, String idModule, String exportFormat, Boolean exportDates, Boolean exportComments) {
        super(id, idModule, exportFormat, exportDates, exportComments);
    }

    public static LeadsExport getLeadsExport() {
        List<LeadsExport> leadsExport = Application.getInstance()
                .getSession(Application.getInstance().getCurrentEventId())
                .getLeadsExportDao().queryBuilder().build().list();
        // An empty table makes get(-1) throw IndexOutOfBoundsException.
        return leadsExport.get(leadsExport.size() - 1);
    }

    public static boolean getLeadsExportComments() {
        return getLeadsExport().getExportComments();
    }

    public static boolean getLeadsExportDates() {
        return getLeadsExport().getExportDates();
    }
}

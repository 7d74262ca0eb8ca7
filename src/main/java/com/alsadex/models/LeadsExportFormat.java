/*
 * Chooses the export format for the current event by language. The language comes from the shared
 * cache, keyed by the event id as a string. The lookup tries a format whose prefix equals that
 * language, then one with prefix "en", then the first stored format, and the two getters return
 * the chosen format's prefix and separator.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.Application;
import com.alsadex.dao.LeadsExportFormatDao;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadsExportFormat extends LeadsExportFormatBase {

    public LeadsExportFormat() { }

    public LeadsExportFormat(Long id) {
        super(id);
    }

    public LeadsExportFormat(Long id, Long evt_id, Long idLeadsExport, String prefix, String separator) {
        super(id, evt_id, idLeadsExport, prefix, separator);
    }

    private static LeadsExportFormatDao getLeadsExportFormatDao() {
        return Application.getInstance().getCurrentSession().getLeadsExportFormatDao();
    }

    public static List<LeadsExportFormat> getLeadsExportFormatList() {
        return getLeadsExportFormatDao().queryBuilder().build().list();
    }

    private static String getLang() {
        return Application.sharedCache.get(String.valueOf(Application.getInstance().getCurrentEventId()));
    }

    public static LeadsExportFormat getLeadsExportFormat() {
        String lang = getLang();
        // A null language skips this query; unique expects at most one format per prefix.
        LeadsExportFormat format = lang == null ? null : getLeadsExportFormatDao()
                .queryBuilder()
                .where(LeadsExportFormatDao.Properties.Prefix.eq(lang))
                .build()
                .unique();

        if ( format == null ) { // si la langue n'existe pas
            format = getLeadsExportFormatDao()
                    .queryBuilder()
                    .where(LeadsExportFormatDao.Properties.Prefix.eq("en"))
                    .build()
                    .unique();
        }

        if ( format == null ) { // si la langue "en" n'existe pas
            // With neither match and no stored formats, get(0) throws IndexOutOfBoundsException.
            format = getLeadsExportFormatList().get(0);
        }

        return format;
    }

    public static String getLeadsExportPrefix() {
        return getLeadsExportFormat().getPrefix();
    }

    public static String getLeadsExportSeparator() {
        return getLeadsExportFormat().getSeparator();
    }
}

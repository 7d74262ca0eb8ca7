/*
 * Reads a leads module's lead-capture configuration and stores its encounters and qualifiers. The
 * module row is loaded by the static key through the session of eventId, while settings, QR codes,
 * encounters and qualifiers use the session of the current event. Saving an encounter or
 * qualifiers first queues it with LeadsSyncTask for the current event and then updates the local
 * row. deleteQualifiers queues a replacement before removing the row, whereas deleteEncounter only
 * removes the local row.
 */
package com.alsadex.lns.data;

import com.alsadex.Application;
import com.alsadex.common.notedownload.LeadsSyncTask;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsEncounterDao;
import com.alsadex.dao.LeadsQRCodeDao;
import com.alsadex.dao.LeadsQualifierQualifiersDao;
import com.alsadex.dao.LeadsSettingsDao;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsModule;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.models.LeadsQualifierQualifiers;
import com.alsadex.models.LeadsSettings;
import com.alsadex.models.LeadsSettingsExport;
import com.alsadex.models.LeadsSettingsLeads;
import com.alsadex.models.LeadsSettingsQualifier;
import com.alsadex.models.LeadsSettingsScan;

public class LeadsModuleProvider extends ModuleBase {

    private static LeadsModuleProvider instance;
    /**
     * Static, so the latest two-argument construction sets the module id seen by every instance,
     * including the one from getInstance.
     */
    private static String key;
    /**
     * Set only by the two-argument constructor, so the instance from getInstance keeps 0.
     */
    private long eventId;

    /* Singleton */
    public static LeadsModuleProvider getInstance() {
        if (isStale(instance)) {
            synchronized (LeadsModuleProvider.class) {
                if (isStale(instance)) {
                    instance = new LeadsModuleProvider();
                }
            }
        }

        return instance;
    }

    public LeadsModuleProvider() {
        super();
    }

    public LeadsModuleProvider(long evtId, String modId) {
        this.eventId = evtId;
        this.key = modId;
    }

    public static String getModuleName() {
        return "leads";
    }

    @Override
    public String getModuleKey() {
        return getModuleName();
    }

    @Override
    public String getModuleId() {
        return key;
    }

    /**
     * Loads the module by the static key and returns null when no module row has that id.
     */
    public LeadsModule getLeadsModule() {
        return loadLeadsModule(key);
    }

    public LeadsModule loadLeadsModule(String id){
        return Application.getInstance().getSession(eventId).getLeadsModuleDao().load(id);
    }

    public LeadsSettings getLeadsSettings() {
        LeadsSettingsDao settingsDao = getSession().getLeadsSettingsDao();
        settingsDao.loadAll();
        // Returns the last of all settings rows. On an empty table get(-1) throws
        // IndexOutOfBoundsException.
        return settingsDao.loadAll().get(settingsDao.loadAll().size()-1);
    }

    public DaoSession getSession() {
        return Application.getInstance().getSession(Application.getInstance().getCurrentEventId());
    }
    public LeadsSettingsScan getLeadsSettingsScan() {
        // Follows the module's settings link to its scan settings, then reloads that row by id
        // from the current session. A missing module or missing link throws NullPointerException.
        // The three getters below work the same way.
        return getSession().getLeadsSettingsScanDao().load(getLeadsModule().getLeadsSettings().getLeadsSettingsScan().getId());
    }

    public LeadsSettingsLeads getLeadsSettingsLeads() {
        return getSession().getLeadsSettingsLeadsDao().load(getLeadsModule().getLeadsSettings().getLeadsSettingsLeads().getId());
    }

    public LeadsSettingsQualifier getLeadsSettingsQualifier() {
        return getSession().getLeadsSettingsQualifierDao().load(getLeadsModule().getLeadsSettings().getLeadsSettingsQualifier().getId());
    }

    public LeadsSettingsExport getLeadsSettingsExport() {
        return getSession().getLeadsSettingsExportDao().load(getLeadsModule().getLeadsSettings().getLeadsSettingsExport().getId());
    }

    public LeadsQRCode getLeadsQRCode() {

        LeadsQRCodeDao qrCodeDao = getSession().getLeadsQRCodeDao();
        // Returns the last QR code row, and an empty table throws as in getLeadsSettings.
        return qrCodeDao.loadAll().get(qrCodeDao.loadAll().size()-1);
    }

    public LeadsEncounter loadEncounter(String id) {
        return getSession().getLeadsEncounterDao().queryBuilder()
                .where(LeadsEncounterDao.Properties.Id.eq(id))
                .build()
                .unique();
    }

    public void saveEncounter(LeadsEncounter encounter) {
        // Queues the encounter for sync under the current event, then writes it with update, not
        // insert, so the row must already exist.
        LeadsSyncTask.addEncounter(encounter, Application.getInstance().getCurrentEventId());
        getSession().getLeadsEncounterDao().update(encounter);
    }

    public void deleteEncounter(String id) {
        // Loads the row by id first, then passes whatever loadEncounter returned, including null
        // when no row matches, to delete.
        getSession().getLeadsEncounterDao().delete(loadEncounter(id));
    }

    public void saveQualifiers(LeadsQualifierQualifiers qualifiers) {
        LeadsSyncTask.addQualifier(qualifiers, Application.getInstance().getCurrentEventId());
        getSession().getLeadsQualifierQualifiersDao().update(qualifiers);
    }

    /**
     * Writes the stored qualifiers row back unchanged when it exists. Nothing is queued for sync,
     * and an unknown id is ignored.
     */
    public void refreshQualifiers(String qid) {
        LeadsQualifierQualifiersDao qualifiersDao = getSession().getLeadsQualifierQualifiersDao();
        LeadsQualifierQualifiers qualifiers = qualifiersDao.queryBuilder()
                .where(LeadsQualifierQualifiersDao.Properties._id.eq(qid))
                .build()
                .unique();
        if (qualifiers != null) {
            qualifiersDao.update(qualifiers);
        }
    }

    public void deleteQualifiers(LeadsQualifierQualifiers qualifiers) {
        // Queues the qualifiers with replaceQualifier rather than a delete, then removes the local
        // row.
        LeadsSyncTask.replaceQualifier(qualifiers, Application.getInstance().getCurrentEventId());
        getSession().getLeadsQualifierQualifiersDao().delete(qualifiers);
    }
}

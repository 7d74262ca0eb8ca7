/*
 * Reads and writes the external events listed by one events-launcher module. It uses the DAO
 * session of the event id given at construction, not the current event. Every query filters on the
 * module id, so providers with different module ids over the same event see separate lists.
 */
package com.alsadex.lns.data;

import com.alsadex.Application;
import com.alsadex.dao.ExternalEventDao;
import com.alsadex.models.EventsLauncherModule;
import com.alsadex.models.ExternalEvent;

import java.util.List;

public class EventsLauncherModuleProvider extends ModuleBase{

    private long eventId;
    private String moduleId;

    public EventsLauncherModuleProvider(long evtId, String modId){
        this.eventId = evtId;
        this.moduleId = modId;
    }

    public long countExternalEvents(){
        return Application.getInstance().getSession(eventId).getExternalEventDao().queryBuilder()
                .where(ExternalEventDao.Properties.ModuleId.eq(moduleId))
                .count();
    }

    public List<ExternalEvent> listExternalEvents() {
        return Application.getInstance().getSession(eventId).getExternalEventDao().queryBuilder()
                .where(ExternalEventDao.Properties.ModuleId.eq(moduleId))
                .list();
    }

    /**
     * Deletes any row for the same external event id within this module, then inserts or replaces.
     * Saving the same external event twice therefore leaves one row in this module.
     */
    public void saveExternalEvent(ExternalEvent externalEvent) {
        Application.getInstance().getSession(eventId).getExternalEventDao().queryBuilder()
                .where(ExternalEventDao.Properties.EventId.eq(externalEvent.getEventId()),
                        ExternalEventDao.Properties.ModuleId.eq(moduleId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        Application.getInstance().getSession(eventId).getExternalEventDao().insertOrReplace(externalEvent);
    }

    @Override
    public String getModuleKey() {
        return getModuleName();
    }

    public static String getModuleName() {
        return "events-launcher";
    }

    public static String getUniqueModuleName() {
        return "events-launcher-unique";
    }

    @Override
    public String getModuleId() {
        return moduleId;
    }

    public long getEventId() {
        return eventId;
    }

    /**
     * Loads the launcher module row by its primary key, the module id; the result is null when no
     * such row exists.
     */
    public EventsLauncherModule loadLauncherModule(){
        return Application.getInstance().getSession(eventId).getEventsLauncherModuleDao()
                .load(moduleId);
    }
}

/*
 * Opens entities and categories from the event's session. dispatch passes the value's string form
 * to dispatchEntity, which opens the entity if it exists and otherwise treats the same id as a
 * category id. dispatchDefault opens the module named by setData, but it runs only when a caller
 * enables fallback, and it returns false if that module is missing. dispatchByIds chooses between
 * a loaded entity and an id-only details screen, depending on whether this dispatcher's event is
 * the current one.
 */
package com.alsadex.dispatch2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.dao.LnsCategoryDao;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.dao.LnsModuleDao;
import com.alsadex.lns.data.LnsModuleQueries;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsModule;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.details.LnsArgs;
import com.alsadex.modules.lns.list.LnsListFragment;

public class LnsDispatcher extends BaseDispatcher<String> {
    public static final String moduleKey = LnsModuleQueries.typeKey();

    /**
     * Built in the constructor from getData(), so it holds the data value from before any setData
     * call.
     */
    LnsModuleQueries helper = null;

    public LnsDispatcher(Context context, long eventId) {
        super(context, eventId);
        helper = new LnsModuleQueries(eventId, getData());
    }

    /**
     * Unlike most defaults here, this one can fail: if getData names no module, it returns false
     * and launches nothing.
     */
    @Override
    protected boolean dispatchDefault() {
        final LnsModuleDao gameDao = Application.getInstance().getSession(getEventId())
                .getLnsModuleDao();
        final LnsModule data = gameDao.load(getData());
        if (data == null) {
            return false;
        }
        final Intent intent = new Intent(context, GEMainActivity.class);
        intent.setAction("key_dispatch_module");
        intent.putExtra("key_dispatch_module", LnsModuleQueries.typeKey());
        intent.putExtra("key_dispatch_module_id", getData());
        launch(intent);
        return true;
    }

    /**
     * For the current event, the entity is loaded by its id alone. For any other event, both ids
     * go into the arguments without a lookup, and dispatchDetails rejects empty ids.
     */
    public boolean dispatchByIds(final String moduleId, final String entityId) {
        if (getEventId() == Application.getInstance().getCurrentEventId()) {
            return dispatchEntity(entityId);
        } else {
            return dispatchDetails(moduleId, entityId);
        }
    }

    public boolean dispatchEntity(String entityId) {
        LnsEntityDao lnsEntityDao = Application.getInstance().getSession(getEventId()).getLnsEntityDao();
        LnsEntity entity = lnsEntityDao.load(entityId);
        if (entity == null) {
            // An id that matches no entity is retried as a category id with no subcategory; if
            // that also fails, the result is false.
            return dispatchCategory(entityId, null);
        }

        final Intent intent = new Intent(context, GEMainActivity.class);
        intent.setAction("key_dispatch_lns");
        intent.putExtras(LnsArgs.createArguments(entity));
        launch(intent);
        return true;
    }

    protected boolean dispatchDetails(final String moduleId, final String entityId) {
        if (TextUtils.isEmpty(moduleId) || TextUtils.isEmpty(entityId)) {
            return false;
        }

        final Intent intent = new Intent(context, GEMainActivity.class);
        intent.setAction("key_dispatch_lns");
        // The arguments are built from the ids alone, so nothing here checks that the entity
        // exists.
        intent.putExtras(LnsArgs.createArgumentsForId(moduleId, entityId));
        launch(intent);
        return true;
    }

    @Override
    protected boolean dispatchValue(String data) {
        return dispatchEntity(data);
    }

    @Override
    public boolean dispatch(Object value) {
        return (value == null) ? dispatchOrFallback(null) : dispatchOrFallback(value.toString());
    }


    /**
     * Queries the session of this dispatcher's eventId; returns
     * false when no category has this id.
     */
    public boolean dispatchCategory(String id, String subCatId) {

        // Matches on the category id; with no match, c is null and the method returns false.
        LnsCategory c = Application.getInstance().getSession(getEventId())
                .getLnsCategoryDao().queryBuilder().where(LnsCategoryDao.Properties.Id.eq(id))
                .unique();

        if (c != null) {
            String lstSort = c.getDefaultSortId();
            Intent intent = new Intent(context, GEMainActivity.class);
            intent.setAction("key_dispatch_module");
            intent.putExtra("key_dispatch_module", LnsModuleQueries.typeKey());
            intent.putExtra(
                    "key_dispatch_module_id",
                    c.getIdModule());

            // The list arguments carry the category's module id, the requested id, the category
            // itself and its default sort.
            Bundle bundle = LnsListFragment.createArguments(c.getIdModule(), id, c, false, false, lstSort, null);

            intent.putExtra("key_extra_data", bundle);
            launch(intent);

            return true;
        }
        return false;
    }
}

/*
 * Opens a leads module by id. dispatch passes the value's string form to dispatchLeads, which
 * looks the module up in the event's session. If the value is null or names no module, the enabled
 * fallback opens the leads module screen with the id set through setData. Because that fallback
 * always returns true, dispatch returns true for any input.
 */
package com.alsadex.dispatch2;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.dao.LeadsModuleDao;
import com.alsadex.lns.data.LeadsModuleProvider;
import com.alsadex.models.LeadsModule;
import com.alsadex.modules.basic.GEMainActivity;

public class LeadsDispatcher extends BaseDispatcher<String> {

    public static final String moduleKey = LeadsModuleProvider.getModuleName();

    public LeadsDispatcher(Context context, long eventId) {
        super(context, eventId);
        setFallbackEnabled(true);
    }

    @Override
    protected boolean dispatchDefault() {
        final Intent intent = new Intent(context, GEMainActivity.class);
        intent.setAction("key_dispatch_module");
        intent.putExtra("key_dispatch_module", LeadsModuleProvider.getModuleName());
        intent.putExtra("key_dispatch_module_id", getData());
        launch(intent);
        return true;
    }

    /**
     * Returns false when no module has this id, which hands control to the fallback.
     */
    protected boolean dispatchLeads(String moduleId) {
        LeadsModuleDao leadsModuleDao = Application.getInstance().getSession(getEventId()).getLeadsModuleDao();
        LeadsModule leadsModule = leadsModuleDao.load(moduleId);
        if (leadsModule == null) {
            return false;
        }

        final Intent intent = new Intent(context, GEMainActivity.class);
        intent.setAction("key_dispatch_leads");
        intent.putExtra("key_dispatch_module", LeadsModuleProvider.getModuleName());
        // The id sent is taken from the loaded module, not from the raw input.
        intent.putExtra("bundle_module_id", leadsModule.getId());
        launch(intent);
        return true;
    }


    @Override
    protected boolean dispatchValue(String data) {
        return dispatchLeads(data);
    }


    @Override
    public boolean dispatch(Object value) {
        // Any non-string value is passed on as its toString form.
        String guid = ((value == null) ? null : value.toString());
        return dispatchOrFallback(guid);
    }
}

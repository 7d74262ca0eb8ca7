/*
 * Opens the visit module when the value names a visit stored in the event's session. dispatch
 * passes the value's string form to dispatchVisit. A null value or an unknown visit falls back,
 * since fallback is enabled here, to the visit module screen with the id from setData.
 */
package com.alsadex.dispatch2;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.dao.VisitDao;
import com.alsadex.lns.data.VisitModuleProvider;
import com.alsadex.models.Visit;
import com.alsadex.modules.basic.GEMainActivity;

public class VisitDispatcher extends BaseDispatcher<String> {

    public static final String visitKey = VisitModuleProvider.getModuleKey3();

    public VisitDispatcher(Context context, long eventId) {
        super(context, eventId);
        setFallbackEnabled(true);
    }

    /**
     * Always returns true, so dispatch returns true for any input.
     */
    @Override
    protected boolean dispatchDefault() {
        final Intent intent = new Intent(context, GEMainActivity.class);
        intent.setAction("key_dispatch_module");
        intent.putExtra("key_dispatch_module", VisitModuleProvider.getModuleKey3());
        intent.putExtra("key_dispatch_module_id", getData());
        launch(intent);
        return true;
    }

    /**
     * The visit id is only checked for existence; the intent launched afterwards does not carry
     * it.
     */
    protected boolean dispatchVisit(String moduleId) {
        VisitDao mediaModuleDao = Application.getInstance().getSession(getEventId())
                .getVisitDao();
        Visit mediaModule = mediaModuleDao.load(moduleId);
        if (mediaModule == null) {
            return false;
        }

        final Intent intent = new Intent(context, GEMainActivity.class);
        intent.setAction("key_dispatch_myvisit");
        intent.putExtra("key_dispatch_module", VisitModuleProvider.getModuleKey3());
        launch(intent);
        return true;
    }


    @Override
    protected boolean dispatchValue(String data) {
        return dispatchVisit(data);
    }


    @Override
    public boolean dispatch(Object value) {
        return (value == null) ? dispatchOrFallback(null) : dispatchOrFallback(value.toString());
    }
}

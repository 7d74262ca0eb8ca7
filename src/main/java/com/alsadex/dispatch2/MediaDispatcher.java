/*
 * Opens a media module by id after checking it against the event's session. When the value is null
 * or names no module, the enabled fallback opens the module set through setData. If no id was set,
 * the fallback opens the event's first media module instead.
 */
package com.alsadex.dispatch2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.dao.MediaModuleDao;
import com.alsadex.lns.data.MediaSource;
import com.alsadex.models.MediaModule;
import com.alsadex.modules.basic.GEMainActivity;

import java.util.List;

public class MediaDispatcher extends BaseDispatcher<String> {

    public static final String mediaKey = MediaSource.getTypeName();

    public MediaDispatcher(Context context, long eventId) {
        super(context, eventId);
        setFallbackEnabled(true);
    }

    @Override
    protected boolean dispatchDefault() {
        String moduleId = getData();
        // Without an id, the event's first media module is opened.
        if (TextUtils.isEmpty(moduleId)) {
            List<MediaModule> modules = Application.getInstance().getSession(getEventId()).getMediaModuleDao().loadAll();
            // If the event has no media modules, the fallback fails and dispatch returns false.
            if (modules.isEmpty()) {
                return false;
            }
            // "First" means the first row loadAll returns; no ordering is requested here.
            moduleId = modules.get(0).getId();
        }
        final Intent intent = new Intent(context, GEMainActivity.class);
        intent.setAction("key_dispatch_module");
        intent.putExtra("key_dispatch_module", MediaSource.getTypeName());
        intent.putExtra("key_dispatch_module_id", moduleId);
        launch(intent);
        return true;
    }

    /**
     * Returns false for an unknown id, so dispatchOrFallback moves on to dispatchDefault.
     */
    protected boolean dispatchMedia(String moduleId) {
        MediaModuleDao mediaModuleDao = Application.getInstance().getSession(getEventId()).getMediaModuleDao();
        MediaModule mediaModule = mediaModuleDao.load(moduleId);
        if (mediaModule == null) {
            return false;
        }

        final Intent intent = new Intent(context, GEMainActivity.class);
        // Sends the loaded module's id with a different action from the default's module screen.
        intent.setAction("key_dispatch_media");
        intent.putExtra("key_dispatch_module", MediaSource.getTypeName());
        intent.putExtra("bundle_module_id", mediaModule.getId());
        launch(intent);
        return true;
    }


    @Override
    protected boolean dispatchValue(String data) {
        return dispatchMedia(data);
    }


    @Override
    public boolean dispatch(Object value) {
        return (value == null) ? dispatchOrFallback(null) : dispatchOrFallback(value.toString());
    }
}

/*
 * Dispatcher that opens a web link module in GEMainActivity. dispatch turns a non-null id into a
 * string for dispatchOrFallback in BaseDispatcher. dispatchValue loads the module from the session
 * of this launcher's event and launches it as a web view with its id and name. It returns false
 * when no module is found. dispatchDefault opens the web link module section with the stored data
 * as its id.
 */
package com.alsadex.dispatch2;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.lns.data.WebLinkState;
import com.alsadex.models.WebLinkModule;
import com.alsadex.modules.basic.GEMainActivity;

public class WebLinkLauncher extends BaseDispatcher<String> {

    public static final String moduleName = WebLinkState.getDefaultSlug();

    @Override
    protected boolean dispatchValue(String id) {
        return launchWebLink(id);
    }

    public WebLinkLauncher(Context context, long eventId) {
        // Unlike PhotoboothLauncher, the constructor leaves the fallback setting as BaseDispatcher
        // sets it.
        super(context, eventId);
    }


    @Override
    protected boolean dispatchDefault() {
        Intent intent = new Intent(context, GEMainActivity.class);
        intent.setAction("key_dispatch_module");
        intent.putExtra("key_dispatch_module", WebLinkState.getDefaultSlug());
        intent.putExtra("key_dispatch_module_id", getData());
        launch(intent);
        return true;
    }

    protected boolean launchWebLink(String id) {

        // The session comes from the event id given at construction; an unknown id returns false
        // and nothing is launched.
        final WebLinkModule module = Application.getInstance().getSession(getEventId()).getWebLinkModuleDao().load(id);
        if (module == null) {
            return false;
        }

        Intent intent = new Intent(context, GEMainActivity.class);
        // The web view receives the module's id and name as its title, under the args_ keys,
        // together with the key_dispatch_webview action.
        intent.setAction("key_dispatch_webview");
        intent.putExtra("args_module_id", module.getId());
        intent.putExtra("args_title", module.getName());
        launch(intent);
        return true;

    }


    @Override
    public boolean dispatch(Object uuid) {

        // A null id stays null instead of calling toString; any other object is passed on as its
        // string form.
        if (uuid == null) {
            return dispatchOrFallback((String) null);
        } else {
            return dispatchOrFallback(uuid.toString());
        }

    }
}

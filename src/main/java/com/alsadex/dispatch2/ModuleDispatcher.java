/*
 * Opens the module registered under the LiveSource type name. dispatchValue and dispatchDefault
 * build the same intent without any module id, so every dispatch launches that screen and returns
 * true.
 */
package com.alsadex.dispatch2;

import android.content.Context;
import android.content.Intent;

import com.alsadex.lns.data.LiveSource;
import com.alsadex.modules.basic.GEMainActivity;

public class ModuleDispatcher extends BaseDispatcher<String> {

    public static final String moduleKey = LiveSource.getTypeName();

    public ModuleDispatcher(Context context, long eventId) {
        super(context, eventId);
    }

    @Override
    protected boolean dispatchDefault() {
        final Intent intent = new Intent(context, GEMainActivity.class);
        intent.setAction("key_dispatch_module");
        intent.putExtra("key_dispatch_module", LiveSource.getTypeName());
        launch(intent);
        return true;
    }

    /**
     * No lookup is made, so this never returns false, and the fallback (off by default here) is
     * never reached for non-null values.
     */
    protected boolean dispatchModule(String moduleId) {
        final Intent intent = new Intent(context, GEMainActivity.class);
        intent.setAction("key_dispatch_module");
        intent.putExtra("key_dispatch_module", LiveSource.getTypeName());
        launch(intent);
        return true;
    }


    @Override
    protected boolean dispatchValue(String value) {
        return dispatchModule(value);
    }


    @Override
    public boolean dispatch(Object value) {
        return (value == null) ? dispatchOrFallback(null) : dispatchOrFallback(value.toString());
    }
}

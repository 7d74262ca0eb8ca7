/*
 * Always opens the home screen: fallback is on from construction and dispatch passes null, so
 * dispatchOrFallback goes straight to dispatchDefault and returns true.
 */
package com.alsadex.dispatch2;

import android.content.Context;
import android.content.Intent;

import com.alsadex.modules.basic.GEMainActivity;

public class HomeDispatcher extends BaseDispatcher<String> {


    public HomeDispatcher(Context context, long eventId) {
        super(context, eventId);
        setFallbackEnabled(true);
    }

    @Override
    protected boolean dispatchDefault() {
        final Intent intent = new Intent(context, GEMainActivity.class);
        intent.setAction("key_dispatch_home");
        launch(intent);
        return true;
    }

    /**
     * Never matches; if a non-null value reaches it, the enabled fallback opens home.
     */
    protected boolean dispatchByName(String data) {
        return false;
    }

    @Override
    protected boolean dispatchValue(String data) {
        return dispatchByName(data);
    }

    @Override
    public boolean dispatch(Object value) {
        return dispatchOrFallback(null);
    }
}

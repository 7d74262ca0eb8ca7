/*
 * Shared base for the typed dispatchers. A subclass supplies dispatchValue for a concrete value
 * and dispatchDefault for its fallback screen, and routes its dispatch through dispatchOrFallback.
 * Callers configure a dispatcher after construction with the chained setters. launch copies those
 * flags and the event id into every intent it starts, so setters must be called before
 * dispatching.
 */
package com.alsadex.dispatch2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.models.LnsCategory;

public abstract class BaseDispatcher<A> implements Dispatcher<A> {

    protected Context context;
    protected boolean nfc;
    protected boolean qrCode;
    private long eventId;
    protected String actionName;
    /**
     * Defaults to an empty string rather than null, so getData returns null only after
     * setData(null).
     */
    private String data = "";
    private boolean fallbackEnabled;
    private boolean clearStack;
    private boolean newTask;

    public BaseDispatcher(Context context, long eventId) {
        this.context = context;
        nfc = false;
        qrCode = false;
        fallbackEnabled = false;
        this.eventId = eventId;
        // Stack clearing starts on; fallback, nfc, qrCode and newTask start off.
        clearStack = true;
        newTask = false;
    }

    protected abstract boolean dispatchValue(final A value);

    protected abstract boolean dispatchDefault();

    /**
     * A null value never reaches dispatchValue; it goes to dispatchDefault only when fallback is
     * enabled. A non-null value that dispatchValue rejects also falls back when enabled, so with
     * fallback on, a rejected value's result is whatever dispatchDefault returns.
     */
    public final boolean dispatchOrFallback(final A value) {
        // default dispatcher handles null input
        if (value == null) {
            if (!isFallbackEnabled()) {
                return false;
            }
            return dispatchDefault();
        }

        boolean result = dispatchValue(value);
        // the category lookup only applies to string identifiers
        if (value instanceof String) {
            LnsCategory cat = Application.getInstance().getCurrentSession().getLnsCategoryDao().load(
                    (String) value);
            if (cat != null) {
            }
        }
        if (!result && isFallbackEnabled()) {
            return dispatchDefault();
        }
        return result;
    }

    /**
     * Every intent gets the same five extras from this dispatcher's state; actionName is null
     * unless setActionName was called.
     */
    protected void launch(Intent intent) {
        intent.putExtra("key_clear_stack", clearStack);
        intent.putExtra("key_nfc", nfc);
        intent.putExtra("key_qrcode", qrCode);
        intent.putExtra("key_nfcqrcode_action", actionName);
        intent.putExtra("key_event_id", eventId);
        // check that the context is an activity
        if (!(context instanceof Activity) || newTask) {
            // we need to set the flag, otherwise a new activity
            // cannot be created outside of a activity
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public boolean isFallbackEnabled() {
        return fallbackEnabled;
    }

    /**
     * Returns this so that setters chain, e.g. create(...).setNfc(true).setFallbackEnabled(true).
     */
    public BaseDispatcher<A> setFallbackEnabled(boolean enable) {
        this.fallbackEnabled = enable;
        return this;
    }

    public BaseDispatcher<A> setNfc(boolean nfc) {
        this.nfc = nfc;
        return this;
    }

    public BaseDispatcher<A> setQrCode(boolean qrcode) {
        this.qrCode = qrcode;
        return this;
    }

    public BaseDispatcher<A> setActionName(String actionName) {
        this.actionName = actionName;
        return this;
    }

    public BaseDispatcher<A> setData(String data) {
        this.data = data;
        return this;
    }

    public BaseDispatcher<A> setClearStack(boolean clearStack) {
        this.clearStack = clearStack;
        return this;
    }

    public BaseDispatcher<A> setNewTask(boolean newTask) {
        this.newTask = newTask;
        return this;
    }

    public String getData() {
        return data;
    }

    public long getEventId() {
        return eventId;
    }
}

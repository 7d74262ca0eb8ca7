/*
 * Builds a new dispatcher for a context and event id, one per registry type.
 */
package com.alsadex.dispatch2;

import android.content.Context;

interface DispatcherFactory {
    public BaseDispatcher create(Context context, long eventId);
}

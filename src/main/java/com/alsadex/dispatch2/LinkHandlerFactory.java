/*
 * Builds a new LinkHandler for a context, one per link type.
 */
package com.alsadex.dispatch2;

import android.content.Context;

interface LinkHandlerFactory {
    public LinkHandler create(Context context);
}

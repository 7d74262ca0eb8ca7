/*
 * Object exposed to page scripts as "androidProxyObject"; it holds the fragment and context and
 * declares no methods.
 */
package com.alsadex.modules.attendeedirectory;

import android.content.Context;

public class MessagesJsBridge {
    final AttendeeDirectoryMessagesFragment fragment;
    Context context;

    MessagesJsBridge(AttendeeDirectoryMessagesFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }
}

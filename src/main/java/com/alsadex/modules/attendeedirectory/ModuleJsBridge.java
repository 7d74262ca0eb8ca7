/*
 * Held by page scripts as "androidProxyObject"; it keeps the fragment and context and declares no
 * methods.
 */
package com.alsadex.modules.attendeedirectory;

import android.content.Context;

public class ModuleJsBridge {
    final AttendeeDirectoryModuleFragment fragment;
    Context context;

    ModuleJsBridge(AttendeeDirectoryModuleFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }
}

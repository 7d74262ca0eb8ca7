/*
 * Object exposed to agenda page scripts as androidProxyObject; it holds only the owning fragment
 * and a context, and declares no methods.
 */
package com.alsadex.modules.myagendav4;

import android.content.Context;

public class MyAgendaJsInterface {
    final MyAgendaV4ModuleFragment fragment;
    Context context;

    /** Instantiate the interface and set the context */
    MyAgendaJsInterface(MyAgendaV4ModuleFragment fragment,Context c) {
        this.fragment=fragment;
        context = c;
    }





}

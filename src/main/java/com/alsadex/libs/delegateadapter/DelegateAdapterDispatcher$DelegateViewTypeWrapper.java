/*
 * Pairs one delegate instance with the ViewType whose layout it fills; the dispatcher stores it
 * under each of the delegate's type strings.
 */
package com.alsadex.libs.delegateadapter;

class DelegateAdapterDispatcher$DelegateViewTypeWrapper {
    final DelegateAdapterDispatcher dispatcher;
    ViewType        viewType;
    DelegateAdapter delegateAdapter;

    DelegateAdapterDispatcher$DelegateViewTypeWrapper(DelegateAdapterDispatcher dispatcher, ViewType viewType,
            DelegateAdapter delegateAdapter) {
        this.dispatcher      = dispatcher;
        this.viewType        = viewType;
        this.delegateAdapter = delegateAdapter;
    }
}

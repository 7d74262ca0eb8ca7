/*
 * Keeps its own static bus, which both a() and getDefault() return. The library class's static
 * getDefault is only hidden, not replaced, so that library default is a separate bus. A subscriber
 * registered on one of them never receives events posted on the other.
 */
package com.alsadex.libs.eventbus.de.greenrobot.event;

/**
 * The app's event bus: greenrobot's EventBus 2.4 (subscribers are the onEvent... methods), also reachable under
 * the short names the code calls: a() default bus, a register, b unregister, c post, d postSticky.
 */
public class EventBus extends de.greenrobot.event.EventBus {

    private static final EventBus instance = new EventBus();

    public static EventBus a() {
        return instance;
    }

    public static EventBus getDefault() {
        return instance;
    }

    public void a(Object subscriber) {
        register(subscriber);
    }

    public void b(Object subscriber) {
        unregister(subscriber);
    }

    public void c(Object event) {
        post(event);
    }

    public void d(Object event) {
        postSticky(event);
    }
}

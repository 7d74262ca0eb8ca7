/*
 * Thread that runs the given Runnable at maximum priority and keeps a reference to the main
 * activity.
 */
package com.alsadex.modules.basic;

class MainActivityThread extends Thread {

    final GEMainActivity activity;

    public MainActivityThread(GEMainActivity activity, Runnable runnable) {
        super(runnable);
        this.activity = activity;
        setPriority(Thread.MAX_PRIORITY);
    }
}

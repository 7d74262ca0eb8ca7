/*
 * Shares one lazily built provider for the "info" module key, which loads InfoEvent rows by id.
 * resetInstance drops the cached instance so that the next getInstance builds a new one.
 */
package com.alsadex.lns.data;

import com.alsadex.Application;
import com.alsadex.models.InfoEvent;

public class InfoEventModule extends ModuleBase {
    private static InfoEventModule instance = null;

    public static InfoEventModule getInstance() {
        if (isStale(instance)) {
            synchronized (InfoEventModule.class) {
                if (isStale(instance)) {
                    instance = new InfoEventModule();
                }
            }
        }

        return instance;
    }

    public static void resetInstance() {
        instance = null;
    }

    protected InfoEventModule() {
        super();
    }

    public static String getModuleName() {
        return "info";
    }

    @Override
    public String getModuleKey() {
        return getModuleName();
    }

    /**
     * Reads through the session that is current at call time, not the one current at construction.
     */
    public InfoEvent loadInfoEvent(long id) {
        return Application.getInstance().getCurrentSession().getInfoEventDao().load(id);
    }

}

/*
 * Holds the shared search module under the slug "search". getInstance builds it lazily with a
 * double-checked isStale test inside a class-level lock.
 */
package com.alsadex.lns.data;

public class SearchModule extends ModuleBase {
    private static SearchModule instance = null;

    public static SearchModule getInstance() {
        if (isStale(instance)) {
            synchronized (SearchModule.class) {
                if (isStale(instance)) {
                    instance = new SearchModule();
                }
            }
        }

        return instance;
    }

    protected SearchModule() {
    }

    public static String getDefaultSlug() {
        return "search";
    }

    @Override
    public String getModuleKey() {
        return getDefaultSlug();
    }

    /**
     * Drops the shared reference, so the next getInstance call cannot return this object again.
     */
    public static void resetInstance() {
        instance = null;
    }
}

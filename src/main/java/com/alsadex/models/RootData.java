/*
 * Holds a cache identifier and a flag that asks for the cache to be cleared, under a Long id; the
 * class has no JSON or persistence annotations of its own.
 */
package com.alsadex.models;

public class RootData {

    protected Long id;

    protected String cacheId;

    /**
     * Boxed Boolean that is null when unset; test it with Boolean.TRUE.equals rather than by
     * unboxing.
     */
    protected Boolean forceClearCache;

    public RootData() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCacheId() {
        return cacheId;
    }

    public void setCacheId(String cacheId) {
        this.cacheId = cacheId;
    }

    public Boolean getForceClearCache() {
        return forceClearCache;
    }

    public void setForceClearCache(Boolean forceClearCache) {
        this.forceClearCache = forceClearCache;
    }
}

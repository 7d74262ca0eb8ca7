/*
 * Holds one Jackson ObjectMapper for the whole app, set up so that JSON fields with no matching
 * property are skipped instead of failing. Both getters return that same instance.
 */
package com.alsadex.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The app's shared Jackson mapper; unknown properties are ignored.
 */
public final class JsonUtils {

    /**
     * Set up once, when the class loads. Any later change to its settings would reach every
     * caller, because all of them share it.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private JsonUtils() {
    }

    public static ObjectMapper getMapper() {
        return MAPPER;
    }

    public static ObjectMapper getObjectMapper() {
        return MAPPER;
    }
}

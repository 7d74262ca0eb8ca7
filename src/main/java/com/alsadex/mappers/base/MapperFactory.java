package com.alsadex.mappers.base;

import com.alsadex.mappers.exception.MapperException;

/**
 * Factory for mappers
 */
public class MapperFactory {
    /**
     * Create mapper according to the requested format and kind of mapping
     *
     * @param context format of the mapper, only "json" is supported
     * @param type    kind of mapping
     * @param evtId   event id
     * @return a mapper
     * @throws MapperException if the requested format is unknown
     */
    public ProgressTrackingMapper createMapper(String context, MapperType type, long evtId) throws MapperException {
        // Comparison is case-sensitive; a null context throws NullPointerException instead of
        // MapperException.
        if (context.equals("json")) {


            return new JsonMapper(type, evtId);
        }
        throw new MapperException("Erreur, le type de mappeur demandé est inconnu");
    }
}

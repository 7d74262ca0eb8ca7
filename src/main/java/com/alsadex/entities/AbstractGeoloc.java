/*
 * Base for map locations, holding a GeolocType that starts as normal until setType replaces it.
 */
package com.alsadex.entities;

abstract public class AbstractGeoloc extends AbstractPojo {
    protected GeolocType type = GeolocType.normal;

    public void setType(GeolocType paramType) {
        type = paramType;
    }

    public GeolocType getType() {
        return type;
    }
}

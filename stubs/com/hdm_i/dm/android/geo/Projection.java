// Stand-in for the HDM indoor-map SDK's Projection (SDK not on Maven Central): holds a proj4 definition.
package com.hdm_i.dm.android.geo;

public class Projection {

    private final String definition;

    public Projection(String definition) {
        this.definition = definition;
    }

    @Override
    public String toString() {
        return definition;
    }
}

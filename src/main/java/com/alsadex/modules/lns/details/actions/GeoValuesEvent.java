/*
 * Event posted by MapLocationAction, carrying the entity and its trimmed geo location strings when
 * no map location matches it.
 */
package com.alsadex.modules.lns.details.actions;

import com.alsadex.models.LnsEntity;

import java.util.ArrayList;

public class GeoValuesEvent {

    private ArrayList<String> geoValues;
    private LnsEntity entity;

    public GeoValuesEvent(ArrayList<String> geoValues, LnsEntity entity) {
        this.geoValues = geoValues;
        this.entity = entity;
    }

    public ArrayList<String> getGeoValues() {
        return geoValues;
    }
}

/*
 * Lists the roles a location can take: start, end, normal, poi, nextStep and prevStep.
 */
package com.alsadex.entities;

public enum GeolocType {
    start,
    end,
    normal,
    poi,
    nextStep,
    prevStep;
}

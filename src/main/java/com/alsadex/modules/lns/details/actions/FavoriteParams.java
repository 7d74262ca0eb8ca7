/*
 * Favorite-state label ("rname") and icon ("ricon") read by Jackson; other JSON keys are ignored.
 */
package com.alsadex.modules.lns.details.actions;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FavoriteParams {
    @JsonProperty("rname")
    String name;
    @JsonProperty("ricon")
    String icon;


}

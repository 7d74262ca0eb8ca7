/*
 * Jackson-bound token and url for the guide-me action; the getters never return null and turn a
 * missing or empty value into the empty string.
 */
package com.alsadex.modules.lns.details.actions;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GuideMeParams {

    @JsonProperty("token")
    String token;

    @JsonProperty("url")
    String url;

    final String getToken() {
        return !TextUtils.isEmpty(token) ? token : "";
    }

    final String getUrl() {
        return !TextUtils.isEmpty(url) ? url : "";
    }


}

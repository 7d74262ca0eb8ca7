/*
 * Retrofit interface whose single call posts a form-encoded body to /guideme with the fields id,
 * token, idPhone, OS and lang, then waits for the raw Response.
 */
package com.alsadex.requesters.external;

import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * A partner server whose base URL comes with the module data (for instance GuideMe).
 */
public interface ExternalService {

    @FormUrlEncoded
    @POST("/guideme")
    Response startGuideMe(@Field("id") String guideId, @Field("token") String token, @Field("idPhone") String idPhone, @Field("OS") String os, @Field("lang") String lang);
}

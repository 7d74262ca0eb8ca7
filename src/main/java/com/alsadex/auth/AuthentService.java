/*
 * Declares the authentication API calls as a Retrofit interface. Every method returns its result
 * directly rather than through a callback, so each call blocks the calling thread and must stay
 * off the main thread. Methods marked FormUrlEncoded send their Field values url-encoded in the
 * body. The evt-id and Authorization headers carry the event and the credentials.
 */
package com.alsadex.auth;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.Map;

import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Query;

public interface AuthentService {

    /**
     * Returns the raw Response, so the caller reads the status and body itself.
     */
    @GET ("/account/get")
    public Response getProfile(
        @Header ("evt-id") long eventId, @Header ("Authorization") String token);

    @FormUrlEncoded
    @POST ("/auth/refreshtoken")
    public JsonNode refreshToken(@Header ("Authorization") String basicAuth, @Field ("grant_type") String grantType,
            @Field ("refresh_token") String refreshToken, @Field ("eventId") long eventId,
            @Query ("process_v2") String newAuth);

    /**
     * Shares the /auth/login path with login below. This variant sends the event id as a string
     * and adds the process_v2 query and use_aes switches.
     */
    @FormUrlEncoded
    @POST ("/auth/login")
    public HashMap<String, Object> profileLogin(@Header ("Authorization") String basicAuthHeader,
            @Field ("grant_type") String grantType, @Field ("username") String login, @Field ("password") String password,
            @Field ("eventId") String eventId, @Field ("use_aes") String use_aes, @Query ("process_v2") String process_v2);

    @FormUrlEncoded
    @POST ("/account/confirm")
    public Response authentConfirm(@Field ("login") String login, @Field ("password") String password,
            @Field ("code") String code, @Field ("use_aes") String useaes,
            @Query ("eventId") long eventId);

    @FormUrlEncoded
    @POST ("/auth/signup")
    public HashMap<String, Object> signUp(@Header ("Authorization") String basicAuth, @Field ("eventId") long eventId,
            @Field ("email") String email, @Field ("password") String password, @Field ("firstname") String firstname,
            @Field ("lastname") String lastname, @Field ("use_aes") String useAes);

    /**
     * The event and structure go in the query string; every entry of fields becomes an extra form
     * field.
     */
    @FormUrlEncoded
    @POST ("/account/signup")
    public HashMap<String, Object> signUpProfile(@Query ("eventId") long eventId,
            @Query ("structure_id") String structureId,
            @Field ("use_aes") String useAes, @FieldMap Map<String, String> fields);


    @FormUrlEncoded
    @POST ("/leads/authenticate")
    public HashMap<String, Object> leadsLogin(@Header ("evt-id") long eventId,
            @Field ("login") String login, @Field ("password") String password);

    /**
     * Declares no body and no fields; the evt-id header is the only parameter it sends.
     */
    @POST ("/leads/authenticate")
    public Response leadsLoginWithProfileResponse(@Header ("evt-id") long eventId);

    @FormUrlEncoded
    @POST ("/auth/signout")
    public JsonNode profileSignOut(@Field ("refresh_token") String refreshToken, @Field ("eventId") long eventId);

    /**
     * Same endpoint as profileLogin, but with a numeric event id and no process_v2 query.
     */
    @FormUrlEncoded
    @POST ("/auth/login")
    public HashMap<String, Object> login(@Header ("Authorization") String basicAuthHeader,
            @Field ("grant_type") String grantType, @Field ("eventId") long eventId,
            @Field ("username") String login, @Field ("password") String password,
            @Field ("use_aes") String use_aes);
}

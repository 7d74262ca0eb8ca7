/*
 * Retrofit interface for the v3 endpoints. Each call blocks and returns a raw Response for the
 * caller to read, except getEvent, which returns a JsonResponseHolder. Path ids fill {id}, @Query
 * values go into the query string, and @FormUrlEncoded calls send their @Field values as a form
 * body. Requesters such as AdvertsService wrap some of these calls and rethrow Retrofit errors as
 * their own exceptions.
 */
package com.alsadex.requesters.v3;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.common.o.UserProfile;
import com.alsadex.requesters.JsonResponseHolder;

import java.util.Map;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

/**
 * The v3 API at Application.getApiUrl(): the legacy event document and the event's small
 * services. Paths are relative to the base URL.
 */
public interface V3Service {

    @GET("/event/{id}")
    JsonResponseHolder getEvent(@Path("id") long eventId);

    /**
     * The stored version goes as a query value; for example, event 42 at version 7 becomes
     * /event/42/update?version=7.
     */
    @GET("/event/{id}/update")
    Response fetchUpdate(@Path("id") long eventId, @Query("version") int version);

    /**
     * isAt is sent as the text true or false.
     */
    @GET("/events")
    Response listEvents(@Query("filter") String filter, @Query("start") String start, @Query("isAt") boolean isAt);

    @FormUrlEncoded
    @POST("/event/{id}/login")
    Response login(@Path("id") long eventId, @Field("driver") String driver, @Field("login") String login, @Field("password") String password, @Field("badge") String badge);

    /**
     * Every entry of params becomes one more query parameter, next to driver.
     */
    @GET("/event/{id}/myagenda")
    Response getAgendaEvents(@Path("id") long eventId, @Query("driver") String driver, @QueryMap Map<String, String> params);

    /**
     * AdvertsService calls this with the event's stored advert version.
     */
    @GET("/event/{id}/adverts")
    Response fetchAdverts(@Path("id") long eventId, @Query("version") int version);

    /**
     * BadgeRequester calls this with the type of its Badge and the scanned code.
     */
    @GET("/event/{id}/badge")
    Response getBadge(@Path("id") long eventId, @Query("type") String type, @Query("code") String code);

    @FormUrlEncoded
    @POST("/event/{id}/vote")
    Response vote(@Path("id") long eventId, @Field("sub") String sub);

    @FormUrlEncoded
    @POST("/event/{id}/mail")
    Response sendMail(@Path("id") long eventId, @Field("subjectId") long subjectId, @Field("email") String email, @Field("firstname") String firstname, @Field("lastname") String lastname, @Field("company") String company);

    /**
     * Not form-encoded: the converter writes the profile as the request body.
     */
    @POST("/event/{id}/card")
    Response sendCard(@Path("id") long eventId, @Body UserProfile profile);

    /**
     * All the statistics travel as one form field string.
     */
    @FormUrlEncoded
    @POST("/event/{id}/stats")
    Response sendStats(@Path("id") long eventId, @Field("stats") String stats);

    /**
     * The profile returned by a badge login; timestamp is in milliseconds.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class LoginResult {
        @JsonProperty("ebadge")
        private String ebadge;
        @JsonProperty("company")
        private String company;
        @JsonProperty("timestamp")
        private long timestamp;
        @JsonProperty("firstname")
        private String firstname;
        @JsonProperty("lastname")
        private String lastname;
        @JsonProperty("position")
        private String position;
        @JsonProperty("email")
        private String email;
        @JsonProperty("tel")
        private String tel;
        @JsonProperty("url")
        private String url;
        /**
         * Typed Object, so Jackson keeps whatever JSON arrives here as maps, lists or plain
         * values.
         */
        @JsonProperty("bookmarks")
        private Object bookmarks;

        public String getEbadge() {
            return ebadge;
        }

        public String getCompany() {
            return company;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getFirstname() {
            return firstname;
        }

        public String getLastname() {
            return lastname;
        }

        public String getPosition() {
            return position;
        }

        public String getEmail() {
            return email;
        }

        public String getTel() {
            return tel;
        }

        public String getUrl() {
            return url;
        }

        public Object getBookmarks() {
            return bookmarks;
        }
    }
}

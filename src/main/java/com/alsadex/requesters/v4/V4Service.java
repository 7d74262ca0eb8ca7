/*
 * Describes the remote API to Retrofit, so each method becomes one HTTP call with its arguments
 * placed in fields, query, path, headers or parts as annotated. Methods returning Response give
 * the raw reply. Methods returning model types rely on the converter to map the body, which uses
 * Jackson annotations for RemoteEntityComments. Every method except sendLeadsSync blocks until the
 * reply arrives. sendLeadsSync takes a Callback instead.
 */
package com.alsadex.requesters.v4;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.models.Comment;
import com.alsadex.models.ExternalEvent;
import com.alsadex.models.PushNotification;
import com.alsadex.models.SyncLeadsList;

import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedInput;

public interface V4Service {

    /* Notification */
    @FormUrlEncoded
    @POST("/notification/push/register")
    Response registerForPush(@Field("eventId") long evtId, @Field("push_token") String token, @Field("push_key") String key, @Field("idPhone") String idPhone, @Field("lang") String lang, @Field("OS") String os);

    @FormUrlEncoded
    @POST("/notification/push/unregister")
    Response unregisterForPush(@Field("eventId") long evtId, @Field("idPhone") String idPhone, @Field("lang") String lang, @Field("OS") String os);

    @GET("/notification/push")
    List<PushNotification> getNotifications(@Query("timezone") String timezone);

    /* Stats */
    @FormUrlEncoded
    @POST("/stat")
    Response sendStats(@Field("stats") String mutbStats);

    /* MyVisit */
    @FormUrlEncoded
    @POST("/myvisit")
    Response sendMyVisit(@Query("process_v2") String processv2, @Field("eventId") long evtId, @Field("getReport") boolean getReport, @Field("email") String email, @Field("json") String lstActions);

    /**
     * The file travels as the multipart "file" part, while the id, timestamp and type go in the
     * query string.
     */
    @POST("/myvisit/uploadFile")
    @Multipart
    Response uploadMyVisitFile(@Query("fileId") String key, @Query("timestamp") String timestamp, @Part("file") TypedFile file, @Query("type") String type);

    /* Photobooth */
    @POST("/photomaton/photo")
    @Multipart
    Response uploadPhotoboothPicture(@Query("moduleId") String gameId, @Query("layer") String layer, @Query("timestamp") long timestamp, @Part("photo") TypedFile frontphoto);

    /**
     * blob is sent unchanged as a query parameter, and the raw Response is returned.
     */
    @GET("/myvisit/getProtectedRessources")
    Response getProtectedResource(@Query("blob") String blob);

    /* Login */
    @Multipart
    @POST("/account/photo")
    Response updateProfilePicture(@Header("evt-id") String eventId, @Part("photo") TypedFile photo, @Part("delete") TypedInput delete);

    @FormUrlEncoded
    @POST("/account/status")
    Response updateStatus(@Header("evt-id") String eventId, @Field("status") String status);

    @FormUrlEncoded
    @POST("/account/availability")
    Response updateAvailability(@Header("evt-id") String eventId, @Field("availability") String availability);

    /* Cache apply */
    @FormUrlEncoded
    @POST("/cache/applied")
    Response cacheApplied(@Field("evtid") long evtid, @Field("idPhone") String idPhone, @Field("cacheId") String cacheId, @Field("applied") String applied);

    /* Other */
    @GET("/events/partial")
    ExternalEvent getExternalEventWithCode(@Query("code") String code);

    /**
     * The id is boxed as a Long and replaces {evtId} in the path.
     */
    @GET("/events/{evtId}/prelaunch")
    Response getExternalEventWithid(@Path("evtId") Long evtId);

    /**
     * For example, evtid 42, modid "m1", aloneVersion 3, version 5 and processv2 "true" give
     * /events/42/module/m1/3?process_v2=true&version=5.
     */
    @GET("/events/{evtid}/module/{modid}/{aloneVersion}")
    Response getNewItemsSocialFeed(@Path("evtid") long evtid, @Query("process_v2") String processv2, @Path("modid") String modid, @Path("aloneVersion") long aloneVersion, @Query("version") long version);

    /**
     * This overload and the next one share a name and differ only in the version path segment.
     */
    @GET("/events/{evtid}/data/{version}")
    Response getEvent(@Path("evtid") long evtid, @Path("version") int version);

    @GET("/events/{id}/data")
    Response getEvent(@Path("id") long evtid);

    /**
     * evtid is sent twice, in the path and as the idEvent query, alongside both an Authorization
     * header and an access_token query.
     */
    @GET("/events/{evtid}/isupdated/{version}")
    Response getIsUpdated(@Header("Authorization") String token, @Path("evtid") long evtid, @Query("access_token") String accessToken, @Query("process_v2") String nullstring, @Path("version") int version, @Query("idEvent") long evtid2, @Query("getSize") boolean getSize);

    /**
     * It returns void and takes a Callback as its last argument, so Retrofit runs it
     * asynchronously. The SyncLeadsList is serialized as the request body.
     */
    @POST("/leads/sync")
    void sendLeadsSync(@Header("evt-id") long evtId, @Body SyncLeadsList syncLeadsList, Callback<Response> callback);

    /**
     * Same path as sendLeadsSync, but it sends a form field named json and blocks for the
     * Response.
     */
    @FormUrlEncoded
    @POST("/leads/sync")
    Response getSyncLeads(@Header("evt-id") long evtId, @Field("json") String json);

    @GET("/events/{evtid}/lightstatus/{modId}")
    Response getTrafficLights(@Path("evtid") long evtId, @Path("modId") String modId);

    @GET("/social/{moduleId}/{entityId}")
    RemoteEntityComments getComments(@Path("moduleId") String moduleId, @Path("entityId") String entityId);

    @FormUrlEncoded
    @POST("/social/comment")
    RemoteEntityComments postComment(@Field("moduleId") String moduleId, @Field("entityId") String entityId, @Field("txt") String text, @Field("author") String author);

    /**
     * This and likeEntity post to the same path and differ only in whether commentId or entityId
     * is sent.
     */
    @FormUrlEncoded
    @POST("/social/like")
    RemoteEntityComments likeComment(@Field("commentId") String commentId);

    @FormUrlEncoded
    @POST("/social/like")
    RemoteEntityComments likeEntity(@Field("entityId") String entityId);

    @FormUrlEncoded
    @POST("/social/report")
    RemoteEntityComments reportComment(@Field("commentId") String commentId);

    /**
     * Unknown JSON keys are ignored, so extra server fields do not fail the mapping. The key
     * "like" fills likeCount and "comments" fills comments.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class RemoteEntityComments {

        @JsonProperty("like")
        public int likeCount;

        @JsonProperty("comments")
        public List<Comment> comments;
    }
}

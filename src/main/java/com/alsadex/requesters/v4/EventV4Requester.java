/*
 * Wraps a V4Service and binds one event id to the requests that need it, so callers do not pass it
 * on every call. Most methods make one call and return the service's result as is. The push and
 * stats methods catch UnknownEventException and return nothing. sendLeadsSync is the only
 * asynchronous call. Its callback stores the reply in LeadsSyncTask's static fields and uses the
 * shared flushSkipped flag to decide when to reload the LeadsQualifierFragment list.
 */
package com.alsadex.requesters.v4;

import com.alsadex.common.notedownload.LeadsSyncTask;
import com.alsadex.errors.UnknownEventException;
import com.alsadex.models.ExternalEvent;
import com.alsadex.models.PushNotification;
import com.alsadex.models.SyncLeadsList;
import com.alsadex.modules.leads.LeadsQualifierFragment;
import com.alsadex.requesters.v4.V4Service.RemoteEntityComments;
import com.alsadex.utils.DeviceUtils;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedInput;

public class EventV4Requester {

    private V4Service service;

    /**
     * EventID for which requests are sent
     */
    private long eventId;

    /**
     * create is the only way to build an instance, because the constructor is private. The service
     * and event id are never reassigned, so each requester always targets the same event.
     */
    public static EventV4Requester create(V4Service service, long eventId) {
        return new EventV4Requester(service, eventId);
    }

    private EventV4Requester(V4Service service, long eventId) {
        this.service = service;
        this.eventId = eventId;
    }

    /**
     * @return getEvent Response
     */
    public Response getEvent() {
        return service.getEvent(eventId);
    }

    /**
     * @param version version of the event
     * @return getEventVersion Response
     */
    public Response getEventVersion(int version) {
        // The version goes in the path. For example, event 42 with version 7 requests
        // /events/42/data/7, while getEvent() requests /events/42/data.
        return service.getEvent(eventId, version);
    }

    /**
     * Notifies the server that the given cache was applied
     * @param event EventID for which caching is applied
     */
    public Response cacheApplied(long event, String cacheEvtId) {
        // Uses the event argument, not the bound eventId. It always sends the device's phone id
        // and applied="true".
        return service.cacheApplied(event, DeviceUtils.getPhoneId(), cacheEvtId, "true");
    }

    /**
     * Request event information from server by event code
     *
     * @param evtCode Code
     * @return ExternalEvent, {@link ExternalEvent external event}
     */
    public ExternalEvent getExternalEventByCode(String evtCode) {
        return service.getExternalEventWithCode(evtCode);
    }

    public Response getExternalEventById(long evtId) {
        return service.getExternalEventWithid(evtId);
    }

    /* Login */
    public Response updateProfilePicture(String eventId, TypedFile photo, TypedInput delete) {
        // The eventId string goes in the evt-id header and is separate from the bound numeric
        // eventId. updateAvailability and updateStatus work the same way.
        return service.updateProfilePicture(eventId, photo, delete);
    }

    public Response updateAvailability(String eventId, String availability) {
        return service.updateAvailability(eventId, availability);
    }

    public Response updateStatus(String eventId, String status) {
        return service.updateStatus(eventId, status);
    }

    /* Push notification */
    public List<PushNotification> getNotifications() {
        // Sends the id of the device's default time zone as the timezone query parameter.
        return service.getNotifications(TimeZone.getDefault().getID());
    }

    /* Social Feed */
    public Response getNewItemsSocialFeed(String modid, long aloneVersion, long version) {
        // The process_v2 query parameter is always "true". modid and aloneVersion go in the path
        // and version goes in the query.
        return service.getNewItemsSocialFeed(eventId, "true", modid, aloneVersion, version);
    }

    public RemoteEntityComments postComment(String moduleId, String entityId, String text, String author) {
        return service.postComment(moduleId, entityId, text, author);
    }

    public RemoteEntityComments likeComment(String commentId) {
        return service.likeComment(commentId);
    }

    public RemoteEntityComments likeEntity(String entityId) {
        return service.likeEntity(entityId);
    }

    public RemoteEntityComments reportComment(String commentId) {
        return service.reportComment(commentId);
    }

    public RemoteEntityComments getComments(String moduleId, String entityId) {
        return service.getComments(moduleId, entityId);
    }

    public void registerForPush(String pushToken) {
        // The service's Response is discarded, and an UnknownEventException is swallowed, so the
        // caller gets no sign of the outcome. unregisterForPush and sendStats behave the same way.
        try {
            service.registerForPush(eventId, pushToken, "YOUR_PUSH_KEY", DeviceUtils.getPhoneId(), Locale.getDefault().getLanguage(), "android");
        } catch (UnknownEventException ignored) {
        }
    }

    public void unregisterForPush() {
        try {
            service.unregisterForPush(eventId, DeviceUtils.getPhoneId(), Locale.getDefault().getLanguage(), "android");
        } catch (UnknownEventException ignored) {
        }
    }

    public void sendStats(String stats) {
        try {
            service.sendStats(stats);
        } catch (UnknownEventException ignored) {
        }
    }

    public Response sendMyVisit(String lstActions, boolean getReport, String email) {
        // process_v2 is fixed to "true", and lstActions is sent as the json form field.
        return service.sendMyVisit("true", eventId, getReport, email, lstActions);
    }

    public Response uploadMyVisitFile(String filename, TypedFile photo, long time, String mime) {
        // time is turned into its decimal string for the timestamp query. For example, 1500
        // becomes "1500".
        return service.uploadMyVisitFile(filename, String.valueOf(time), photo, mime);
    }

    public Response uploadPhotoboothPicture(String gameId, TypedFile front, String mutbLayer, long time) {
        return service.uploadPhotoboothPicture(gameId, mutbLayer, time, front);
    }

    public Response getProtectedResource(String mutbBlob) {
        return service.getProtectedResource(mutbBlob);
    }

    public void sendLeadsSync(SyncLeadsList syncLeadsList) {
        // Returns at once, and the result arrives later through the callback below.
        service.sendLeadsSync(eventId, syncLeadsList, new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                handleResponse(response, response2);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Success and failure share the static flushSkipped flag. While it is false, a
                // completion only sets it to true. Once it is true, each later completion reloads
                // and refreshes the leads list. For example, starting from false, the first
                // completion reloads nothing and the second reloads. Nothing here sets the flag
                // back to false.
                if (!LeadsSyncTask.flushSkipped) {
                    LeadsSyncTask.flushSkipped = true;
                } else {
                    LeadsQualifierFragment.reloadList();
                    LeadsQualifierFragment.notifyAdapter();
                }
            }

            public void handleResponse(Response response, Response response2) {
                // The response must be stored first, because LeadsSyncTask.handleResponse reads it
                // from there.
                LeadsSyncTask.response = response;
                // eventId is the requester's bound field, captured by this anonymous callback.
                LeadsSyncTask.handleResponse(eventId);
                if (!LeadsSyncTask.flushSkipped) {
                    LeadsSyncTask.flushSkipped = true;
                } else {
                    LeadsQualifierFragment.reloadList();
                    LeadsQualifierFragment.notifyAdapter();
                }
            }
        });
    }

    public Response getSyncLeads(String json) {
        return service.getSyncLeads(eventId, json);
    }

    public Response getTrafficLights(String moduleId) {
        return service.getTrafficLights(eventId, moduleId);
    }
}

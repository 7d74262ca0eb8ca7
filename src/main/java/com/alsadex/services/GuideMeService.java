/*
 * Starts a guide session on a given server and reports success or failure as a GuideMeResultEvent.
 * Each intent carries its own URL, guide id and token. onHandleIntent builds a service for that
 * URL through ServiceFactory, calls startGuideMe, parses the body as JSON and reads its "result"
 * field. EventToggle events with true and then false are handed to EventBus.a().c around the
 * request.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.common.events.guideme.GuideMeResultEvent;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.requesters.ServiceFactory;
import com.alsadex.utils.DeviceUtils;

import java.net.SocketTimeoutException;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class GuideMeService extends IntentService {

    /**
     * These hold the values from the latest start call. onHandleIntent reads the intent extras,
     * so a queued intent uses the values it was started with.
     */
    private static String serverUrl;
    private static String guideId;
    private static String token;

    /**
     * Stores the values in the static fields and also in the intent extras.
     */
    public static void start(Context context,long eventId,String url, String id, String token) {
        GuideMeService.serverUrl = url;
        GuideMeService.guideId = id;
        GuideMeService.token = token;
        Intent intent = new Intent(context, GuideMeService.class);
        intent.putExtra("key_event_id", eventId);
        intent.putExtra("url",url);
        intent.putExtra("id",id);
        intent.putExtra("token",token);
        context.startService(intent);
    }

    public GuideMeService() {
        super(GuideMeService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final long eventId = intent.getLongExtra("key_event_id", 0L);
        final String serverUrl = intent.getStringExtra("url");
        final String guideId = intent.getStringExtra("id");
        final String token = intent.getStringExtra("token");
        // An event id of 0, including a missing extra, skips the request and sends no events.
        if (eventId != 0) {

            EventBus.a().c(new EventToggle(eventId,true));
            try{
                Response response = ServiceFactory.createServiceAt(serverUrl,eventId).startGuideMe(guideId,token, DeviceUtils.getPhoneId(),"android","en");
                // Turns the body bytes into a string using the platform default charset before
                // parsing.
                String body = new String(((TypedByteArray)response.getBody()).getBytes());
                try{


                ObjectMapper mapper = new ObjectMapper();
                JsonNode node = mapper.readTree(body);
                // "ok" gives a true result and any other text gives false. A reply without a
                // "result" field, or a parse error, sends no result event.
                if(node != null && node.get("result") != null)
                {
                    if(node.get("result").asText().equals("ok"))
                    {
                        EventBus.a().c(new GuideMeResultEvent(true));
                    }
                    else
                    {
                        EventBus.a().c(new GuideMeResultEvent(false));
                        timber.log.Timber.d("Something was wrong while parsing GuideMeService response");
                    }
                }
                } catch(Exception ex)
                {
                   timber.log.Timber.e("Error while trying to parse v4 Response to JsonNode", ex); 
                }
            }
            catch(RetrofitError retrofitError)
            {
               
               timber.log.Timber.e("RetrofitErrorException while getting response for GuideMe service", retrofitError);

               // A false result is sent only for a network error with no response, or one caused
               // by a socket timeout. Other Retrofit errors are just logged.
               if((retrofitError.getKind() == RetrofitError.Kind.NETWORK && retrofitError.getResponse() == null) ||
                 (retrofitError.getCause() instanceof SocketTimeoutException)) {
                 EventBus.a().c(new GuideMeResultEvent(false));
               }
            }
            catch(V4ServerException retrofitError){
                // A V4ServerException is logged and produces no GuideMeResultEvent.
                timber.log.Timber.e(retrofitError ,"InstantaneServerException while getting response for GuideMe service", retrofitError);

            }

            // Reached after the request succeeds or after either caught exception, so a false
            // EventToggle follows the earlier true one in those cases.
            EventBus.a().c(new EventToggle(eventId,false));

        }
    }
}

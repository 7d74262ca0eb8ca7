/*
 * Wraps a Socket.IO client built once per instance from the configured gapi address. Callers
 * connect and disconnect through it or reach the socket directly, and send buildAuthPayload to
 * identify the profile, the event and the device.
 */
package com.alsadex.modules.attendeedirectory;

import android.app.Activity;

import com.alsadex.Application;
import com.alsadex.utils.DeviceUtils;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

import com.alsadex.logging.Logger;

/**
 * The attendee directory's message channel for the signed-in profile, a Socket.IO socket; the
 * argument keys name the room or link a messages screen opens.
 */
public class AttendeeDirectorySocketManager {

    public static final String roomIdKey = "args_room_id";
    public static final String guriKey = "args_guri";

    private final String userId;
    private final Socket socket;

    /**
     * The channel is served at the root of the gapi server (the setting alsadex.gapi.url).
     */
    public AttendeeDirectorySocketManager(Activity activity, String userId) {
        this.userId = userId;
        URI gapi = URI.create(Application.getGapiUrl());
        this.socket = IO.socket(URI.create(gapi.getScheme() + "://" + gapi.getRawAuthority()));
    }

    public void connect() {
        socket.connect();
    }

    public void disconnect() {
        socket.disconnect();
    }

    public Socket getSocket() {
        return socket;
    }

    /**
     * Identifies this device's profile to the channel.
     */
    public JSONObject buildAuthPayload() {
        JSONObject payload = new JSONObject();
        try {
            payload.put("userId", userId);
            payload.put("eventId", Application.getInstance().getCurrentEventId());
            payload.put("deviceId", DeviceUtils.getDeviceId());
        } catch (JSONException e) {
            Logger.error(e, "Cannot build attendee directory payload");
        }
        return payload;
    }
}

package com.alsadex.modules.attendeedirectory;

import android.app.Activity;

import com.alsadex.Application;
import com.alsadex.utils.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.alsadex.logging.Logger;

/**
 * The attendee directory's message channel for the signed-in profile. Messages are emitted on
 * the socket while connected; the argument keys name the room or link a messages screen opens.
 */
public class AttendeeDirectorySocketManager {

    public static final String roomIdKey = "args_room_id";
    public static final String guriKey = "args_guri";

    private final String userId;
    private final b.a.b.k socket;
    private boolean connected;

    public AttendeeDirectorySocketManager(Activity activity, String userId) {
        this.userId = userId;
        this.socket = new b.a.b.k(new b.a.b.k.Listener() {
            @Override
            public void onEmit(String event, Object... args) {
                if (connected) {
                    Logger.d("Attendee directory emit %s for %s", event, AttendeeDirectorySocketManager.this.userId);
                } else {
                    Logger.warn("Attendee directory not connected, %s dropped", event);
                }
            }
        });
    }

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public b.a.b.k getSocket() {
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

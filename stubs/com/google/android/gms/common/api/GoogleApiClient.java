// Stand-in for Play services' GoogleApiClient (Play services cannot run here): connects at once when the device has a location service, reporting to its callbacks on the main thread.
package com.google.android.gms.common.api;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final List<Api> apis = new ArrayList<>();
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            callbacks.add(listener);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            // No check is made that an API was added; the real build() rejects a builder with
            // none.
            return new GoogleApiClient(this);
        }
    }

    private final Context context;
    private final List<ConnectionCallbacks> callbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected;

    private GoogleApiClient(Builder builder) {
        context = builder.context;
        callbacks = new ArrayList<>(builder.callbacks);
        failedListeners = new ArrayList<>(builder.failedListeners);
    }

    public Context getContext() {
        return context;
    }

    public void connect() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (connected) {
                    return;
                }
                // Connecting here only checks that the platform location service exists; the real
                // client binds to Play services.
                if (context.getSystemService(Context.LOCATION_SERVICE) instanceof LocationManager) {
                    connected = true;
                    for (ConnectionCallbacks callback : new ArrayList<>(callbacks)) {
                        callback.onConnected(null);
                    }
                } else {
                    // The failure never carries a resolution here.
                    ConnectionResult result = new ConnectionResult(ConnectionResult.SERVICE_MISSING, null);
                    for (OnConnectionFailedListener listener : new ArrayList<>(failedListeners)) {
                        listener.onConnectionFailed(result);
                    }
                }
            }
        });
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public void registerConnectionCallbacks(ConnectionCallbacks listener) {
        if (!callbacks.contains(listener)) {
            callbacks.add(listener);
        }
    }

    public void unregisterConnectionCallbacks(ConnectionCallbacks listener) {
        callbacks.remove(listener);
    }
}

/*
 * Stand-in for Google Play services' common library: GoogleApiClient. There is no Play services
 * process to bind to, so connect() succeeds on its own: it reports onConnected to the callbacks
 * from the main thread, after the caller has returned, as the real client does.
 */
package com.google.android.gms.common.api;

import android.content.Context;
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

    public static class Builder {
        private final Context context;
        private final List<Api> apis = new ArrayList<>();
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            callbacks.add(listener);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    private final Context context;
    private final List<Api> apis;
    private final List<ConnectionCallbacks> callbacks;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connecting;
    private boolean connected;

    private final Runnable reportConnected = new Runnable() {
        @Override
        public void run() {
            connecting = false;
            connected = true;
            for (ConnectionCallbacks callback : new ArrayList<>(callbacks))
                callback.onConnected(null);
        }
    };

    private GoogleApiClient(Builder builder) {
        context = builder.context.getApplicationContext();
        apis = new ArrayList<>(builder.apis);
        // Only the connection callbacks are kept and the Builder's failure listeners are dropped,
        // so no OnConnectionFailedListener is ever called here; the real client reports failures
        // to them.
        callbacks = new ArrayList<>(builder.callbacks);
    }

    public void connect() {
        if (connected || connecting)
            return;
        connecting = true;
        handler.post(reportConnected);
    }

    public void disconnect() {
        handler.removeCallbacks(reportConnected);
        connecting = false;
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    /** True when the client is connected and was built with the given API. */
    public boolean hasConnectedApi(Api api) {
        return connected && apis.contains(api);
    }

    public Context getContext() {
        return context;
    }
}

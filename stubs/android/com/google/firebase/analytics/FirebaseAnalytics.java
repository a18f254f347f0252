/*
 * Stand-in for Firebase Analytics: FirebaseAnalytics. With no service to send to, the user
 * properties and events it is given are written to the log.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null)
            instance = new FirebaseAnalytics();
        return instance;
    }

    public void setUserProperty(String name, String value) {
        Log.i(TAG, "user property " + name + " = " + value);
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder text = new StringBuilder("event " + name);
        if (params != null)
            for (String key : params.keySet())
                text.append(' ').append(key).append('=').append(params.get(key));
        Log.i(TAG, text.toString());
    }
}

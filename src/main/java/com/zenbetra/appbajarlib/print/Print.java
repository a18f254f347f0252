package com.zenbetra.appbajarlib.print;

import android.util.Log;

/**
 * Writes debug lines to the log. A null message is written as "null".
 */
public class Print {
    private static final String TAG = "Print";

    public static void message(String message) {
        Log.d(TAG, "" + message);
    }

    public static void message(String title, String message) {
        Log.d(TAG, title + " " + message);
    }
}

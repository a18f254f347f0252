package com.zenbetra.appbajarlib.nagivation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenbetra.appbajarlib.network.KeyValue;

/**
 * Starts activities. A context that is not an Activity (e.g. the application context) starts them
 * in a new task.
 */
public class StartActivity {

    public static void toActivity(Context con, Class<?> target) {
        start(con, new Intent(con, target));
    }

    /**
     * The pair goes in as a string extra.
     */
    public static void toActivityWithData(Context con, Class<?> target, KeyValue data) {
        Intent intent = new Intent(con, target);
        intent.putExtra(data.getKey(), data.getValue());
        start(con, intent);
    }

    /**
     * Opens the page in a browser.
     */
    public static void toebsite(Context con, String url) {
        start(con, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static void start(Context con, Intent intent) {
        if (!(con instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        con.startActivity(intent);
    }
}

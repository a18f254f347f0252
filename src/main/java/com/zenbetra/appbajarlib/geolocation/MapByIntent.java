/*
 * Opens a geo: URI with ACTION_VIEW. The coordinate overload builds the URI and defers to the
 * string one.
 */
package com.zenbetra.appbajarlib.geolocation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Shows a place in whatever map app handles geo: URIs.
 */
public class MapByIntent {

    public static void showMap(Context con, String geoUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
        // A non-Activity context has no task to start into, so the intent needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(con instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        con.startActivity(intent);
    }

    public static void showMap(Context con, double latitude, double longitude) {
        // For example, 23.8 and 90.4 give "geo:23.8,90.4".
        showMap(con, "geo:" + latitude + "," + longitude);
    }
}

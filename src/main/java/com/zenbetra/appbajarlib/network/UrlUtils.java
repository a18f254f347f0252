package com.zenbetra.appbajarlib.network;

import android.net.Uri;

public class UrlUtils {

    /**
     * Escapes what a URL cannot hold. '=' and '&' stay as they are, so a whole "k=v&k=v" query can be
     * passed at once. A null value gives null.
     */
    public static String encode(String value) {
        return Uri.encode(value, "=&");
    }
}

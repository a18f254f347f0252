/*
 * Keeps the mutable API base address that AllURL prefixes; setHTTP replaces it for every later
 * build.
 */
package com.zenbetra.phpmap.Utils;

import com.zenbetra.appbajarlib.network.UrlUtils;

public class BaseURL {
    public static String HTTP = "https://app.example/api/";
    public static String makeHTTPURL(String value){
        return BaseURL.HTTP+ UrlUtils.encode(value);
    }
    public static void setHTTP(String url){
        HTTP= url;
    }
}

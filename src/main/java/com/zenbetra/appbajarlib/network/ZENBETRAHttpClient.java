package com.zenbetra.appbajarlib.network;

import com.github.kevinsawicki.http.HttpRequest;

/**
 * HttpRequest whose post and get give this type, so callers can keep it and add parts before body().
 */
public class ZENBETRAHttpClient extends HttpRequest {

    public ZENBETRAHttpClient(CharSequence url, String method) throws HttpRequestException {
        super(url, method);
    }

    public static ZENBETRAHttpClient post(CharSequence url) throws HttpRequestException {
        return new ZENBETRAHttpClient(url, METHOD_POST);
    }

    public static ZENBETRAHttpClient get(CharSequence url) throws HttpRequestException {
        return new ZENBETRAHttpClient(url, METHOD_GET);
    }
}

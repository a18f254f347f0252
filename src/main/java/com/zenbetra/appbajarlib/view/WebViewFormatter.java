package com.zenbetra.appbajarlib.view;

import android.graphics.Color;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewFormatter {

    /**
     * Sets a WebView up to show short HTML text as UTF-8. With transparent it takes the background
     * of the screen behind it.
     */
    public static void formatWebView(WebView webView, boolean transparent) {
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        if (transparent)
            webView.setBackgroundColor(Color.TRANSPARENT);
    }
}

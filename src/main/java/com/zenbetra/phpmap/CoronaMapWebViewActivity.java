/*
 * Loads the corona map page from the URL that AllURL supplies into a WebView with JavaScript
 * enabled. A progress bar shows from creation and on each page start, and hides when a page
 * finishes or an error is reported, so it follows navigations inside the view. The back button
 * finishes the activity.
 */
package com.zenbetra.phpmap;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zenbetra.phpmap.Utils.AllURL;

public class CoronaMapWebViewActivity extends AppCompatActivity {
    private ImageView backBtn;
    WebView webView;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corona_map_web_view);

        backBtn = findViewById(R.id.coronabackButton);
        webView = findViewById(R.id.myWebView);
        progressBar = findViewById(R.id.progressBar);

        webView.setWebChromeClient(new WebChromeClient());
        // Shown before loadUrl so the bar is visible even before the first onPageStarted callback
        // arrives.
        progressBar.setVisibility(View.VISIBLE);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Hidden on error as well, so the bar does not stay visible after a failed load.
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(AllURL.getCoronaMapUrl());

    }
}

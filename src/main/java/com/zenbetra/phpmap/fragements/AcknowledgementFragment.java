/*
 * Shows a web page inside the fragment: onCreateView inflates the layout and passes it, with the
 * URL from AllURL.getAcknoledgement(), to loadWebView. loadWebView sets up a WebView with
 * JavaScript enabled and a progress bar. The WebView's client shows the bar while a page loads and
 * hides it when loading ends or fails.
 */
package com.zenbetra.phpmap.fragements;

import android.support.v4.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zenbetra.phpmap.R;
import com.zenbetra.phpmap.Utils.AllURL;

public class AcknowledgementFragment extends Fragment {
    /**
     * webView and progressBar are looked up in loadWebView and read by the client callbacks, so
     * they are set before loadUrl starts any load.
     */
    WebView webView;
    ProgressBar progressBar;
    View view;
    public AcknowledgementFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_acknowledgement, container, false);
        loadWebView(view, AllURL.getAcknoledgement());
        return view;
    }

    private void loadWebView(View view, String url) {
        webView = (WebView) view.findViewById(R.id.myWebView);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        webView.setWebChromeClient(new WebChromeClient());
        progressBar.setVisibility(View.VISIBLE);


        // Setting a WebViewClient keeps links the user follows inside this WebView instead of
        // handing them to another app, and supplies the callbacks below.
        webView.setWebViewClient(
                new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        progressBar.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        progressBar.setVisibility(View.GONE);
                    }

                    // From API level 23 this overload is called for each failed request, including
                    // ones for images or scripts inside the page, so one broken resource also
                    // shows the toast and hides the bar.
                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                        super.onReceivedError(view, request, error);
                        Toast.makeText(getActivity(), "Cannot load page", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                    }
                });


        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webView.loadUrl(url);

    }

}

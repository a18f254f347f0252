/*
 * Shows one web page inside a fragment: onCreate reads the page address from the fragment
 * arguments, and onResume loads it each time the device is online. onCreateView inflates the
 * layout, finds the web view and the offline text view, and configures the web view before any
 * load can happen. The nested client shows a busy dialog while a page loads. It keeps links
 * starting with http inside the same web view and hands other links to the system as a view
 * intent. backToHome lets the host step the web view back one history entry.
 */
package com.zenbetra.phpmap.fragements;

import android.support.v4.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenbetra.appbajarlib.network.KeyValue;
import com.zenbetra.appbajarlib.network.NetInfo;
import com.zenbetra.appbajarlib.notification.StylusBusy;
import com.zenbetra.appbajarlib.print.Print;
import com.zenbetra.phpmap.R;
import com.zenbetra.phpmap.Utils.AppConstant;

public class WebViewFragment extends Fragment {

    private static final String TAG = WebViewFragment.class.getName();
    public static final String PAGEURL = "PAGEURL";
    int mNum = 0;
    Context con;
    private String URL = "";
    private WebView webView;
    private TextView internetErrorView;
    public static WebViewFragment newInstance(){
        return new WebViewFragment();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an arguments bundle, mNum becomes 1 and URL stays empty. With a bundle that
        // lacks PAGEURL, getString returns null, and that null is what onResume later loads.
        mNum = getArguments() != null ? getArguments().getInt("num") : 1;
        URL = getArguments() != null ? getArguments().getString(PAGEURL) : "";
        Print.message("On create on fragement");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Print.message("On create view on fragement");
        View view =  inflater.inflate(R.layout.aboutus_fragment, container, false);
        // Set here rather than in onCreate, so onResume relies on the lifecycle having run
        // onCreateView first for its connectivity check and logging.
        con = getActivity();
        webView = (WebView) view.findViewById(R.id.aboutus_webview);
        internetErrorView = (TextView) view.findViewById(R.id.internetwarningview);
        // Must run after webView is assigned, since initUi configures that exact instance.
        initUi();
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so returning to the fragment reloads URL from the start and
        // switches between the page and the warning text as connectivity changes.
        if (NetInfo.isOnline(con)) {
            webView.setVisibility(View.VISIBLE);
            internetErrorView.setVisibility(View.GONE);
            Print.message("Webview URL is "+URL);
            webView.loadUrl(URL);
            AppConstant.logUserProperty(con, new KeyValue("Web fragment activity"," URL is"+URL));
        } else {
            webView.setVisibility(View.GONE);
            internetErrorView.setVisibility(View.VISIBLE);
            AppConstant.logUserProperty(con, new KeyValue("Web fragment activity"," No Internet"));
        }
    }
    private void initUi() {
        getWebView();
    }
    Handler handler = new Handler();
    /**
     * Sets a transparent background so the layout shows through. It turns JavaScript on but blocks
     * popup windows, allows zoom, and sends a fixed mobile user agent string. Finally it installs
     * the client that handles link clicks.
     */
    public void getWebView(){
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setJavaScriptEnabled( true );
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        webView.getSettings().setSupportMultipleWindows(false);
        webView.getSettings().setSupportZoom(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled( true );
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 4.4; Nexus 4 Build/KRT16H) AppleWebKit/537.36" +
                "(KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36");
        webView.setWebViewClient(new MyWebViewClient(true));
    }

    /**
     * Static, so it holds no reference to the fragment and reaches a Context only through the
     * WebView passed to each callback.
     */
    private static class MyWebViewClient extends WebViewClient{

        private boolean loadWithinApp = false;
        public MyWebViewClient(boolean loadWithinApp){
            this.loadWithinApp = loadWithinApp;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            // Dismisses the dialog opened in onPageStarted; the null check covers a finish that
            // arrives without an earlier start.
            if(busyNow!=null)
                busyNow.dismiss();
            Print.message("web status", "onPageFinished");
            // Runs script in the page that passes the document's html markup, wrapped in a head
            // tag, to an object named HTMLOUT on window.
            view.loadUrl("javascript:window.HTMLOUT.showHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
        }
        StylusBusy busyNow = null;
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Print.message("web status","onPageStarted");
            // Only the first page start creates a dialog. busyNow is never reset to null, so later
            // starts keep the same reference and show nothing new.
            if(busyNow==null){
                busyNow = StylusBusy.show(view.getContext(),
                        view.getContext().getString(R.string.pleasewaitloading),true);
            }
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Print.message("clicked data is ",""+url);
            try {
                // Any address beginning with http, including https, loads in this same web view;
                // returning true tells the WebView the client has handled it. A null url throws
                // here, is caught, and also returns true, so nothing loads.
                if (( url.startsWith("http"))) {
                    view.loadUrl(url);
                    return true;
                }
            }catch(Exception e){
                Print.message("Webview client error ", e.getMessage());
                return true;
            }
            // Other schemes go to whichever app handles ACTION_VIEW. If none does, the exception
            // is dropped. True is still returned, so the web view never tries to load them itself.
            try{
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                view.getContext().startActivity(intent);
            }catch (Exception e){}
            return true;
        }
    }

    /**
     * Steps back one history entry when one exists; goBackOrForward(-1) is the same step as
     * goBack, which is the fallback if it throws. Nothing happens before onCreateView has assigned
     * webView.
     */
    public void backToHome(View v) {
        if(null!=webView) {

            if (webView!=null && webView.canGoBack()) {
                try {
                    webView.goBackOrForward(-1);
                } catch (Exception e) {
                    webView.goBack();
                }
            }
        }
    }
}

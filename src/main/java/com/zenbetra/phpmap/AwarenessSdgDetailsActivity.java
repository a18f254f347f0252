/*
 * Shows one awareness item passed in the launching intent under the DETAILS_DATA extra: its title,
 * short description, thumbnail, and an HTML description rendered in a WebView. A skeleton
 * placeholder covers the root layout while content loads and is hidden when the WebView finishes
 * or reports an error. The share button sends the item's public URL as text. Without the extra,
 * only a toast is shown, but the back button still works.
 */
package com.zenbetra.phpmap;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbetra.appbajarlib.nagivation.ShareUtils;
import com.zenbetra.phpmap.model.Awareness;
import com.bumptech.glide.Glide;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.makeramen.roundedimageview.RoundedImageView;

public class AwarenessSdgDetailsActivity extends AppCompatActivity {
    TextView titleTv, shortDesTv,toolbarTextView;
    ImageView backButton;
    LinearLayout toolbarLayout,rootView;
    RoundedImageView thumbIv;
    WebView webView;
    ProgressBar progressBar;
    Button shareBtn;

    /**
     * Stays null when the intent lacks the extra, which skips all content binding in initUi.
     */
    private Awareness awareness = null;

    /**
     * Set only when an item is present, so the WebView callbacks check it for null before hiding
     * it.
     */
    SkeletonScreen skeletonScreen ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_awareness_sdg_details);

        initUi();
    }

    private void initUi(){
        backButton = findViewById(R.id.backButton);
        toolbarTextView = findViewById(R.id.toolbarTextView);
        toolbarLayout = findViewById(R.id.toolbarLayout);
        titleTv = findViewById(R.id.details_title_tv);
        shortDesTv = findViewById(R.id.details_short_description_tv);
        thumbIv = findViewById(R.id.details_thumb_iv);
        webView = findViewById(R.id.myWebView);
        progressBar = findViewById(R.id.progressBar);
        shareBtn = findViewById(R.id.details_share_btn);
        rootView = findViewById(R.id.root_linear_layout);

        if(getIntent().hasExtra("DETAILS_DATA")){
            awareness = (Awareness)getIntent().getSerializableExtra("DETAILS_DATA");
        }

        if(awareness!=null){

            // The skeleton is shown before the WebView starts loading, so the page-finished
            // callback always has something to hide.
            skeletonScreen = Skeleton.bind(rootView)
                    .load(R.layout.skeleton_activity_awareness_sdg_details)
                    .show();


            toolbarTextView.setText(awareness.getTitle());
            titleTv.setText(awareness.getTitle());
            shortDesTv.setText(awareness.getShort_description());

            loadWebView(awareness.getDescription());

            // Glide loads the thumbnail asynchronously; the same drawable serves as the
            // placeholder while loading and as the image if loading fails.
            Glide.with(this).load(awareness.getThumbnail_image())
                    .placeholder(R.drawable.ic_image)
                    .error(R.drawable.ic_image)
                    .into(thumbIv);


            shareBtn.setOnClickListener(view -> {
                ShareUtils.toTextToAll(this, awareness.getPublic_url());
            });
        }
        else {
            Toast.makeText(this, "Details not found!", Toast.LENGTH_SHORT).show();
        }


        backButton.setOnClickListener(view -> {
            onBackPressed();
        });

    }


    /**
     * Takes raw HTML rather than a URL, and relies on skeletonScreen having been set first so its
     * callbacks can hide it.
     */
    private void loadWebView(String html){

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Hiding on finish rather than on start keeps the skeleton over the screen until
                // the page has loaded.
                if(skeletonScreen!=null) {
                    skeletonScreen.hide();
                }

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Toast.makeText(AwarenessSdgDetailsActivity.this, "Cannot load page", Toast.LENGTH_SHORT).show();

                // Errors also hide the skeleton, so a failed load does not leave the screen stuck
                // in its loading state.
                if(skeletonScreen!=null) {
                    skeletonScreen.hide();
                }
            }
        });
        // JavaScript is enabled so scripts inside the description HTML can run.
        webView.getSettings().setJavaScriptEnabled(true);

        // The description HTML is loaded directly rather than from a URL. Its charset is given
        // inside the MIME type, and it is percent-encoded as data URLs need, so a '%' or '#' in it
        // stays text.
        webView.loadData(Uri.encode(html), "text/html;   charset=utf-8", null);
    }



}

/*
 * Shows the details of one road report held in the shared AppConstant.currentRoad: text fields, an
 * HTML description, two photos, a map link and a video link. onCreate wires the toolbar, then
 * initLayout looks up the views and sets their click handlers, then fillData reads the Road into
 * them. The order matters because fillData writes to views that initLayout assigns. fillData also
 * sets videoURL and imageList, which the play and photo handlers read later. Until it finds at
 * least three attachments, those handlers show a message or do nothing.
 */
package com.zenbetra.phpmap;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbetra.appbajarlib.geolocation.MapByIntent;
import com.zenbetra.appbajarlib.nagivation.StartActivity;
import com.zenbetra.appbajarlib.network.KeyValue;
import com.zenbetra.appbajarlib.notification.AlertMessage;
import com.zenbetra.appbajarlib.view.WebViewFormatter;
import com.zenbetra.phpmap.Utils.AppConstant;
import com.zenbetra.phpmap.model.Road;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SentDetailsActivity extends AppCompatActivity {

    LinearLayout toolbarLayout;
    TextView toolbarTextView;

    private Context con;
    ImageView backButton;

    private ImageView videoCoverView, roadImageView1,roadImageView2,mapImageView,playIcon;
    private TextView titleView, dateView, reportStatusView, areaStatusView,likeDislikeView;
    private WebView descriptionView;

    /**
     * Holds exactly the two photo URLs once fillData finds at least three attachments, and stays
     * null otherwise; both photo click handlers check for that before opening the viewer.
     */
    private List<String> imageList;

    /**
     * Starts empty so the play handler reports no video unless fillData has replaced it with the
     * first attachment.
     */
    private String videoURL="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sentlayout);
        con = this;

        //Set the back button listener
        backButton = (ImageView) findViewById(R.id.backButton);
        //Set the toolbar header text
        toolbarTextView  = (TextView) findViewById(R.id.toolbarTextView);
        toolbarLayout  = (LinearLayout) findViewById(R.id.toolbarLayout);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        toolbarTextView.setText(getResources().getString(R.string.myreportstatus));

        initLayout();
        fillData();
        AppConstant.logUserProperty(con,new KeyValue("Details activity","User is visiting report"));
    }

    private void initLayout(){
        videoCoverView=(ImageView) findViewById(R.id.sentreportVidecoverView);
        roadImageView1=(ImageView)findViewById(R.id.sentreportImageView1);
        roadImageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(imageList!=null && imageList.size()==2){
                    // The viewer gets the list through the static AppConstant.AllScreenshots and
                    // the index through the string extra POS, so the list is published just before
                    // starting it; the second image passes "1".
                    AppConstant.AllScreenshots=imageList;
                    StartActivity.toActivityWithData(con,PhotoViewerActivity.class,new KeyValue("POS","0"));

                }
            }
        });
        roadImageView2=(ImageView)findViewById(R.id.sentreportImageView2);
        roadImageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(imageList!=null && imageList.size()==2){
                    AppConstant.AllScreenshots=imageList;
                    StartActivity.toActivityWithData(con,PhotoViewerActivity.class,new KeyValue("POS","1"));
                }
            }
        });
        mapImageView=(ImageView)findViewById(R.id.showmapimageview);
        mapImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if(AppConstant.currentRoad!=null){
                        // The stored geopoint is trimmed and prefixed, so " 23.8,90.4 " becomes
                        // "geo:23.8,90.4"; any exception, such as from a null geopoint, is
                        // swallowed and nothing opens.
                        MapByIntent.showMap(con,"geo:"+AppConstant.currentRoad.getGeopoint().trim());
                    }
                }catch(Exception ex){}
            }
        });
        playIcon=(ImageView) findViewById(R.id.sentreportvideoPlayIcon);
        playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(videoURL!=null && !videoURL.isEmpty()){
                    try{
                        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(videoURL));
                        intent.setDataAndType(Uri.parse(videoURL), "video/*");
                        SentDetailsActivity.this.startActivity(intent);
                    }catch (Exception ex){
                        AlertMessage.showMessage(con,getString(R.string.app_name),getString(R.string.novideoplayer));
                    }
                }else{
                    AlertMessage.showMessage(con,getString(R.string.app_name),"No video found");
                }
            }
        });

        titleView = (TextView) findViewById(R.id.detailstitleview);
        descriptionView = (WebView) findViewById(R.id.detailsdescriptionview);
        WebViewFormatter.formatWebView(descriptionView,true);
        dateView = (TextView) findViewById(R.id.detailsdesdateview);
        reportStatusView = (TextView) findViewById(R.id.reportstatusview);
        areaStatusView= (TextView) findViewById(R.id.detailsdesareaview);
        likeDislikeView=(TextView) findViewById(R.id.likedislikeview);
    }

    private void fillData(){
        // With no current road nothing is filled, and every view keeps its layout default.
        if(AppConstant.currentRoad!=null){
            Road road= AppConstant.currentRoad;
            // One try covers all the text setters, so an exception in any of them skips the ones
            // after it.
            try{
                titleView.setText(getString(R.string.title)+": "+road.getTitle());
                // The HTML is percent-encoded before loadData so that characters such as '#' or
                // '%' in the description are not misread as URL syntax.
                descriptionView.loadData(Uri.encode("<B>"+getString(R.string.description)+"</B>: "+road.getDescription()), "text/html; charset=UTF-8",null);
                dateView.setText(road.getCreatedTime());
                reportStatusView.setText(road.getStatus()+" - "+road.getStatus_description());
                areaStatusView.setText(road.getArea());
                likeDislikeView.setText(getString(R.string.like)+": "+road.getLike()+" - "+getString(R.string.dislike)+": "+road.getDislike());

            }catch(Exception ex){}
            // For "v.mp4,a.jpg,b.jpg" the split gives three parts: the video is v.mp4 and the
            // photos are a.jpg and b.jpg; a value without a comma leaves everything unset.
            if(road.getAttachments().contains(",")){
                String[] attachActData=road.getAttachments().split(",");
                // Exactly two parts, such as "a.jpg,b.jpg", fail this test, so no image loads and
                // videoURL stays empty.
                if(attachActData.length>2){
                    try{
                        videoURL=attachActData[0];
                        Log.e("Video URL is",""+videoURL);
                    }catch(Exception ex){}
                    try{
                        // The video cover reuses the first photo, so the same URL loads into both
                        // videoCoverView and roadImageView1.
                        Picasso.with(con).load(attachActData[1]).placeholder(R.mipmap.ic_launcher).fit().into(videoCoverView);
                        Picasso.with(con).load(attachActData[1]).fit().placeholder(R.mipmap.ic_launcher).into(roadImageView1);
                        Picasso.with(con).load(attachActData[2]).fit().placeholder(R.mipmap.ic_launcher).into(roadImageView2);
                        imageList=new ArrayList<>();
                        imageList.add(attachActData[1]);
                        imageList.add(attachActData[2]);
                    }catch(Exception ex){}
                }
            }
        }
    }



    /**
     * These overrides only delegate to the superclass and add no start or stop work.
     */
    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

}

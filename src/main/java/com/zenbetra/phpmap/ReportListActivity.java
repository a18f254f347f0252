/*
 * Lists reports near the stored AppConstant latitude and longitude for a logged-in user. onCreate
 * sets up the toolbar and calls getDataFromServer, which fetches the list on a worker thread and
 * parses it with Gson into the shared roads field. Back on the UI thread it builds RoadAdapter
 * over that list. Each row shows a report's title, description, date and image, and its icons open
 * the video or a map. A tap on a row stores the report in AppConstant.currentRoad before opening
 * SentDetailsActivity.
 */
package com.zenbetra.phpmap;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbetra.appbajarlib.animation.WaveAnimation;
import com.zenbetra.appbajarlib.geolocation.MapByIntent;
import com.zenbetra.appbajarlib.nagivation.StartActivity;
import com.zenbetra.appbajarlib.network.ZENBETRAHttpClient;
import com.zenbetra.appbajarlib.network.KeyValue;
import com.zenbetra.appbajarlib.network.NetInfo;
import com.zenbetra.appbajarlib.notification.AlertMessage;
import com.zenbetra.appbajarlib.notification.StylusBusy;
import com.zenbetra.appbajarlib.print.Print;
import com.zenbetra.appbajarlib.storage.PersistentUser;
import com.zenbetra.phpmap.Utils.AllURL;
import com.zenbetra.phpmap.Utils.AppConstant;
import com.zenbetra.phpmap.model.AllRoads;
import com.zenbetra.phpmap.model.Road;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReportListActivity extends AppCompatActivity {

    Context con;
    RoadAdapter roadAdapter;
    ListView roadListView;
    /**
     * Replaced by the parsed reply on the worker thread, or set to null on any failure;
     * RoadAdapter reads it when it is built.
     */
    AllRoads roads = new AllRoads();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.reportlistlayout);
        con = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.BLACK);

        toolbar.setTitle(R.string.reportlist);
        toolbar.setNavigationIcon(R.drawable.ic_backicon);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        roadListView = (ListView) findViewById(R.id.reportitemlist);
        Print.message("In Sent fragment", "getting data now");
        getDataFromServer();
    }

    /**
     * Login is checked before the network, so a user who is offline and not logged in sees the
     * login message.
     */
    private void getDataFromServer() {
        if (!PersistentUser.getInstance().isLogged(con)) {
            AlertMessage.showMessage(con, con.getString(R.string.status), con.getString(R.string.loginfirst));
            return;
        }
        if (!NetInfo.isOnline(con)) {
            AlertMessage.showMessage(con, con.getString(R.string.status), con.getString(R.string.checkInternet));

            return;
        }

        final StylusBusy busy = StylusBusy.show(con, getString(R.string.pleasewaitloading), true);

        ExecutorService service = Executors.newSingleThreadExecutor();
        service.submit(new Runnable() {
            String data = "";

            @Override
            public void run() {
                try {
                    // The location is sent as one "latitude,longitude" string, so 23.8 and 90.4
                    // give "23.8,90.4".
                    data = ZENBETRAHttpClient.get(AllURL.getNearByAPI(AppConstant.latitude + "," + AppConstant.longitude)).body();

                    Print.message("Sent report List  response", data);
                    Gson gson = new Gson();
                    // Gson returns null for an empty body, which reaches the null check below just
                    // as an exception does.
                    roads = gson.fromJson(data, AllRoads.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    roads = null;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (busy != null) {
                            busy.dismiss();
                        }
                        // A failed request, an unreadable reply or an empty one.
                        if (roads == null) {
                            AlertMessage.showMessage(con, getString(R.string.app_name), getString(R.string.requestfailed));
                            return;
                        }
                        // Any status other than "0" builds the list; the adapter is created only
                        // here because it takes its rows from roads when constructed.
                        if (roads.getStatus().equalsIgnoreCase("0")) { //No data
                            AlertMessage.showMessage(con, getString(R.string.app_name), roads.getMessage());
                            return;
                        } else {
                            roadAdapter = new RoadAdapter(con);
                            roadListView.setAdapter(roadAdapter);
                            roadAdapter.notifyDataSetChanged();
                            WaveAnimation.startWave(con, roadListView);
                        }

                    }
                });
            }
        });
        service.shutdown();
    }

    /**
     * Passes roads.getAllRoads() to the superclass and keeps it in info, which getView reads by
     * position.
     */
    private class RoadAdapter extends ArrayAdapter<Road> {
        Context context;
        List<Road> info;

        RoadAdapter(Context context) {
            super(context, R.layout.roaditem, roads.getAllRoads());
            this.context = context;
            info = roads.getAllRoads();

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A recycled row is reused as it is, so the listeners below are set again on every
            // call and always act on the road at the current position.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.roaditem, null);


            }
            // Positions beyond info return the view without filling or wiring it.
            if (position < info.size()) {
                final Road road = info.get(position);
                ImageView imageView = (ImageView) convertView.findViewById(R.id.rowImageView);
                ImageView videoView = (ImageView) convertView.findViewById(R.id.roaditemvideoview);
                ImageView mapView = (ImageView) convertView.findViewById(R.id.roaditemapview);
                TextView titleView = (TextView) convertView.findViewById(R.id.rowtitleview);
                TextView descriptionView = (TextView) convertView.findViewById(R.id.rowdescriptionview);
                TextView dateView = (TextView) convertView.findViewById(R.id.rowdesdateview);

                if (road != null) {
                    titleView.setText(road.getTitle());
                    descriptionView.setText(road.getDescription());
                    dateView.setText(road.getCreatedTime());
                    // Attachments form one comma-separated string: index 0 is the video and index
                    // 1 the image. "v.mp4,a.jpg" shows a.jpg; without an image the row shows the
                    // placeholder, not a recycled row's image.
                    Picasso.with(con).cancelRequest(imageView);
                    imageView.setImageResource(R.drawable.ic_image);
                    if (road.getAttachments().contains(",")) {
                        String[] imagesURL = road.getAttachments().split(",");
                        if (imagesURL.length > 1) {
                            try {
                                Picasso.with(con).load(imagesURL[1]).fit().into(imageView);
                            } catch (Exception ex) {

                            }
                        }
                    }
                }

                videoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (road.getAttachments().contains(",")) {
                            String[] imagesURL = road.getAttachments().split(",");
                            // The video opens only when the attachments split into more than two
                            // parts: "v.mp4,a.jpg,b.jpg" opens v.mp4, while "v.mp4,a.jpg" does
                            // nothing on tap.
                            if (imagesURL.length > 2) {
                                try {
                                    String videoURL = imagesURL[0];
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoURL));
                                    intent.setDataAndType(Uri.parse(videoURL), "video/*");
                                    startActivity(intent);
                                } catch (Exception e) {
                                    AlertMessage.showMessage(con, getString(R.string.app_name), getString(R.string.novideoplayer));
                                }


                            }
                        }
                    }
                });

                mapView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The trimmed geopoint becomes a geo: address, so " 23.8,90.4 " gives
                            // "geo:23.8,90.4"; any exception is ignored and the tap does nothing.
                            MapByIntent.showMap(con, "geo:" + road.getGeopoint().trim());
                        } catch (Exception e) {

                        }

                    }
                });


                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The details screen reads the chosen report from this static field, so it
                        // is set before the activity starts.
                        AppConstant.currentRoad = road;
                        StartActivity.toActivity(con, SentDetailsActivity.class);
                        AppConstant.logUserProperty(con, new KeyValue("Sen fragment activity", "Sent fragment list"));
                    }
                });


            }


            return convertView;
        }
    }
}

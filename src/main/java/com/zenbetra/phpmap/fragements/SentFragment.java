/*
 * Fetches the logged-in user's sent reports from the server and lists them. Each row has a
 * Picasso-loaded thumbnail, a video button and a map button. getDataFromServer checks login and
 * connectivity and shows a busy dialog. It then downloads and parses the JSON on a single
 * background thread and goes back to the UI thread to dismiss the dialog and either show the
 * server's message or build the adapter. The roads field is shared: the worker writes it, and the
 * UI runnable and RoadAdapter's constructor read it, so the adapter is built only after a non-"0"
 * status. Tapping a row stores the road in AppConstant and opens SentDetailsActivity.
 */
package com.zenbetra.phpmap.fragements;

import android.support.v4.app.Fragment;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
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
import com.zenbetra.phpmap.R;
import com.zenbetra.phpmap.SentDetailsActivity;
import com.zenbetra.phpmap.Utils.AllURL;
import com.zenbetra.phpmap.Utils.AppConstant;
import com.zenbetra.phpmap.model.AllRoads;
import com.zenbetra.phpmap.model.Road;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SentFragment extends Fragment {

    private static final String TAG = SentFragment.class.getName();
    Context con;
    /**
     * Set in onCreate from the "num" argument, or 1 when the fragment has no arguments.
     */
    int mNum = 0;
    ListView roadListView;
    RoadAdapter roadAdapter;
    /**
     * Holds the parsed reply. Any exception during the request or parsing sets it to null, and
     * RoadAdapter reads its road list at construction.
     */
    AllRoads roads = new AllRoads();

    public static SentFragment newInstance() {
        return new SentFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNum = getArguments() != null ? getArguments().getInt("num") : 1;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.sent_fragment, container, false);

        con = getActivity();
        roadListView = (ListView) v.findViewById(R.id.sentitemlist);

        // Now is the time to get data from server
        Print.message("In Sent fragment", "getting data now");
        getDataFromServer();

        return v;
    }

    private void getDataFromServer() {
        // The request URL needs the stored user ID, so without a login only a message is shown and
        // the list stays empty.
        if (!PersistentUser.getInstance().isLogged(con))
        {
            AlertMessage.showMessage(con, con.getString(R.string.status), con.getString(R.string.loginfirst));
            return;
        }

        if (!NetInfo.isOnline(con))
        {
            AlertMessage.showMessage(con, con.getString(R.string.status), con.getString(R.string.checkInternet));
            return;
        }

        // Shown on the UI thread before the worker starts and dismissed in the UI runnable posted
        // after the request.
        final StylusBusy busy = StylusBusy.show(con, getString(R.string.pleasewaitloading), true);
        ExecutorService service = Executors.newSingleThreadExecutor();
        service.submit(new Runnable() {
            String data = "";
            @Override
            public void run() {
                try {
                    // The stored user ID is put into the URL, so the list returned is specific to
                    // that user.
                    data = ZENBETRAHttpClient.get(AllURL.getSentItemsList(PersistentUser.getInstance().getUserID(con))).body();
                    Print.message("Sent report List  response", data);
                    Gson gson = new Gson();
                    // Gson returns null for an empty body, which the UI step treats the same as a
                    // failed request.
                    roads = gson.fromJson(data, AllRoads.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    roads = null;
                }

                // The user may have left the screen while the request ran.
                Activity activity = getActivity();
                if (activity == null)
                    return;
                activity.runOnUiThread(new Runnable() {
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

                        // A status of "0", compared case-insensitively, shows the server's own
                        // message. Any other status builds the list from the reply's roads.
                        if (roads.getStatus().equalsIgnoreCase("0")) {
                            AlertMessage.showMessage(con, getString(R.string.app_name), roads.getMessage());
                        } else {
                            // Each successful fetch creates a new adapter, which reads
                            // roads.getAllRoads() when constructed.
                            roadAdapter = new RoadAdapter(con);
                            roadListView.setAdapter(roadAdapter);
                            roadAdapter.notifyDataSetChanged();

                            WaveAnimation.startWave(con, roadListView);
                        }
                    }
                });
            }
        });
        // shutdown() lets the submitted task finish and then ends the thread. The executor accepts
        // nothing more.
        service.shutdown();
    }



    /**
     * Builds rows from the reply's road list. The superclass and info are both given the list that
     * getAllRoads returns.
     */
    private class RoadAdapter extends ArrayAdapter<Road> {
        Context context;

        List<Road> info;


        RoadAdapter(Context context) {
            super(context, R.layout.roaditem, roads.getAllRoads());
            this.context = context;
            this.info = roads.getAllRoads();
        }


        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.roaditem, null);
            }

            // A position past the end of the list returns the view untouched.
            if (position < info.size()) {

                final Road road = info.get(position);

                ImageView imageView = (ImageView) view.findViewById(R.id.rowImageView);
                ImageView videoButton = (ImageView) view.findViewById(R.id.roaditemvideoview);
                ImageView mapButton = (ImageView) view.findViewById(R.id.roaditemapview);
                TextView title = (TextView) view.findViewById(R.id.rowtitleview);
                TextView descriptionView = (TextView) view.findViewById(R.id.rowdescriptionview);
                TextView date = (TextView) view.findViewById(R.id.rowdesdateview);

                if (road != null) {
                    title.setText(road.getTitle());
                    descriptionView.setText(road.getDescription());
                    date.setText(road.getCreatedTime());

                    // Attachments are one comma-separated string. The second entry is used as the
                    // thumbnail. For example, "v.mp4,p.jpg" shows p.jpg, while a single entry shows
                    // the placeholder, not a recycled row's thumbnail.
                    Picasso.with(context).cancelRequest(imageView);
                    imageView.setImageResource(R.drawable.ic_image);
                    String attachment = road.getAttachments();
                    if (attachment.contains(","))
                    {
                        String[] urls = attachment.split(",");
                        if (urls.length > 1)
                        {
                            try
                            {
                                Transformation transformation = new RoundedTransformationBuilder()
                                        .borderColor(Color.BLACK)
                                        .borderWidthDp(0)
                                        .cornerRadiusDp(5)
                                        .oval(false)
                                        .build();

                                // fit() scales the image to the ImageView's laid-out size, so the
                                // load waits for layout. The placeholder set above stays until the
                                // image arrives.
                                Picasso.with(context)
                                        .load(urls[1])
                                        .fit()
                                        .transform(transformation)
                                        .into(imageView);
                            }
                            catch (Exception e){
                            }
                        }
                    }

                }

                videoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The video link is the first comma-separated entry, but the player opens
                        // only when there are at least three entries. For example, "v.mp4,p.jpg"
                        // does nothing on tap, while "v.mp4,p.jpg,q.jpg" opens v.mp4.
                        String attachment = road.getAttachments();
                        if (attachment.contains(","))
                        {
                            String[] urls = attachment.split(",");
                            if (urls.length > 2)
                            {
                                try
                                {
                                    String  videoLink = urls[0];

                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoLink));
                                    intent.setDataAndType(Uri.parse(videoLink), "video/*");
                                    startActivity(intent);
                                }
                                catch (Exception e){
                                    AlertMessage.showMessage(con, getString(R.string.app_name), getString(R.string.novideoplayer));
                                }
                            }
                        }
                    }
                });


                mapButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            // The trimmed geopoint gets a "geo:" prefix, as in the saved list. A
                            // null geopoint, or any other exception, is swallowed.
                            MapByIntent.showMap(con, "geo:"+road.getGeopoint().trim());
                        }catch (Exception e){}
                    }
                });



                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // SentDetailsActivity receives the road through this static field, not an
                        // intent extra. The user property is logged after the start call.
                        AppConstant.currentRoad = road;
                        StartActivity.toActivity(con, SentDetailsActivity.class);
                        AppConstant.logUserProperty(con, new KeyValue("Sen fragment activity", "Sent fragment list"));
                    }
                });
            }

            return view;
        }

    }


}

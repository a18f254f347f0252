/*
 * Lists spots for a logged-in user and offers directions to each one and a profile screen. No
 * request is made here: getDataFromServer checks login and then builds the adapter straight from
 * the static AllSpot.getAllSpots(). Rows reuse the sent-report list and row layouts, with the
 * video button hidden. The map button opens directions from the device position stored in
 * AppConstant to the spot's current location. Tapping a row stores the spot in AppConstant and
 * opens SpotProfile.
 */
package com.zenbetra.phpmap.fragements;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbetra.appbajarlib.animation.WaveAnimation;
import com.zenbetra.appbajarlib.nagivation.StartActivity;
import com.zenbetra.appbajarlib.network.KeyValue;
import com.zenbetra.appbajarlib.notification.AlertMessage;
import com.zenbetra.appbajarlib.print.Print;
import com.zenbetra.appbajarlib.storage.PersistentUser;
import com.zenbetra.phpmap.R;
import com.zenbetra.phpmap.SpotProfile;
import com.zenbetra.phpmap.Utils.AppConstant;
import com.zenbetra.phpmap.model.AllSpot;
import com.zenbetra.phpmap.model.Spot;

import java.util.List;
import java.util.Locale;

public class SpotFragment extends Fragment {

    private static final String TAG = SpotFragment.class.getName();
    Context con;
    /**
     * Set in onCreate from the "num" argument, or 1 when the fragment has no arguments.
     */
    int mNum = 0;
    ListView roadListView;
    RoadAdapter roadAdapter;

    public static SpotFragment newInstance() {
        return new SpotFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNum = getArguments() != null ? getArguments().getInt("num") : 1;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuses the sent list's layout, so the list view is looked up by the sentitemlist ID.
        View v = inflater.inflate(R.layout.sent_fragment, container, false);

        con = getActivity();
        roadListView = (ListView) v.findViewById(R.id.sentitemlist);

        // Now is the time to get data from server
        Print.message("In Sent fragment", "getting data now");
        getDataFromServer();

        return v;
    }

    private void getDataFromServer() {
        // Without a login only a message is shown and no adapter is set.
        if (!PersistentUser.getInstance().isLogged(con))
        {
            AlertMessage.showMessage(con, con.getString(R.string.status), con.getString(R.string.loginfirst));
            return;
        }

                            // The list comes from whatever AllSpot.getAllSpots() holds when the
                            // view is created. There is no network fetch on this path.
                            roadAdapter = new RoadAdapter(con);
                            roadListView.setAdapter(roadAdapter);
                            roadAdapter.notifyDataSetChanged();

                            WaveAnimation.startWave(con, roadListView);

    }



    private class RoadAdapter extends ArrayAdapter<Spot> {
        Context context;

        List<Spot> info;


        RoadAdapter(Context context) {
            // getAllSpots() is called twice, and the superclass and info each get what it returns.
            super(context, R.layout.roaditem, AllSpot.getAllSpots());
            this.context = context;
            this.info = AllSpot.getAllSpots();
        }


        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.roaditem, null);
            }

            if (position < info.size()) {

                final Spot spot = info.get(position);

                ImageView imageView = (ImageView) view.findViewById(R.id.rowImageView);
                ImageView videoButton = (ImageView) view.findViewById(R.id.roaditemvideoview);
                // Spots have no video, so the button is hidden. INVISIBLE, rather than GONE, keeps
                // the row layout the same as for reports.
                videoButton.setVisibility(View.INVISIBLE);
                ImageView mapButton = (ImageView) view.findViewById(R.id.roaditemapview);
                TextView title = (TextView) view.findViewById(R.id.rowtitleview);
                TextView descriptionView = (TextView) view.findViewById(R.id.rowdescriptionview);
                TextView date = (TextView) view.findViewById(R.id.rowdesdateview);

                if (spot != null) {
                    title.setText(spot.getName());
                    descriptionView.setText(spot.getDetails());
                    date.setText(spot.getStartTime());

                }


                mapButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            double currentLat = 0, currentLon = 0;

                            // currentLocation is read as "lat,lon"; for example, "12.5,77.25"
                            // gives 12.5 and 77.25. Without a comma the destination stays at 0,0,
                            // and an unparsable number throws and is caught below.
                            if (spot.getCurrentLocation().contains(","))
                            {
                                String[] latLon = spot.getCurrentLocation().split(",");
                                currentLat = Double.parseDouble(latLon[0]);
                                currentLon = Double.parseDouble(latLon[1]);
                            }

                            // Locale.ENGLISH keeps a dot as the decimal separator, and %f prints
                            // six decimals, so 12.5 becomes 12.500000. The start is labelled "My
                            // location" and the destination is labelled with the spot's name.
                            String uri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?saddr=%f,%f(%s)&daddr=%f,%f (%s)",
                                    AppConstant.latitude, AppConstant.longitude, "My location", currentLat, currentLon, spot.getName());
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                    Uri.parse(uri));
                            // This targets the Google Maps activity directly, so no app chooser
                            // appears. If that app is missing, startActivity throws and the empty
                            // catch drops the tap.
                            intent.setClassName("com.google.android.apps.maps",
                                    "com.google.android.maps.MapsActivity");
                            startActivity(intent);

                        }catch (Exception e){
                        }
                    }
                });



                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // SpotProfile receives the spot through this static field, not an intent
                        // extra. The user property is logged after the start call.
                        AppConstant.spot = spot;
                        StartActivity.toActivity(con, SpotProfile.class);
                        AppConstant.logUserProperty(con, new KeyValue("Sen fragment activity", "Sent fragment list"));
                    }
                });
            }

            return view;
        }

    }


}

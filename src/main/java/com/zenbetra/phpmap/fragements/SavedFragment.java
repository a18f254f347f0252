/*
 * Lists reports stored in the local database and lets the user reopen one in the form, play its
 * video or show its location on a map. The data source is opened when the view is created and on
 * every resume, and closed on every pause. refreshList reloads all rows on each resume, so changes
 * made in other screens appear when the user returns. The roads field holds the loaded rows and
 * RoadAdapter's constructor reads it, so refreshList must load it before building the adapter. A
 * row tap puts the road and a saved flag into AppConstant before starting FormActivity.
 */
package com.zenbetra.phpmap.fragements;

import android.support.v4.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import com.zenbetra.appbajarlib.notification.AlertMessage;
import com.zenbetra.phpmap.DB.ReportDataSource;
import com.zenbetra.phpmap.FormActivity;
import com.zenbetra.phpmap.R;
import com.zenbetra.phpmap.Utils.AppConstant;
import com.zenbetra.phpmap.model.Road;

import java.io.File;
import java.util.List;

public class SavedFragment extends Fragment {

    private static final String TAG = SavedFragment.class.getName();
    Context con;
    /**
     * Set in onCreate from the "num" argument, or 1 when the fragment has no arguments.
     */
    int mNum = 0;
    ListView roadListView;
    /**
     * Replaced on each refreshList. Each RoadAdapter keeps the list it saw when constructed.
     */
    List<Road> roads;
    Handler handler = new Handler();
    private ReportDataSource rds;
    private TextView noSavedData;


    public static SavedFragment newInstance() {
        return new SavedFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNum = getArguments() != null ? getArguments().getInt("num") : 1;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.saved_fragment, container, false);

        con = getActivity();

        // Opens the data source as soon as the view exists. onResume opens it again before it
        // queries.
        initDB();

        roadListView = (ListView) v.findViewById(R.id.saveditemlist);
        noSavedData = v.findViewById(R.id.nosaveddataview);

        return v;
    }


    private void initDB() {
        rds = new ReportDataSource(getContext());
        rds.open();
    }

    @Override
    public void onResume() {
        // Reopened here because onPause closes it, and refreshList needs it open to query.
        rds.open();
        super.onResume();
        // Runs on every return to the foreground, so the list is rebuilt from the database each
        // time.
        refreshList();
    }

    @Override
    public void onPause() {
        rds.close();
        super.onPause();
    }

    private void refreshList() {
        roads = rds.getAllRoads();

        // An empty table hides the list and shows the empty-state view instead. The adapter is
        // still set below, with no rows.
        if (roads.size() == 0) {
            roadListView.setVisibility(View.GONE);
            noSavedData.setVisibility(View.VISIBLE);
        }else{
            roadListView.setVisibility(View.VISIBLE);
            noSavedData.setVisibility(View.GONE);
        }

        // Each refresh builds a new adapter over the freshly loaded roads instead of updating the
        // old one.
        RoadAdapter adapter = new RoadAdapter(con);
        roadListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        WaveAnimation.startWave(con, roadListView);

    }


    /**
     * Builds rows from the roads list taken at construction. The superclass and info share that
     * one list.
     */
    private class RoadAdapter extends ArrayAdapter<Road> {
        Context context;

        List<Road> info;

        RoadAdapter(Context context) {
            super(context, R.layout.roaditem, roads);
            this.context = context;
            this.info = roads;
        }


        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A recycled row view is reused as is. The click listeners below are set again for the
            // new position, so taps act on the current road.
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


                    // The thumbnail comes from a local file path. A null or unusable path shows
                    // the placeholder.
                    try {
                        imageView.setImageURI(Uri.fromFile(new File(road.getImageFile1())));
                    } catch (Exception e) {
                        imageView.setImageResource(R.drawable.ic_image);
                    }
                }


                videoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The stored video path is opened with any video player. If no app
                            // handles it, startActivity throws and the user is told.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(road.getVideoFile()));
                            intent.setDataAndType(Uri.parse(road.getVideoFile()), "video/*");
                            startActivity(intent);
                        } catch (Exception e) {
                            AlertMessage.showMessage(con, getString(R.string.app_name), getString(R.string.novideoplayer));
                        }
                    }
                });


                mapButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            // The geopoint is trimmed and given a "geo:" prefix; for example, "
                            // 12.5,77.2 " becomes "geo:12.5,77.2". A null geopoint, or any other
                            // exception, is swallowed and nothing opens.
                            MapByIntent.showMap(con, "geo:"+road.getGeopoint().trim());
                        }catch (Exception e){}
                    }
                });



                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // FormActivity is started with no extras. The road and the saved flag are
                        // passed through these static fields, so they are set before the start
                        // call.
                        AppConstant.currentRoad = road;
                        AppConstant.isSaved = true;
                        StartActivity.toActivity(con, FormActivity.class);

                    }
                });
            }

            return view;
        }

    }
}

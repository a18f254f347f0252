/*
 * Lists roads stored in the local report database and lets the user open each one's video, map
 * location or edit form. onCreate opens the data source and finds the views. onResume reopens the
 * source and rebuilds the list, and onPause closes it, so reads happen only between resume and
 * pause. refreshList loads all roads into the roads field, switches between the list and an
 * empty-state label, and binds a fresh RoadAdapter that reads that same field. Tapping a row hands
 * its road to FormActivity through static fields in AppConstant.
 */
package com.zenbetra.phpmap;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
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
import com.zenbetra.phpmap.Utils.AppConstant;
import com.zenbetra.phpmap.model.Road;

import java.io.File;
import java.util.List;

public class ActivitySaved extends AppCompatActivity {

    Context con;
    private ReportDataSource rds;
    int mNum = 0;
    Handler handler = new Handler();
    ListView roadListView;
    private TextView noSavedData;


    private final static String TAG = ActivitySaved.class.getName();


    public static ActivitySaved newInstance() {
        return new ActivitySaved();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saved_fragment);

        con = getApplicationContext();
        mNum = 1;
        initDB();

        roadListView = (ListView) findViewById(R.id.saveditemlist);
        noSavedData = (TextView) findViewById(R.id.nosaveddataview);
    }

    private void initDB() {
        rds = new ReportDataSource(con);
        rds.open();
    }

    @Override
    public void onResume()  {
        // The source is reopened here because onPause closes it; without this, a refresh after
        // returning to the screen would read from a closed source.
        rds.open();
        super.onResume();
        refreshList();
    }
    @Override
    public void onPause()  {
        rds.close();
        super.onPause();
    }

    /**
     * This is a field rather than a local because RoadAdapter's constructor reads it, so
     * refreshList must assign it before building the adapter.
     */
    List<Road> roads;
    private void refreshList() {
        roads = rds.getAllRoads();

        // An empty result hides the list and shows the no-saved-data label instead; the adapter is
        // still set, so the list holds zero rows.
        if (roads.size() == 0) {
            roadListView.setVisibility(View.GONE);
            noSavedData.setVisibility(View.VISIBLE);
        } else {
            roadListView.setVisibility(View.VISIBLE);
            noSavedData.setVisibility(View.GONE);
        }

        RoadAdapter roadAdapter = new RoadAdapter(con);
        roadListView.setAdapter(roadAdapter);
        roadAdapter.notifyDataSetChanged();
        WaveAnimation.startWave(con, roadListView);
    }

    /**
     * Adapts the roads list as it stood when this adapter was built; a new adapter is made on each
     * refresh, so a later change to roads needs another refreshList.
     */
    private class RoadAdapter extends ArrayAdapter<Road> {

        Context context;
        List<Road> info;

        RoadAdapter(Context context){
            super(context, R.layout.roaditem, roads);
            this.context = context;
            info = roads;
        }

        public View getView(int position, View convertView, ViewGroup parent){
            View row = convertView;
            // Rows are recycled, so a view is inflated only when the list has none to reuse; text,
            // image and listeners are then set on it below.
            if(row == null) {
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.roaditem, null);
            }
            // A position past the end of the list returns the row as it is, with no data or
            // listeners bound.
            if (position < info.size()) {
                final Road road = info.get(position);

                ImageView imgIcon = (ImageView) row.findViewById(R.id.rowImageView);
                ImageView videoIcon = (ImageView) row.findViewById(R.id.roaditemvideoview);
                ImageView mapIcon = (ImageView) row.findViewById(R.id.roaditemapview);

                TextView title = (TextView) row.findViewById(R.id.rowtitleview);
                TextView subtitle = (TextView) row.findViewById(R.id.rowdescriptionview);
                TextView datetext = (TextView) row.findViewById(R.id.rowdesdateview);

                if (road != null) {
                    title.setText(road.getTitle());
                    subtitle.setText(road.getDescription());
                    datetext.setText(road.getCreatedTime());
                    // A null or unusable image path throws here and shows the placeholder.
                    try {
                        // The stored path is wrapped as a file URI, so it must be a local file
                        // path rather than a URI string.
                        imgIcon.setImageURI(Uri.fromFile(new File(road.getImageFile1())));
                    } catch (Exception e) {
                        imgIcon.setImageResource(R.drawable.ic_image);
                    }

                }

                videoIcon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            Intent vintent = new Intent(Intent.ACTION_VIEW, Uri.parse(road.getVideoFile()));
                            vintent.setDataAndType(Uri.parse(road.getVideoFile()), "video/*");
                            startActivity(vintent);
                        } catch (Exception e) {
                            AlertMessage.showMessage(ActivitySaved.this, getString(R.string.app_name), getString(R.string.novideoplayer));
                        }
                    }
                });

                mapIcon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            // Builds a geo URI from the stored geopoint with surrounding spaces
                            // trimmed, for example " 23.7,90.4 " becomes "geo:23.7,90.4"; any
                            // exception, such as a null geopoint, is ignored.
                            MapByIntent.showMap(con, "geo:" + road.getGeopoint().trim());
                        } catch (Exception e) { }
                    }
                });

                row.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // FormActivity gets the road through these static fields rather than
                        // intent extras, so both must be set before it starts.
                        AppConstant.currentRoad = road;
                        AppConstant.isSaved = true;
                        StartActivity.toActivity(con, FormActivity.class);
                    }
                });
            }
            return row;
        }
    }
}

/*
 * Lists the tasks held statically in CaseStudy, with the toolbar titled by the date the calendar
 * screen stored there. The adapter takes its data from CaseStudy.getAllTask when it is built and
 * reuses the saved-road row layout, with the video and map icons hidden. Tapping a row only stores
 * the task in AppConstant; no screen is opened from here.
 */
package com.zenbetra.phpmap;

import android.content.Context;
import android.graphics.Color;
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
import com.zenbetra.appbajarlib.print.Print;
import com.zenbetra.phpmap.Utils.AppConstant;
import com.zenbetra.phpmap.model.AllRoads;
import com.zenbetra.phpmap.model.CaseStudy;
import com.zenbetra.phpmap.model.Task;

import java.util.List;

public class CaseStudyListActivity extends AppCompatActivity {

    Context con;
    ListView roadListView;
    RoadAdapter roadAdapter;

    AllRoads roads = new AllRoads();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.casestudylistlayout);
        con = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setNavigationIcon(R.drawable.ic_backicon);
        // Any exception from reading the stored date leaves the toolbar without that title, and
        // the screen still opens.
        try {
            toolbar.setTitle(CaseStudy.getDate());
        } catch (Exception e) {}
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CaseStudyListActivity.this.finish();
            }
        });

        roadListView = (ListView) findViewById(R.id.casestudyitemlist);

        Print.message("In Sent fragment", "getting data now");
        getDataFromServer();
    }

    /**
     * Makes no request: it binds an adapter over the tasks already held in CaseStudy and starts
     * the wave animation on the list.
     */
    private void getDataFromServer() {
        roadAdapter = new RoadAdapter(con);
        roadListView.setAdapter(roadAdapter);
        roadAdapter.notifyDataSetChanged();
        WaveAnimation.startWave(con, roadListView);
    }

    private class RoadAdapter extends ArrayAdapter<Task> {

        Context context;
        List<Task> info;

        RoadAdapter(Context context){
            // The adapter's own list, which sets the row count, and info, which getView reads,
            // both come from getAllTask; the position check in getView covers the case where they
            // differ in size.
            super(context, R.layout.roaditem, CaseStudy.getAllTask());
            this.context = context;
            info = CaseStudy.getAllTask();
        }

        public View getView(int position, View convertView, ViewGroup parent){
            View row = convertView;

            if(row == null) {
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.roaditem, null);
            }
            if (position < info.size()) {
                final Task task = info.get(position);

                ImageView imgIcon = (ImageView) row.findViewById(R.id.rowImageView);
                ImageView videoIcon = (ImageView) row.findViewById(R.id.roaditemvideoview);
                ImageView mapIcon = (ImageView) row.findViewById(R.id.roaditemapview);
                // The row layout is shared with saved roads, so the video and map icons are hidden
                // here on every bind, including for recycled rows.
                videoIcon.setVisibility(View.GONE);
                mapIcon.setVisibility(View.GONE);

                TextView title = (TextView) row.findViewById(R.id.rowtitleview);
                TextView subtitle = (TextView) row.findViewById(R.id.rowdescriptionview);
                TextView datetext = (TextView) row.findViewById(R.id.rowdesdateview);

                title.setText(task.getTitle());
                subtitle.setText(task.getDescription());
                datetext.setText(task.getDate());
                row.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Only records the tapped task in a shared static field for other screens
                        // to read.
                        AppConstant.task = task;
                    }
                });
            }
            return row;
        }
    }
}

/*
 * Lists the notices held in the local report database. The data source is created and opened in
 * onCreate through initDB, opened again in onResume and closed in onPause, so refreshList, which
 * runs from onResume, always reads while the source is open. refreshList loads the notices into
 * the roads field, switches between the list and an empty-state message, builds a new RoadAdapter
 * over that list and starts a wave animation on the list. RoadAdapter reads roads when it is
 * constructed.
 */
package com.zenbetra.phpmap;

import android.content.Context;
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
import com.zenbetra.appbajarlib.notification.AlertMessage;
import com.zenbetra.phpmap.DB.ReportDataSource;
import com.zenbetra.phpmap.model.Notice;

import java.util.List;

public class InboxActivity extends AppCompatActivity {
    // Debugging
    private static final String TAG = InboxActivity.class.getName();
    /**
     * Set to this activity before initDB, which needs it to build the data source.
     */
    Context con;
    Handler handler = new Handler();
    ListView roadListView;
    /**
     * Replaced on every refresh; RoadAdapter keeps the list it sees when constructed, so roads
     * must be assigned before the adapter is built.
     */
    List<Notice> roads;
    private ImageView inboxBackBtn;
    private TextView noSavedData;
    private ReportDataSource rds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);

        con = InboxActivity.this;
        initDB();

        inboxBackBtn = findViewById(R.id.inBackBtn);
        roadListView = findViewById(R.id.saveditemlist);
        noSavedData = findViewById(R.id.nosaveddataview);
        inboxBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initDB() {
        rds = new ReportDataSource(con);
        rds.open();
    }

    @Override
    public void onResume() {
        // Opened before refreshList reads from it; onPause closes it again, so each visible period
        // of the screen has its own open/close pair.
        rds.open();
        super.onResume();
        refreshList();
    }

    @Override
    public void onPause() {
        rds.close();
        super.onPause();
    }


    private void refreshList() {
        roads = rds.getAllNotice();

        // An empty result hides the list and shows the message; the message text is set only in
        // this case.
        if (roads.size() == 0) {
            roadListView.setVisibility(View.GONE);
            noSavedData.setVisibility(View.VISIBLE);
            noSavedData.setText("All notification will be shown here!");
        } else {
            roadListView.setVisibility(View.VISIBLE);
            noSavedData.setVisibility(View.GONE);
        }

        // A new adapter is built on every refresh instead of updating the old one, so each resume
        // shows the list as just read.
        RoadAdapter adapter = new RoadAdapter(con);
        roadListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The animation runs on every refresh, including when the list has just been hidden
        // because it is empty.
        WaveAnimation.startWave(con, roadListView);
    }

    /**
     * Row adapter over the notices; info holds the same list that roads held at construction time.
     */
    private class RoadAdapter extends ArrayAdapter<Notice> {
        Context context;
        List<Notice> info;

        RoadAdapter(Context context) {
            super(context, R.layout.roaditem, roads);
            this.context = context;
            info = roads;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A recycled row is reused when one is passed in; only when none is given is roaditem
            // inflated, without a parent.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.roaditem, null);
            }
            // Positions past the end of info return the row without filling it.
            if (position < info.size()) {
                Notice notice = info.get(position);

                ImageView roadImageView = convertView.findViewById(R.id.rowImageView);
                ImageView acceptView = convertView.findViewById(R.id.roaditemvideoview);
                ImageView declineView = convertView.findViewById(R.id.roaditemapview);
                // Every row gets the same camera-off image, whatever the notice.
                roadImageView.setImageResource(R.drawable.ic_user_camera_off);
                // Both action icons are hidden, but their images and listeners are still set.
                // acceptView shows the tick and confirms joining; declineView shows the cross and
                // declines.
                acceptView.setVisibility(View.GONE);
                declineView.setVisibility(View.GONE);
                acceptView.setImageResource(R.mipmap.sendtick);
                declineView.setImageResource(R.mipmap.sendcross);

                // A new listener is set on each bind, replacing the one left on a recycled row;
                // both listeners only show a message and change no stored data.
                acceptView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertMessage.showMessage(con, "Confirmation", "You confirmed to join");
                    }
                });
                declineView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertMessage.showMessage(con, "Confirmation", "You didn't accept the notice. " +
                                "Please write down the reason");
                    }
                });

                TextView rowtitleview = convertView.findViewById(R.id.rowtitleview);
                TextView rowdescriptionview = convertView.findViewById(R.id.rowdescriptionview);
                TextView rowdesdateview = convertView.findViewById(R.id.rowdesdateview);

                // A null entry leaves the three text views unchanged, so a reused row keeps the
                // text of the notice it showed before.
                if (notice != null) {

                    rowtitleview.setText(notice.getTitle());
                    rowdescriptionview.setText(notice.getDetails());
                    rowdesdateview.setText(notice.getTime());
                }
            }
            return convertView;
        }
    }
}

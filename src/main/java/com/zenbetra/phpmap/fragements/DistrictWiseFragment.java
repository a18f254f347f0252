/*
 * Lists divisions and districts stored in the local database and, through getDataFromServer, the
 * user's sent road reports from the server. onCreateView fills a horizontal RecyclerView with
 * division names and a ListView with district names, both read from BDDatabase. getDataFromServer
 * needs a logged-in user and a network; it downloads the reports on a worker thread into the roads
 * field. On the UI thread it then replaces the ListView's adapter with a RoadAdapter over those
 * reports. Tapping a report row stores it in AppConstant.currentRoad and opens
 * SentDetailsActivity.
 */
package com.zenbetra.phpmap.fragements;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.zenbetra.phpmap.DB.BDDatabase;
import com.zenbetra.phpmap.R;
import com.zenbetra.phpmap.ReportListActivity;
import com.zenbetra.phpmap.SentDetailsActivity;
import com.zenbetra.phpmap.Utils.AllURL;
import com.zenbetra.phpmap.Utils.AppConstant;
import com.zenbetra.phpmap.model.AllRoads;
import com.zenbetra.phpmap.model.District;
import com.zenbetra.phpmap.model.Divison;
import com.zenbetra.phpmap.model.Road;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DistrictWiseFragment extends android.support.v4.app.Fragment {
    private static final String TAG = DistrictWiseFragment.class.getName();
    /**
     * Set from the "num" argument in onCreate, or to 1 when there are no arguments, as with
     * newInstance.
     */
    int mNum = 0;
    /**
     * Only getDataFromServer assigns this; the district adapter in loadDistrictDatafromDBtoUI is a
     * local variable with the same name.
     */
    RoadAdapter roadAdapter;
    /**
     * Shared between the worker thread, which writes the parsed reply or null, and the UI callback
     * and RoadAdapter, which read its road list.
     */
    AllRoads roads = new AllRoads();
    Context con;
    ListView roadListView;
    RecyclerView recyclerView;


    public static DistrictWiseFragment newInstance() {

        return new DistrictWiseFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNum = getArguments() != null ? getArguments().getInt("num") : 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.districtwise_fragment, container, false);
        con = getActivity();
        recyclerView = root.findViewById(R.id.my_recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Horizontal orientation lays the division names out in one scrolling row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        loadDivisonDatafromDBtoUI();

        // roadListView is looked up only now, just before loadDistrictDatafromDBtoUI sets its
        // adapter; calling that loader earlier would find the field null.
        roadListView = root.findViewById(R.id.districtwiseitemlist);
        loadDistrictDatafromDBtoUI();

        Print.message("In Sent fragment", "getting data now");

        return root;
    }

    private void loadDistrictDatafromDBtoUI() {
        // Each loader makes its own BDDatabase from the fragment's context; the lists show what
        // getAllDistrict and getAllDivison return when the view is created.
        BDDatabase bdDatabase = new BDDatabase(getContext());
        List<District> listDistrict = bdDatabase.getAllDistrict();
        DistrictAdapter roadAdapter = new DistrictAdapter(getContext(), listDistrict);
        roadListView.setAdapter(roadAdapter);
        WaveAnimation.startWave(getContext(), roadListView);
    }

    private void loadDivisonDatafromDBtoUI() {
        BDDatabase bdDatabase = new BDDatabase(getContext());
        List<Divison> listDivison = bdDatabase.getAllDivison();
        MyAdapter adapter = new MyAdapter(listDivison);
        recyclerView.setAdapter(adapter);
    }

    private void getDataFromServer() {

        // Login is checked first because the request URL is built from the stored user ID.
        if (!PersistentUser.getInstance().isLogged(con)) {
            AlertMessage.showMessage(con, con.getString(R.string.status), con.getString(R.string.loginfirst));
            return;
        }
        if (!NetInfo.isOnline(con)) {
            AlertMessage.showMessage(con, con.getString(R.string.status), con.getString(R.string.checkInternet));
            return;
        }
        // The busy dialog is final so the UI-thread callback can dismiss it before handling the
        // reply, whether the request succeeded or not.
        final StylusBusy busy = StylusBusy.show(con, getString(R.string.pleasewaitloading), true);
        // A fresh single-thread executor runs the one download and is shut down right after
        // submit, so its thread ends when the task finishes.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Runnable() {
            String data = "";

            @Override
            public void run() {
                try {
                    data = ZENBETRAHttpClient.get(AllURL.getSentItemsList(PersistentUser.getInstance().getUserID(con))).body();
                    Print.message("Sent report List  response", data);
                    Gson gson = new Gson();
                    roads = gson.fromJson(data, AllRoads.class);
                } catch (Exception e) {
                    // Any exception from the request or from parsing is printed and sets roads to
                    // null, so the UI callback shows the failure message.
                    e.printStackTrace();
                    roads = null;
                }
                // The user may have left the screen while the request ran.
                Activity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (busy != null) {
                            busy.dismiss();
                        }
                        // A failed request, an unreadable reply or an empty one.
                        if (roads == null) {
                            AlertMessage.showMessage(con, getString(R.string.app_name), getString(R.string.requestfailed));
                            return;
                        }
                        // Status "0" carries the server's refusal text in its message; any other
                        // status counts as success.
                        if (roads.getStatus().equalsIgnoreCase("0")) {
                            AlertMessage.showMessage(con, getString(R.string.app_name), roads.getMessage());
                        } else {
                            // The new RoadAdapter reads roads.getAllRoads() when it is built and
                            // takes the ListView's place, so report rows replace the district
                            // rows.
                            roadAdapter = new RoadAdapter(con);
                            roadListView.setAdapter(roadAdapter);
                            roadAdapter.notifyDataSetChanged();
                            WaveAnimation.startWave(con, roadListView);
                        }
                    }
                });
            }
        });
        executor.shutdown();
    }

    /**
     * Caches the row's TextView once per inflated view, so binding a recycled row needs no lookup.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;

        public ViewHolder(View v) {
            super(v);
            mTextView = (TextView) v.findViewById(R.id.textview);
        }
    }


    /**
     * Binds each division's getBn_name to one row. It keeps the given list itself, so its item
     * count follows that list's size.
     */
    class MyAdapter extends RecyclerView.Adapter<ViewHolder> {
        private List<Divison> mDataset;

        public MyAdapter(List<Divison> myDataset) {
            mDataset = myDataset;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.my_text_view, parent, false);

            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            holder.mTextView.setText(mDataset.get(position).getBn_name());

        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return mDataset.size();
        }
    }


    /**
     * Array adapter for district rows; it keeps the same list it passes to ArrayAdapter, and
     * getView fills rows from it.
     */
    private class DistrictAdapter extends ArrayAdapter<District> {
        List<District> districts;
        Context context;

        DistrictAdapter(Context con, List<District> list) {
            super(con, R.layout.districtrows, list);
            this.context = con;
            districts = list;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows come back as convertView and keep their inflated layout; only new rows
            // are inflated from districtrows.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.districtrows, null);
            }
            if (position < districts.size()) {

                final District district = districts.get(position);
                TextView nameView = (TextView) convertView.findViewById(R.id.textview);
                nameView.setText(district.getBnName());

                // A tap opens ReportListActivity only while AppConstant.showReportList is true,
                // and otherwise does nothing; the district itself is not passed on.
                convertView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (AppConstant.showReportList) {
                            StartActivity.toActivity(con, ReportListActivity.class);
                        }
                    }
                });

            }
            return convertView;
        }
    }

    private class RoadAdapter extends ArrayAdapter<Road> {
        List<Road> info;
        Context context;

        /**
         * Built only after a reply whose status is not "0", since the constructor reads
         * roads.getAllRoads() for both ArrayAdapter and info.
         */
        RoadAdapter(Context con) {
            super(con, R.layout.roaditem, roads.getAllRoads());
            this.context = con;
            info = roads.getAllRoads();
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.roaditem, null);
            }
            // Rows past the end of info are returned unchanged.
            if (position < info.size()) {

                final Road road = info.get(position);
                ImageView imageView = (ImageView) convertView.findViewById(R.id.rowImageView);
                ImageView videoButton = (ImageView) convertView.findViewById(R.id.roaditemvideoview);
                ImageView mapButton = (ImageView) convertView.findViewById(R.id.roaditemapview);
                TextView titleView = (TextView) convertView.findViewById(R.id.rowtitleview);
                TextView descriptionView = (TextView) convertView.findViewById(R.id.rowdescriptionview);
                TextView dateView = (TextView) convertView.findViewById(R.id.rowdesdateview);
                if (road != null) {
                    titleView.setText(road.getTitle());
                    descriptionView.setText(road.getDescription());
                    dateView.setText(road.getCreatedTime());
                    // The thumbnail is the second entry: for example "a.mp4,b.jpg" loads b.jpg.
                    // Without it the row shows the placeholder, not a recycled row's image.
                    Picasso.with(con).cancelRequest(imageView);
                    imageView.setImageResource(R.drawable.ic_image);
                    // With a single attachment there is no comma and the placeholder stays.
                    // "a.mp4," also keeps the placeholder, because split drops trailing empty
                    // strings and returns one entry.
                    if (road.getAttachments().contains(",")) {
                        String[] urls = road.getAttachments().split(",");
                        if (urls.length > 1) {
                            // A failure thrown by Picasso while starting the load is caught,
                            // leaving the placeholder in place.
                            try {
                                Picasso.with(con).load(urls[1]).
                                        fit().
                                        into(imageView);
                            } catch (Exception e) {
                                //TODO:Log the exception
                            }

                        }
                    }
                }
                videoButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        if (road.getAttachments().contains(",")) {
                            String[] urls = road.getAttachments().split(",");
                            if (urls.length > 2) {
                                try {
                                    String url = urls[0];
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    intent.setDataAndType(Uri.parse(url), "video/*");
                                    startActivity(intent);
                                } catch (Exception e) {
                                    AlertMessage.showMessage(con, getString(R.string.app_name), getString(R.string.novideoplayer));
                                }
                            }
                        }
                    }
                });
                mapButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            // The geopoint is trimmed and prefixed, so " 23.7,90.4 " becomes
                            // "geo:23.7,90.4". Any exception, such as one from a null geopoint, is
                            // swallowed and the tap does nothing.
                            MapByIntent.showMap(con, "geo:" + road.getGeopoint().trim());
                        } catch (Exception exp) {
                            //TODO:Exception to be logged
                        }
                    }
                });
                convertView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The tapped road goes into the static AppConstant.currentRoad, not into
                        // the intent, before SentDetailsActivity is started; a user property is
                        // then logged.
                        AppConstant.currentRoad = road;
                        StartActivity.toActivity(con, SentDetailsActivity.class);
                        AppConstant.logUserProperty(con, new KeyValue("Sen fragment activity","Sent fragment list"));
                    }
                });
            }
            return convertView;
        }
    }


}

/*
 * Fetches the awareness list from the server and shows it in a RecyclerView. onCreateView builds
 * the list with an AwarenessSdgRecyclerAdapter that reports taps back to this fragment, then calls
 * getDataFromServer. getDataFromServer checks the network, covers the list with placeholder rows,
 * and downloads and parses the JSON on a worker thread. The worker writes the parsed AllAwareness
 * to a field, and the UI-thread callback then reads it to fill the adapter or show the server's
 * message. Tapping an item opens AwarenessSdgDetailsActivity with that item.
 */
package com.zenbetra.phpmap.fragements;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbetra.appbajarlib.network.ZENBETRAHttpClient;
import com.zenbetra.appbajarlib.network.NetInfo;
import com.zenbetra.appbajarlib.notification.AlertMessage;
import com.zenbetra.appbajarlib.print.Print;
import com.zenbetra.phpmap.AwarenessSdgDetailsActivity;
import com.zenbetra.phpmap.R;
import com.zenbetra.phpmap.Utils.AllURL;
import com.zenbetra.phpmap.adapter.AwarenessSdgRecyclerAdapter;
import com.zenbetra.phpmap.model.AllAwareness;
import com.zenbetra.phpmap.model.Awareness;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AwarenessFragment extends Fragment implements AwarenessSdgRecyclerAdapter.AwarenessSdgAdapterListener {
    private static final String TAG = AwarenessFragment.class.getName();
    /**
     * Read from the "num" argument in onCreate; newInstance attaches no arguments, so a fragment
     * made by it gets 1.
     */
    int mNum = 0;
    /**
     * Replaced by each fetch: the worker thread sets it to the parsed reply, or to null when the
     * request or parsing throws.
     */
    AllAwareness awareness = new AllAwareness();
    /**
     * Set in onCreateView before getDataFromServer runs; the network check, the alerts and the
     * posted callback all use it.
     */
    Context con;
    RecyclerView awarenessRecyclerView;
    AwarenessSdgRecyclerAdapter adapter;
    ArrayList<Awareness> awarenessArrayList = new ArrayList<>();
    SkeletonScreen skeletonScreen;

    public static AwarenessFragment newInstance() {
        return new AwarenessFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNum = getArguments() != null ? getArguments().getInt("num") : 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.awareness_fragment, container, false);

        con = getActivity();
        awarenessRecyclerView = root.findViewById(R.id.awareness_list_rv);
        awarenessRecyclerView.setLayoutManager(new LinearLayoutManager(con));
        // Passing this as the listener routes row taps to onAdapterItemClickListener.
        adapter = new AwarenessSdgRecyclerAdapter(this, con);
        awarenessRecyclerView.setAdapter(adapter);

        Print.message("In awareness fragment", "getting data now");

        //getting data from server
        getDataFromServer();

        return root;
    }

    private void getDataFromServer() {

        // When offline, only the alert is shown; no placeholders or request are started, so the
        // list stays empty.
        if (!NetInfo.isOnline(con)) {
            AlertMessage.showMessage(con, con.getString(R.string.status), con.getString(R.string.checkInternet));
            return;
        }
        // Shows two rows from the skeleton layout in place of the list until hide() is called on
        // the UI thread after the reply.
        skeletonScreen = Skeleton.bind(awarenessRecyclerView)
                .adapter(adapter)
                .load(R.layout.skeleton_awareness_sdg_items)
                .count(2)
                .show();

        // The request runs off the main thread because body() waits for the HTTP response. A new
        // executor is created on every call and shut down once its one task is done.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Runnable() {
            String data = "";

            @Override
            public void run() {

                try {
                    data = ZENBETRAHttpClient.get(AllURL.getAwarenessList()).body();
                    Print.message("Awareness report List  response", data);
                    Gson gson = new Gson();
                    awareness = gson.fromJson(data, AllAwareness.class);
                } catch (Exception e) {
                    awareness = null;
                }
                // Views and the adapter may only be changed on the UI thread, so the result is
                // posted back, unless the fragment has already left its activity.
                Activity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(() -> {
                    if (skeletonScreen != null) {
                        skeletonScreen.hide();
                    }
                    // A failed request, or an empty body for which Gson gives null, shows the
                    // failure message.
                    if (awareness == null) {
                        AlertMessage.showMessage(con, con.getString(R.string.app_name), con.getString(R.string.requestfailed));
                        return;
                    }
                    // A status of "0" means the server refused the request and sent its reason in
                    // the message; any other status is treated as success, and its awareness list
                    // replaces the adapter's items.
                    if (awareness.getStatus().equalsIgnoreCase("0")) {
                        AlertMessage.showMessage(con, getString(R.string.app_name), awareness.getMessage());
                    } else {
                        awarenessArrayList = awareness.getData().getAwarenessList();
                        // notifyDataSetChanged redraws every row, since the whole list was
                        // swapped.
                        adapter.setListItems(awarenessArrayList);
                        adapter.notifyDataSetChanged();
                    }

                });
            }
        });
        executor.shutdown();
    }


    @Override
    public void onAdapterItemClickListener(Awareness item) {
        // The tapped item itself is put in the intent under "DETAILS_DATA".
        Intent intent = new Intent(getActivity(), AwarenessSdgDetailsActivity.class);
        intent.putExtra("DETAILS_DATA", item);
        startActivity(intent);
    }

    /**
     * Array adapter over the list in the current awareness reply; its constructor reads
     * awareness.getData(), so it can only be built after a successful fetch.
     */
    private class RoadAdapter extends ArrayAdapter<Awareness> {
        List<Awareness> info;
        Context context;

        RoadAdapter(Context con) {
            super(con, R.layout.report_list_items, awareness.getData().getAwarenessList());
            this.context = con;
            info = awareness.getData().getAwarenessList();
        }

        /**
         * Reuses convertView when the list hands one back and inflates report_list_items
         * otherwise. Positions past the list, or a null item, leave the row's views as they were.
         * The date is shown with a space appended.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.report_list_items, null);
            }
            if (position < info.size()) {

                final Awareness item = info.get(position);
                ImageView imageView = (ImageView) convertView.findViewById(R.id.rowImageView);
                ImageView videoButton = (ImageView) convertView.findViewById(R.id.roaditemvideoview);
                ImageView mapButton = (ImageView) convertView.findViewById(R.id.roaditemapview);
                TextView titleView = (TextView) convertView.findViewById(R.id.rowtitleview);
                TextView descriptionView = (TextView) convertView.findViewById(R.id.rowdescriptionview);
                TextView dateView = (TextView) convertView.findViewById(R.id.rowdesdateview);
                if (item != null) {
                    titleView.setText(item.getTitle());
                    descriptionView.setText(item.getShort_description());
                    dateView.setText(item.getCreated_at() + " ");
                }
            }
            return convertView;
        }
    }

}

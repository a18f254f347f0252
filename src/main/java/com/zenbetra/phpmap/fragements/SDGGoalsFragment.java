/*
 * Shows a list of awareness items fetched from the server and opens a details screen for the
 * tapped item. onCreateView builds the RecyclerView and its adapter, then starts the fetch.
 * getDataFromServer covers the list with a two-row skeleton placeholder, then downloads and parses
 * the JSON on a background thread and posts the result back to the UI thread. The parsed reply
 * sits in the awareness field, which both threads share, and a status of "0" shows the server's
 * message instead of items. The adapter reports taps back through onAdapterItemClickListener,
 * which passes the chosen item to the details activity.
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SDGGoalsFragment extends Fragment
        implements  AwarenessSdgRecyclerAdapter.AwarenessSdgAdapterListener {

    /**
     * Created in onCreateView before the fetch starts, because both the skeleton binding and the
     * UI-thread callback use it.
     */
    AwarenessSdgRecyclerAdapter                 adapter;
    Context                                     con;
    RecyclerView                                sdgRecyclerView;
    /**
     * Holds the parsed reply. The worker thread writes it, the UI runnable it posts reads it, and
     * any exception during the request or parsing sets it to null.
     */
    AllAwareness                                awareness = new AllAwareness();
    SkeletonScreen                              skeletonScreen;
    private   ArrayList<Awareness>              awarenessArrayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sdggoals, container, false);
        con = getActivity();
        sdgRecyclerView = rootView.findViewById(R.id.sdg_list_rv);

        // Set up the RecyclerView
        sdgRecyclerView.setLayoutManager(new LinearLayoutManager(con));
        // The fragment itself is passed as the AwarenessSdgAdapterListener, so item taps come back
        // to onAdapterItemClickListener below.
        adapter = new AwarenessSdgRecyclerAdapter(SDGGoalsFragment.this, con);
        sdgRecyclerView.setAdapter(adapter);

        // Now is the time to request the data from server
        Print.message("In sdg fragment", "getting data now");
        getDataFromServer();

        return  rootView;
    }

    private void getDataFromServer() {

        // When offline, no skeleton is shown and no request is made, so the list stays empty.
        if (!NetInfo.isOnline(con))
        {
            AlertMessage.showMessage(con, con.getString(R.string.status), con.getString(R.string.checkInternet));
            return;
        }

        // The skeleton takes over the RecyclerView with two placeholder rows, and hide() in the UI
        // callback puts the real adapter back.
        skeletonScreen = Skeleton.bind(sdgRecyclerView)
                .adapter(adapter)
                .load(R.layout.skeleton_awareness_sdg_items)
                .count(2)
                .show();

        // The request and JSON parsing run off the main thread, on a new single-thread executor
        // for each call, shut down once its one task is done.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Runnable() {
            String  data = "";
            @Override
            public void run() {
                try {
                    data = ZENBETRAHttpClient.get(AllURL.getSDGList()).body();
                    Print.message("Sdg goal List  response", data);

                    Gson gson = new Gson();
                    // Gson returns null for an empty body, so an empty reply ends up on the same
                    // failure path as an exception.
                    awareness = gson.fromJson(data, AllAwareness.class);
                } catch (Exception e) {
                    awareness = null;
                }

                // Nothing is shown once the fragment has left its activity.
                Activity activity = getActivity();
                if (activity == null)
                    return;
                activity.runOnUiThread(() -> {
                    if (skeletonScreen != null)
                    {
                        skeletonScreen.hide();
                    }

                    // A failed request or an unreadable reply shows the failure message.
                    if (awareness == null) {
                        AlertMessage.showMessage(con, con.getString(R.string.app_name), con.getString(R.string.requestfailed));
                        return;
                    }

                    // The status is compared case-insensitively with "0". Any other value is
                    // treated as success, and the items are read from the reply's data.sdggoal
                    // list.
                    if (awareness.getStatus().equalsIgnoreCase("0")) {
                        AlertMessage.showMessage(con, getString(R.string.app_name), awareness.getMessage());
                    } else {
                        // The field and the adapter receive the same list object from the reply,
                        // and notifyDataSetChanged redraws the rows from it.
                        awarenessArrayList = awareness.getData().getSdggoal();
                        adapter.setListItems(awarenessArrayList);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        // shutdown() lets the one submitted task run to completion and then ends the thread. The
        // executor accepts no further tasks.
        executor.shutdown();
    }

    @Override
    public void onAdapterItemClickListener(Awareness sdgItem) {
        Intent intent = new Intent(getActivity(), AwarenessSdgDetailsActivity.class);
        // The whole item travels as the "DETAILS_DATA" extra, so Awareness must be a type that
        // putExtra accepts (Serializable or Parcelable).
        intent.putExtra("DETAILS_DATA", sdgItem);
        startActivity(intent);
    }
}

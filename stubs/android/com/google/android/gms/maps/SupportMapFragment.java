/*
 * Stand-in for Google Play services' maps library: SupportMapFragment. There is no map renderer,
 * so its view is a plain list, built in code, of what the map would show: the camera's centre and
 * the markers by title (see GoogleMap).
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView view = new ScrollView(inflater.getContext());
        view.addView(list);
        map = new GoogleMap(list);
        for (OnMapReadyCallback callback : waiting)
            callback.onMapReady(map);
        waiting.clear();
        return view;
    }

    @Override
    public void onDestroyView() {
        map = null;
        super.onDestroyView();
    }

    /** The map is handed over once the fragment's view exists; at once if it already does. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (map != null)
            callback.onMapReady(map);
        else
            waiting.add(callback);
    }
}

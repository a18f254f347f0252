/*
 * Shows a list of office entries read from the bundled asset duduk_info.json. onCreateView finds
 * the RecyclerView, then loadData parses the JSON text returned by loadJSONFromAsset into
 * DudukInfoModel objects and hands them to a DudokOfficeListListAdapter.
 */
package com.zenbetra.phpmap.fragements;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbetra.phpmap.R;
import com.zenbetra.phpmap.adapter.DudokOfficeListListAdapter;
import com.zenbetra.phpmap.model.DudukInfoModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;

public class DudokOfficeFragment extends Fragment{
    private RecyclerView recycler;
    private DudokOfficeListListAdapter adapter;
    private Context con;

    public DudokOfficeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_dudok_office, container, false);
        con = getActivity();
        recycler = view.findViewById(R.id.recycler);
        loadData();
        return view;
    }

    /**
     * Reads the asset into a buffer sized by available(), decodes it as UTF-8, and returns null
     * when opening or reading throws IOException. It needs the fragment attached, since it calls
     * getActivity().
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("duduk_info.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    private void loadData() {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the List<DudukInfoModel> element type at run
        // time, which Gson needs to build model objects rather than maps.
        Type listType = new TypeToken<List<DudukInfoModel>>(){}.getType();
        List<DudukInfoModel> list = gson.fromJson(loadJSONFromAsset(), listType);
        LinearLayoutManager layoutManager = new LinearLayoutManager(con);
        recycler.setLayoutManager(layoutManager);
        adapter  = new DudokOfficeListListAdapter(con, list);
        recycler.setAdapter(adapter);
        // The click listener is registered with an empty body, so taps on rows have no effect
        // here.
        adapter.setOnItemClickListner(new DudokOfficeListListAdapter.onItemClickListner() {
            @Override
            public void onItemClicked(View view, int pos) {

            }
        });
    }
}

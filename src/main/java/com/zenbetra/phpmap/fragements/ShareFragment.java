/*
 * Shows a single share image. Each tap logs a user property and then passes a localized share
 * message to ShareUtils.toTextToAll, with a link appended on its own line. mNum is read from the
 * "num" argument in onCreate, with 1 as the default.
 */
package com.zenbetra.phpmap.fragements;

import android.support.v4.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbetra.appbajarlib.nagivation.ShareUtils;
import com.zenbetra.appbajarlib.network.KeyValue;
import com.zenbetra.appbajarlib.notification.BusyDialog;
import com.zenbetra.phpmap.R;
import com.zenbetra.phpmap.Utils.AppConstant;

public class ShareFragment extends Fragment {

    private static final String TAG = ShareFragment.class.getName();
    int mNum = 0;
    Handler handler = new Handler();
    ImageView shareImageView;
    BusyDialog busyNow;
    Context con;

    public static ShareFragment newInstance() {
        return new ShareFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNum = getArguments() != null ? getArguments().getInt("num") : 1;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.share_fragment, container, false);

        con = getActivity();

        shareImageView = (ImageView) v.findViewById(R.id.shareimageview);
        shareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged on every tap, before the text is handed to ShareUtils.
                AppConstant.logUserProperty(con, new KeyValue("Share fragment activity", "User is sharing"));
                ShareUtils.toTextToAll(con, getString(R.string.sharetosocial) + "\n http://shareapp.example");
            }
        });



        return v;
    }
}

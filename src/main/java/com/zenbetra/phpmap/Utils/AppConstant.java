/*
 * Holds process-wide static state that screens share, such as the last known latitude and
 * longitude, the current road, spot, task, organization and user, and call details. It also has
 * helpers that show a custom toast and send Firebase Analytics user properties and events. No code
 * here assigns the fields beyond their initializers, so each one keeps its Java default (null,
 * false or 0) or its initial value until other code sets it.
 */
package com.zenbetra.phpmap.Utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbetra.appbajarlib.network.KeyValue;
import com.zenbetra.phpmap.R;
import com.zenbetra.phpmap.model.Organization;
import com.zenbetra.phpmap.model.Road;
import com.zenbetra.phpmap.model.Spot;
import com.zenbetra.phpmap.model.Task;
import com.zenbetra.phpmap.model.UserInfo;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;
import java.util.Vector;

public class AppConstant {
    public static double latitude;
    public static double longitude;
    public static Road currentRoad;
    public static Spot currentProject;
    public static Spot spot;
    public static Task task;

    public static Organization selectedOr;
    public static UserInfo currentUser;

    public static boolean isSaved;
    public static String dudokLat;
    public static String dudokLon;

    public static List<String> AllScreenshots;
    public static int videoDuration = 15;
    public static boolean showReportList = true;

    public static boolean isVideoCallLog;

    public static String callerGeoPoint;
    public static String receiverGeoPoint;
    public static boolean isIncomingCall;

    public static final String DBID = "DBID";


    /**
     * Inflates the customtoastview layout, puts str into its textView1 and shows it centered for a
     * short duration.
     */
    public static void showToast(Activity activity, String str) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.customtoastview,
                (ViewGroup) activity.findViewById(R.id.toast_layout_root));

        TextView text = (TextView) layout.findViewById(R.id.textView1);
        text.setText(str);

        Toast toast = new Toast(activity);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
    public static void logUserProperty(Context context, KeyValue pd){
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // Spaces are stripped from the key, so "User Type" becomes the property name "UserType";
        // the value is sent unchanged.
        mFirebaseAnalytics.setUserProperty(pd.getKey().replaceAll(" ",""), pd.getValue());
    }
    public static void logEvent(Context context, String id, Vector<KeyValue> params){
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bd = new Bundle();
        // Each pair becomes a string extra keyed without spaces. If two keys match after
        // stripping, the later value wins in the Bundle, and a null params throws
        // NullPointerException here.
        for (KeyValue itm : params) {
            bd.putString(itm.getKey().replaceAll(" ",""), itm.getValue());
        }
        mFirebaseAnalytics.logEvent(id, bd);
    }
}

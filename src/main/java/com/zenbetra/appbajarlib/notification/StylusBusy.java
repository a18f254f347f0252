package com.zenbetra.appbajarlib.notification;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinner with a message, shown while work runs. The caller closes it with dismiss().
 */
public class StylusBusy extends ProgressDialog {

    public StylusBusy(Context con) {
        super(con);
    }

    public static StylusBusy show(Context con, String message, boolean cancelable) {
        StylusBusy busy = new StylusBusy(con);
        busy.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        busy.setIndeterminate(true);
        busy.setMessage(message);
        busy.setCancelable(cancelable);
        busy.show();
        return busy;
    }
}

package com.zenbetra.appbajarlib.notification;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A plain busy spinner dialog.
 */
public class BusyDialog extends ProgressDialog {

    public BusyDialog(Context con) {
        super(con);
    }
}

/*
 * Shows a short toast, a thin wrapper over Toast.makeText with LENGTH_SHORT.
 */
package com.zenbetra.appbajarlib.notification;

import android.content.Context;
import android.widget.Toast;

public class MyToast {

    public static void showToast(Context con, String text) {
        Toast.makeText(con, text, Toast.LENGTH_SHORT).show();
    }
}

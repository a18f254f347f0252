/*
 * Hands a plain-text string to the system share sheet.
 */
package com.zenbetra.appbajarlib.nagivation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ShareUtils {

    /**
     * A chooser of every app that takes plain text.
     */
    public static void toTextToAll(Context con, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser appears even when a default app is set. The NEW_TASK flag goes on the
        // chooser, since that is the intent started.
        Intent chooser = Intent.createChooser(intent, "Share via");
        if (!(con instanceof Activity))
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        con.startActivity(chooser);
    }
}

/*
 * Stand-in for Google Play services' tasks library: Task, a result worked out in the background
 * of the caller. Here the result is worked out once, with the application context of the first
 * Activity a listener is added with, and handed to each listener later on the main thread, unless
 * that listener's Activity is destroyed by then.
 */
package com.google.android.gms.tasks;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class Task<TResult> {

    private TResult result;
    private boolean complete;

    /** Works the result out; called once. */
    protected abstract TResult compute(Context context);

    public Task<TResult> addOnSuccessListener(final Activity activity, final OnSuccessListener<? super TResult> listener) {
        if (!complete) {
            result = compute(activity.getApplicationContext());
            complete = true;
        }
        final TResult value = result;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!activity.isDestroyed())
                listener.onSuccess(value);
        });
        return this;
    }
}

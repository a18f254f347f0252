/*
 * Stand-in for Google Play services' tasks library: OnSuccessListener, handed a Task's result.
 */
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}

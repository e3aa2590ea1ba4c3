// Stand-in for Play services Tasks' OnSuccessListener (Tasks library not served).
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}

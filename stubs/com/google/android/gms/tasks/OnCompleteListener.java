// Stand-in for Play services Tasks' OnCompleteListener (Tasks library not served).
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}

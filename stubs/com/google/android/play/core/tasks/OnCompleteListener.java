// Stand-in for Play Core's tasks.OnCompleteListener (Play Core's update service needs the Play Store).
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT> {
    void onComplete(Task<ResultT> task);
}

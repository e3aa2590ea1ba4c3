// Stand-in for Play Core's tasks.OnSuccessListener (Play Core's update service needs the Play Store).
package com.google.android.play.core.tasks;

public interface OnSuccessListener<ResultT> {
    void onSuccess(ResultT result);
}

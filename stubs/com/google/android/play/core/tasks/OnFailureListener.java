// Stand-in for Play Core's tasks.OnFailureListener (Play Core's update service needs the Play Store).
package com.google.android.play.core.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}

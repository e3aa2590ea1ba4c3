/*
 * Passes a video deletion failure to the optional listener, with the video path on its own line,
 * and does nothing when there is no listener.
 */
package com.ixronor.videoplayer.core

import android.app.Activity
import com.ixronor.videoplayer.interfaces.DeleteTaskListener
import com.ixronor.videoplayer.models.ModelVideo

fun notifyVideoDeletionFailed(listener: DeleteTaskListener?, activity: Activity, video: ModelVideo) {
    listener?.onDeletionFailed (activity, "Deletion failed\n${video.path}")
}

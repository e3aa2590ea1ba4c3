/*
 * Reports progress to the optional listener as a one-based count. For example, index 2 of five
 * videos reports 3 of 5.
 */
package com.ixronor.videoplayer.core

import android.app.Activity
import com.ixronor.videoplayer.interfaces.DeleteTaskListener
import com.ixronor.videoplayer.models.ModelVideo

fun notifyVideoDeletionProgress(listener: DeleteTaskListener?, activity: Activity, index: Int, modelVideoList: List<ModelVideo>) {
    listener?.onDeletionProcess (activity, index + 1, modelVideoList.size)
}

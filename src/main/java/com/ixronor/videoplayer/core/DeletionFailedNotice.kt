/*
 * Tells the optional listener that deleting one music item failed, with its path after a space; a
 * null listener does nothing.
 */
package com.ixronor.videoplayer.core

import android.app.Activity
import com.ixronor.videoplayer.interfaces.DeleteTaskListener
import com.ixronor.videoplayer.models.ModelMusic

class DeletionFailedNotice(private val listener: DeleteTaskListener?, private val activity: Activity, private val music: ModelMusic) {
    suspend fun run(){
        listener?.onDeletionFailed(activity, "Deletion failed " + music.path)
    }
}

/*
 * Tells the optional listener that deleting one music item failed, putting the item's path on its
 * own line; a null listener does nothing.
 */
package com.ixronor.videoplayer.core

import android.app.Activity
import com.ixronor.videoplayer.interfaces.DeleteTaskListener
import com.ixronor.videoplayer.models.ModelMusic

class DeletionFailedWithNewlineNotice(private val listener: DeleteTaskListener?, private val activity: Activity, private val music: ModelMusic) {
    suspend fun run(){
        listener?.onDeletionFailed(activity, "Deletion failed\n" + music.path)
    }
}

/*
 * Reports progress through a batch of music deletions to the optional listener as a position and a
 * total.
 */
package com.ixronor.videoplayer.core

import android.app.Activity
import com.ixronor.videoplayer.interfaces.DeleteTaskListener
import com.ixronor.videoplayer.models.ModelMusic

class DeletionProgressNotice(private val listener: DeleteTaskListener?, private val activity: Activity, private val index:Int, private val modelMusicList:List<ModelMusic>) {
    suspend fun run(){
        listener
            ?.onDeletionProcess(
                activity,
                index + 1,
                modelMusicList.size
            )
    }
}

/*
 * Tells the optional listener that a deletion succeeded, then broadcasts the list-refresh action.
 */
package com.ixronor.videoplayer.core

import android.app.Activity
import android.content.Intent
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.interfaces.DeleteTaskListener

class DeletionSuccessNotice(private val listener: DeleteTaskListener?, private val activity: Activity) {
    suspend fun run(){
        listener
            ?.onDeletionSuccess(activity, activity.getString(R.string.success))
        // Goes out even when the listener is null, so lists still reload.
        activity.sendBroadcast(Intent(CONTRACT.ACTION_REFRESH_LIST))
    }
}

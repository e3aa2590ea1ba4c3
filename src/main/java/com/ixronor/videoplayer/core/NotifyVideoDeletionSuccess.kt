/*
 * Tells the optional listener that deletion succeeded. It then broadcasts the list-refresh action
 * even when no listener is set.
 */
package com.ixronor.videoplayer.core

import android.app.Activity
import android.content.Intent
import com.ixronor.videoplayer.interfaces.DeleteTaskListener

fun notifyVideoDeletionSuccess(listener: DeleteTaskListener?, activity: Activity) {
    listener?.onDeletionSuccess (activity, activity.getString (com.ixronor.videoplayer.R.string.success))
    activity.sendBroadcast (Intent(CONTRACT.ACTION_REFRESH_LIST))
}

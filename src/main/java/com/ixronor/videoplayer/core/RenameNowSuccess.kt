/*
 * Reports a finished rename to the optional listener, passing the activity and the localized
 * success string. A null listener is silently skipped.
 */
package com.ixronor.videoplayer.core

import android.app.Activity

import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.interfaces.RenameTaskListener

import kotlinx.coroutines.CoroutineScope

class RenameNowSuccess (
    private val renameTaskListener: RenameTaskListener?,
    private val activity: Activity
) {

    suspend fun run(coroutineScope: CoroutineScope) {
        renameTaskListener?.onRenameSuccess(activity, activity.getString(R.string.success))
    }
}

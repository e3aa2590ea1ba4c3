/*
 * Shows a toast with the rename-in-progress string from resources on the given activity.
 */
package com.ixronor.videoplayer.core

import android.app.Activity

import com.ixronor.videoplayer.R

import kotlinx.coroutines.CoroutineScope

class RenameNowStartedToast (
    private val activity: Activity
) {

    suspend fun run(coroutineScope: CoroutineScope) {
        NixonUtils.showToast(activity, activity.getString(R.string.ren_progress))
    }
}

/*
 * Removes the given music playlist through the database DAO, then shows a playlist-deleted toast
 * in the caller's coroutine context.
 */
package com.ixronor.videoplayer.core

import android.app.Activity
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.database.NixonDatabase
import com.ixronor.videoplayer.models.ModelPlaylistMusic

class DeletePlaylistTask(private val activity: Activity, private val playlist: ModelPlaylistMusic) {
    suspend fun run() {
        NixonDatabase.getInstance(activity).getDAO().deletePlaylist(playlist)
        NixonUtils.showToast(activity, R.string.playlist_deleted)
    }
}

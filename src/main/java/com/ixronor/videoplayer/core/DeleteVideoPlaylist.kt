/*
 * Removes the given video playlist from the database through the DAO, then shows a toast saying it
 * was deleted.
 */
package com.ixronor.videoplayer.core

import android.app.Activity
import com.ixronor.videoplayer.core.database.NixonDatabase
import com.ixronor.videoplayer.models.ModelPlaylistVideo

suspend fun Activity.deleteVideoPlaylist(playlist: ModelPlaylistVideo) {
    NixonDatabase.getInstance(this).getDAO().deletePlaylist (playlist)
    NixonUtils.showToast(this, com.ixronor.videoplayer.R.string.playlist_deleted)
}

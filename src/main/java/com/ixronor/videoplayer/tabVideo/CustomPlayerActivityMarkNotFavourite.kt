/*
 * Suspending player-activity extension that clears a video's favourite flag in the database by its
 * id.
 */
package com.ixronor.videoplayer.tabVideo

import com.ixronor.videoplayer.core.database.NixonDatabase
import com.ixronor.videoplayer.models.ModelVideo

suspend fun CustomPlayerActivity.markNotFavourite(video: ModelVideo) {
    NixonDatabase.getInstance(this).getDAO().setNotFavouriteVideo(video.id)
}

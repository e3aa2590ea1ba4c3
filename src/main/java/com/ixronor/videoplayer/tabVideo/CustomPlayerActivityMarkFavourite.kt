/*
 * Suspending player-activity extension that flags a video as favourite by id; a null video is
 * ignored.
 */
package com.ixronor.videoplayer.tabVideo

import com.ixronor.videoplayer.core.database.NixonDatabase
import com.ixronor.videoplayer.models.ModelVideo

suspend fun CustomPlayerActivity.markFavourite(video: ModelVideo?) {
    video?.let {
        NixonDatabase.getInstance(this).getDAO().setFavouriteVideo(it.id)
    }
}

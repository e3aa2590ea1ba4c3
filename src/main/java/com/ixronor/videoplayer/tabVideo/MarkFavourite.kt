/*
 * Marks a video as favourite through the database DAO, using its id; a null video is ignored
 * without any call.
 */
package com.ixronor.videoplayer.tabVideo

import com.ixronor.videoplayer.core.database.NixonDatabase
import com.ixronor.videoplayer.models.ModelVideo

suspend fun markFavourite(
    video: ModelVideo?,
    activity: NetworkPlayerActivity
) {
    if (video != null) {
        NixonDatabase.getInstance(activity)
            .getDAO()
            .setFavouriteVideo(video.id)
    }
}

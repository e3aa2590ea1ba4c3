/*
 * Clears a video's favourite flag through the DAO. The video must be non-null, because the !!
 * operator throws otherwise.
 */
package com.ixronor.videoplayer.tabVideo

import com.ixronor.videoplayer.core.database.NixonDatabase
import com.ixronor.videoplayer.models.ModelVideo

suspend fun markNotFavourite(
    activity: NetworkPlayerActivity,
    video: ModelVideo?
) {
    NixonDatabase.getInstance(activity).getDAO().setNotFavouriteVideo(video!!.id)
}

package com.ixronor.videoplayer.models

/**
 * Plain class: two separate instances with equal ids never compare equal.
 */
class ModelPlaylistItemsMusic(
    var id: Int,
    var musicId: Int?,
    var playlistId: Int?
)

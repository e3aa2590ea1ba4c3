package com.ixronor.videoplayer.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One video in one playlist. Plain class: two separate instances with equal ids never compare equal.
 */
@Entity(tableName = "playlist_items_video")
class ModelPlaylistItemsVideo(
    @PrimaryKey(autoGenerate = true)
    var id: Int,
    var videoId: Int?,
    @ColumnInfo(name = "videoPlaylistId")
    var playlistId: Int?
)

package com.ixronor.videoplayer.models

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A named video playlist; its videos are rows of playlist_items_video.
 */
@Entity(tableName = "video_playlist")
class ModelPlaylistVideo(
    @PrimaryKey(autoGenerate = true)
    var id: Int,
    var name: String?
)

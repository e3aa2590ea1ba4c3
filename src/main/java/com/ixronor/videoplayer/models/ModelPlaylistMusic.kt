package com.ixronor.videoplayer.models

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A named music playlist; its songs are rows of playlist_items_music.
 */
@Entity(tableName = "music_playlist")
class ModelPlaylistMusic(
    @PrimaryKey(autoGenerate = true)
    var id: Int,
    var name: String?
)

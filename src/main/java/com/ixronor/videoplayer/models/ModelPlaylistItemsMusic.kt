/*
 * Joins a music id to a playlist id as one row of playlist_items_music, with playlistId stored in
 * column musicPlaylistId.
 */
package com.ixronor.videoplayer.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "playlist_items_music")
class ModelPlaylistItemsMusic(
    @PrimaryKey(autoGenerate = true)
    var id: Int,
    var musicId: Int?,
    @ColumnInfo(name = "musicPlaylistId")
    var playlistId: Int?
)

/*
 * Holds one music track as a Room row of music_table, with its file metadata and its queue,
 * playback and favourite state; it is Serializable.
 */
package com.ixronor.videoplayer.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * Being a data class without overrides, equality uses every constructor field, unlike ModelVideo's
 * id-only check; folderPath, isInQueue and timesPlayed are stored under the column names given.
 */
@Entity(tableName = "music_table")
data class ModelMusic(
    @PrimaryKey(autoGenerate = true)
    var id: Int,
    var name: String?,
    @ColumnInfo(name = "folder")
    var folderPath: String?,
    var folderName: String?,
    var path: String?,
    var size: Long?,
    var duration: Long?,
    var dateAdded: Long?,
    var dateModified: Long?,
    @ColumnInfo(name = "inQueue")
    var isInQueue: Boolean,
    var isPlaying: Boolean,
    var isFavourite: Boolean,
    @ColumnInfo(name = "totalPlayedTime")
    var timesPlayed: Int,
    var albumArt: String?,
    var positionInQueue: Int,
    var isNew: Boolean,


    ) : Serializable

package com.ixronor.videoplayer.models

import java.io.Serializable

data class ModelMusic(
    var id: Int,
    var name: String?,
    var folderPath: String?,
    var folderName: String?,
    var path: String?,
    var size: Long?,
    var duration: Long?,
    var dateAdded: Long?,
    var dateModified: Long?,
    var isInQueue: Boolean,
    var isPlaying: Boolean,
    var isFavourite: Boolean,
    var timesPlayed: Int,
    var albumArt: String?,
    var positionInQueue: Int,
    var isNew: Boolean,


    ) : Serializable

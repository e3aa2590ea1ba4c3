package com.ixronor.videoplayer.models

import java.io.Serializable

/**
 * Serializable data class; equality compares every field, so changing playing or queue flags makes
 * copies unequal.
 */
data class ModelVideo(
    var id: Int,
    var name: String?,
    var folderPath: String?,
    var folderName: String?,
    var path: String?,
    var size: Long?,
    var duration: Long?,
    var dateAdded: Long?,
    var dateModified: Long?,
    var height: String?,
    var width: String?,
    var isInQueue: Boolean,
    var positionInQueue: Int,
    var isPlaying: Boolean,
    var isNew: Boolean,
    var isFavourite: Boolean
) : Serializable {
    /**
     * Equality uses only id, so path, flags and queue position are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }

        // Any other type compares unequal.
        return if (other is ModelVideo) {
            id == other.id
        } else {
            false
        }
    }
}

package com.ixronor.videoplayer.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * Serializable data class; equality and hash code use only the id.
 */
@Entity(tableName = "video_table")
data class ModelVideo(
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
    var height: String?,
    var width: String?,
    @ColumnInfo(name = "inQueue")
    var isInQueue: Boolean,
    var positionInQueue: Int,
    var isPlaying: Boolean,
    var isNew: Boolean,
    var isFavourite: Boolean
) : Serializable {
    /**
     * Rows of type 2 are left out of every video list; the scan leaves it at 0.
     */
    var videoMediaType: Int = 0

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

    override fun hashCode(): Int = id
}
